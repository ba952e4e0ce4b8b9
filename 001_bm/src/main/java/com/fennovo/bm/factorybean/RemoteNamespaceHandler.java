/*
 * Maps the client and services elements of the remote XML namespace to their bean-definition
 * parsers; Spring calls init before it parses any element.
 */
package com.fennovo.bm.factorybean;

import org.springframework.beans.factory.xml.NamespaceHandlerSupport;

/**
 * remote namespace支持:
 * remote:client 注册远程服务客户端, remote:services 对外提供服务
 */
public class RemoteNamespaceHandler extends NamespaceHandlerSupport{

	@Override
	public void init() {
		registerBeanDefinitionParser("client", new RemoteClientBeanDefinitionParser());
		registerBeanDefinitionParser("services", new RemoteServiceBeanDefinitionParser());
	}

}

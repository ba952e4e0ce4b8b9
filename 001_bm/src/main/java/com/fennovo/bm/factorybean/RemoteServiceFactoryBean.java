/*
 * Spring factory bean that builds a client proxy from RmcServiceFactory using the host, port,
 * service name and interface set through its setters. All four must be set before getObject runs,
 * and getObjectType lets the container match the bean by that interface.
 */
package com.fennovo.bm.factorybean;

import com.fennovo.bm.rmc.local.RmcServiceFactory;

import org.springframework.beans.factory.FactoryBean;

public class RemoteServiceFactoryBean implements FactoryBean<Object>{
	private String host;
	private int port;
	private String service;
	private Class<?> interfaceClass;
	public void setHost(String host) {
		this.host = host;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public void setService(String service) {
		this.service = service;
	}
	public void setInterfaceClass(Class<?> interfaceClass) {
		this.interfaceClass = interfaceClass;
	}
	@Override
	public Object getObject() throws Exception {
		return RmcServiceFactory.getInstance().getRmcService(host, port, service, interfaceClass);
	}
	@Override
	public Class<?> getObjectType() {
		return interfaceClass;
	}
	@Override
	public boolean isSingleton() {
		// Returning true lets the container cache the one proxy made by getObject and reuse it for
		// every injection.
		return true;
	}
}

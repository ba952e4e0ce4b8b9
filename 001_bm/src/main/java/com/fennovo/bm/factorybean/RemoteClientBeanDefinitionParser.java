/*
 * Turns a client XML element into a singleton RemoteServiceFactoryBean definition. The host, port,
 * serviceName and serviceClass attributes become the host, port, service and interfaceClass
 * properties, and blank attributes become null values.
 */
package com.fennovo.bm.factorybean;

import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.beans.factory.xml.ParserContext;
import org.w3c.dom.Element;

public class RemoteClientBeanDefinitionParser extends
		AbstractBeanDefinitionParser {

	@Override
	public BeanDefinition parse(Element element, ParserContext parserContext) {
		BeanDefinition beanDefinition=new RootBeanDefinition();
		beanDefinition.setBeanClassName(RemoteServiceFactoryBean.class.getCanonicalName());
		beanDefinition.setScope(BeanDefinition.SCOPE_SINGLETON);
		MutablePropertyValues mpvs=beanDefinition.getPropertyValues();
		mpvs.add("host", getValue("host", element, null));
		mpvs.add("port", getValue("port", element, null));
		mpvs.add("service", getValue("serviceName", element,null));
		mpvs.add("interfaceClass", getValue("serviceClass", element, null));
		// The definition is registered under the raw id attribute, unlike the services parser,
		// which generates a name when id is blank.
		parserContext.getRegistry().registerBeanDefinition(element.getAttribute("id"), beanDefinition);
		return beanDefinition;
	}
}

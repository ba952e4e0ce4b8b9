/*
 * Turns a services XML element into a singleton MultipleRemoteServiceRegistry definition. Its
 * beanNames property lists the ref attribute of each child service element, so the registry binds
 * those beans when it is initialised. The definition is registered under the id attribute or, when
 * that is blank, under a generated class-name#index name.
 */
package com.fennovo.bm.factorybean;

import java.util.List;

import org.springframework.beans.MutablePropertyValues;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.beans.factory.xml.ParserContext;
import org.springframework.util.xml.DomUtils;
import org.w3c.dom.Element;

public class RemoteServiceBeanDefinitionParser extends
		AbstractBeanDefinitionParser {

	@Override
	public BeanDefinition parse(Element element, ParserContext parserContext) {
		BeanDefinition beanDefinition=new RootBeanDefinition();
		beanDefinition.setBeanClassName(MultipleRemoteServiceRegistry.class.getCanonicalName());
		beanDefinition.setScope(BeanDefinition.SCOPE_SINGLETON);
		MutablePropertyValues mpvs=beanDefinition.getPropertyValues();
		List<Element> services=DomUtils.getChildElementsByTagName(element, "service");
		// With no service children, beanNames is never set, and the registry's afterPropertiesSet
		// returns without binding anything.
		if(services!=null&&services.size()>0){
			String[] beanNames=new String[services.size()];
			for(int i=0;i<beanNames.length;i++){
				// A service element with a blank ref yields a null entry in the array.
				beanNames[i]=getValue("ref", services.get(i), null);
			}
			mpvs.add("beanNames", beanNames);
		}
		BeanDefinitionRegistry registry=parserContext.getRegistry();
		String beanName=getBeanName(registry, MultipleRemoteServiceRegistry.class.getCanonicalName(), element.getAttribute("id"));
		registry.registerBeanDefinition(beanName, beanDefinition);
		return beanDefinition;
	}

}

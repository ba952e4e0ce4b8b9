/*
 * Shared helpers for the XML bean-definition parsers: they pick a registry name for a definition
 * and read element attributes, treating blank values as absent.
 */
package com.fennovo.bm.factorybean;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.xml.BeanDefinitionParser;
import org.w3c.dom.Element;

public abstract class AbstractBeanDefinitionParser implements BeanDefinitionParser {
	/**
	 * Returns a non-blank id unchanged. Otherwise it tries classname#0, classname#1 and so on, and
	 * returns the first name not yet registered, e.g. classname#1 when classname#0 is taken.
	 */
	protected static String getBeanName(BeanDefinitionRegistry registry,String classname,String id){
		if(id!=null&&id.trim().length()>0)return id;
		int index=0;
		while(true){
			id=classname+"#"+index;
			if(!registry.containsBeanDefinition(id))return id;
			index++;
		}
	}
	protected static String getValue(String name, Element element, String defaultValue) {
		return getValue(element.getAttribute(name),defaultValue);
	}
	protected static String getValue(String value, String defaultValue) {
		// Null, empty or whitespace-only values fall back to defaultValue; non-blank values are
		// returned untrimmed.
		return (value == null || value.trim().length()<1) ? defaultValue : value;
	}
}

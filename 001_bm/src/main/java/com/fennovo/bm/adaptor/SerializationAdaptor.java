/*
 * Spring bean that, once its properties are set, finds the beans of type Serializer in the
 * application context and installs the first one as the system serializer in Context. Spring calls
 * setApplicationContext before afterPropertiesSet, so the context is ready when the lookup runs.
 */
package com.fennovo.bm.adaptor;

import com.fennovo.bm.rmc.common.Context;
import com.fennovo.bm.rmc.protocol.Serializer;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SerializationAdaptor implements ApplicationContextAware,InitializingBean{
	private ApplicationContext applicationContext;
	@Override
	public void afterPropertiesSet() throws Exception {
		//设置serializer
		String[] beanNames=applicationContext.getBeanNamesForType(Serializer.class);
		if(beanNames==null||beanNames.length<1){//不存在注入serializer
			return;
		}
		// When several Serializer beans exist, only the first name returned is used.
		Serializer serializer=(Serializer)applicationContext.getBean(beanNames[0]);
		Context.setSystemSerializer(serializer);
	}
	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext=applicationContext;
	}

}

/*
 * Spring bean that, after injection, takes a named bean from the application context and exposes
 * it for remote calls. It binds the object in Rmc under the bean name and records it through
 * ServiceServiceImpl.addService. Subclasses reuse bind for several names.
 */
package com.fennovo.bm.factorybean;

import com.fennovo.bm.remote.service.impl.ServiceServiceImpl;
import com.fennovo.bm.rmc.service.Rmc;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 远程注册服务支持类(spring)
 */
public class RemoteServiceRegistry  implements InitializingBean,ApplicationContextAware{
	protected ApplicationContext applicationContext=null;
	private String beanName;

	
	/**
	 * spring容器注入该值
	 */
	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}
	@Override
	public void afterPropertiesSet() throws Exception {
		bind(beanName);
	}
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext=applicationContext;
	}
	/**
	 * Both registrations use the bean name as the service name.
	 */
	protected void bind(String beanName){
		Object object=applicationContext.getBean(beanName);
		if(object==null)return;
		Rmc.bind(beanName, object);
		ServiceServiceImpl.addService(beanName, object);
	}
}

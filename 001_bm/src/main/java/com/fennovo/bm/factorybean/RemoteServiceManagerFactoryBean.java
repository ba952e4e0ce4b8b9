/*
 * Spring factory bean that builds a ServiceManager by passing its host, port and service name to
 * the shared ServiceManagerFactory, using local defaults for any property left unset.
 */
package com.fennovo.bm.factorybean;

import com.fennovo.bm.remote.service.ServiceManager;
import com.fennovo.bm.remote.service.ServiceManagerFactory;

import org.springframework.beans.factory.FactoryBean;

public class RemoteServiceManagerFactoryBean implements FactoryBean<ServiceManager>{
	private String host="127.0.0.1";
	private int port=8088;
	private String serviceService="serviceService";
	public void setHost(String host) {
		this.host = host;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public void setServiceService(String serviceService) {
		this.serviceService = serviceService;
	}
	@Override
	public ServiceManager getObject() throws Exception {
		// Spring calls this after injecting properties, so configured setter values replace the
		// defaults here.
		return ServiceManagerFactory.getInstance().getServiceManager(host, port, serviceService);
	}
	@Override
	public Class<?> getObjectType() {
		return ServiceManager.class;
	}
	@Override
	public boolean isSingleton() {
		// Spring caches the first ServiceManager it gets and reuses it.
		return true;
	}
}

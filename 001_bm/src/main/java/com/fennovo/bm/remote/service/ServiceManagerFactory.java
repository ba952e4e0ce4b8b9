/*
 * Process-wide singleton that builds ServiceManager objects on top of an RmcServiceFactory client
 * for ServiceService at a given host and port. The two-argument form uses the service name
 * serviceService.
 */
package com.fennovo.bm.remote.service;

import com.fennovo.bm.rmc.local.RmcServiceFactory;

public class ServiceManagerFactory {
	private static ServiceManagerFactory instance=null;
	private ServiceManagerFactory(){
		
	}
	public static ServiceManagerFactory getInstance(){
		if(instance==null){
			synchronized (ServiceManagerFactory.class) {
				instance=new ServiceManagerFactory();
			}
		}
		return instance;
	}
	public ServiceManager getServiceManager(String host,int port,String serviceName){
		// Every call creates a new ServiceManager.
		return new ServiceManager(RmcServiceFactory.getInstance().getRmcService(host, port, serviceName, ServiceService.class));
	}
	public ServiceManager getServiceManager(String host,int port){
		return getServiceManager(host, port, "serviceService");
	}
}

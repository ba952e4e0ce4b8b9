/*
 * Builds client-side proxies for remote services. Each getRmcService call creates a JDK dynamic
 * proxy for the given interface, and that proxy sends its calls through a new
 * RmcInvocationHandler. The first overload opens a DefaultLocalSocketProcessor for a host and
 * port; the second accepts any LocalSocketProcessor.
 */
package com.fennovo.bm.rmc.local;

import com.fennovo.bm.rmc.local.processor.LocalSocketProcessor;
import com.fennovo.bm.rmc.local.processor.impl.DefaultLocalSocketProcessor;

import java.lang.reflect.Proxy;

/**
 *@description Rmc服务工厂代理，获取远程方法动态代码
 */
public class RmcServiceFactory {

    /**
     * Created on the first getInstance call. The factory holds no other state, so every instance
     * behaves the same.
     */
    private static RmcServiceFactory instance = null;

    private RmcServiceFactory() {
    }

    public static RmcServiceFactory getInstance() {
        if (instance == null) {
            synchronized (RmcServiceFactory.class) {
            	instance = new RmcServiceFactory();
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
	public <T> T getRmcService(String host, int port , String serviceName, Class<T> interfaceClass) {
        // interfaceClass must be an interface, because Proxy.newProxyInstance rejects classes; the
        // proxy is defined in that interface's class loader.
        return (T) Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[] { interfaceClass },
                new RmcInvocationHandler(serviceName, new DefaultLocalSocketProcessor(host, port)));
    }
    
    @SuppressWarnings("unchecked")
    public <T> T getRmcService(String serviceName, Class<T> interfaceClass,LocalSocketProcessor processor ) {
        return (T) Proxy.newProxyInstance(interfaceClass.getClassLoader(), new Class[] { interfaceClass },
                new RmcInvocationHandler(serviceName, processor));
    }
}

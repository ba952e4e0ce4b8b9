/*
 * Server entry point. A static registry maps service names to stub objects, and
 * DefaultRmcMessageProcessor looks stubs up by the name in each request. startup runs an
 * RmcServiceThread on its own single-thread executor; that thread accepts connections and
 * dispatches them to the given pool. All state is static, so a second startup replaces the
 * references held from the first. shutdown stops both the accept executor and the service thread.
 */
package com.fennovo.bm.rmc.service;

import com.fennovo.bm.rmc.service.processor.SocketStreamProcessor;
import com.fennovo.bm.rmc.threadfactory.DefaultRmcThreadFactory;

import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description 远程方法调用组件，外部调用起点
 */

public class Rmc {

	/**
	 * ConcurrentHashMap lets bind and unbind run while worker threads read the map. It rejects
	 * null names and null objects with NullPointerException.
	 */
	private static Map<String, Object> services = new ConcurrentHashMap<String, Object>();

	private static RmcServiceThread rmcServiceThread = null;

	private static ExecutorService executorService = null;

	/**
	 * 远程服务绑定，相当于远程方法名称注册，供外部消费方查找
	 * 
	 * @param serviceName
	 * @param object
	 */
	public static void bind(String serviceName, Object object) {
		// Binding a name that is already bound replaces its stub.
		services.put(serviceName, object);
	}

	/**
	 * 远程服务取消绑定
	 * 
	 * @param serviceName
	 */
	public static void unbind(String serviceName) {
		services.remove(serviceName);
	}

	/**
	 * 根据名称获取已绑定的远程服务
	 * 
	 * @param serviceName
	 * @return
	 */
	public static Object getRmcService(String serviceName) {
		return services.get(serviceName);
	}

	/**
	 * 在Tcp源上启动远程 服务
	 * 
	 * @param serverSocket
	 *            Tcp源
	 * @param threadPool
	 *            线程池
	 * @param processor
	 *            通信协议处理
	 * @param timeout
	 *            Socket读取超时时间
	 * @param serviceThreadName
	 *            注册服务线程名称
	 */
	public static void startup(ServerSocket serverSocket,
			ExecutorService threadPool, SocketStreamProcessor processor,
			int timeout, String serviceThreadName) {
		rmcServiceThread = new RmcServiceThread(serverSocket, timeout,
				threadPool, processor);
		doStartup(serviceThreadName);
	}

	private static void doStartup(String serviceThreadName) {
		executorService = Executors
				.newSingleThreadExecutor(new DefaultRmcThreadFactory(
						serviceThreadName));
		executorService.execute(rmcServiceThread);
	}

	/**
	 * Both fields are null before startup, so calling shutdown first does nothing.
	 */
	public static void shutdown() {
		if (executorService != null) {
			executorService.shutdownNow();
		}
		if (rmcServiceThread != null) {
			// This closes the worker pool and the server socket, and the closed socket makes the
			// accept loop return.
			rmcServiceThread.shutdown();
		}
	}

}

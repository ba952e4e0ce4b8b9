/*
 * Starts the remote-call server. It adds the jar and zip files in jarDir to a class loader and
 * scans the base packages for classes annotated with Remote. It binds each class's service object
 * in Rmc and ServiceServiceImpl, then starts Rmc on a server socket with a fixed-size thread pool.
 * jarDir must be set beforehand, and applicationContext must be set before binding any class that
 * uses the SPRING method. bindByJar binds services from a single jar on request.
 */
package com.fennovo.bm.remote.service;

import com.fennovo.bm.remote.annotation.Method;
import com.fennovo.bm.remote.annotation.Remote;
import com.fennovo.bm.remote.exception.RemoteException;
import com.fennovo.bm.remote.service.impl.ServiceServiceImpl;
import com.fennovo.bm.remote.tool.FileUtil;
import com.fennovo.bm.remote.tool.JarClassLoader;
import com.fennovo.bm.remote.tool.Verifier;
import com.fennovo.bm.rmc.exception.RmcServiceException;
import com.fennovo.bm.rmc.service.Rmc;
import com.fennovo.bm.rmc.service.impl.DefaultRmcMessageProcessor;
import com.fennovo.bm.rmc.service.impl.DefaultRmcMethodProcessor;
import com.fennovo.bm.rmc.service.impl.DefaultSocketBytesProcesser;
import com.fennovo.bm.rmc.service.impl.DefaultSocketStreamProcessor;
import com.fennovo.bm.rmc.service.processor.SocketStreamProcessor;
import com.fennovo.bm.rmc.threadfactory.DefaultRmcThreadFactory;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.springframework.context.ApplicationContext;

public class RemoteService {
	public static String jarDir=null;
	/**
	 * Interfaces are rejected even when annotated; every other class carrying Remote is accepted.
	 */
	protected static Verifier<Class<?>> classVerifier=new Verifier<Class<?>>() {
		@Override
		public boolean verify(Class<?> t) {
			if(t.isInterface())return false;
			if(t.isAnnotationPresent(Remote.class)){
				return true;
			}
			return false;
		}
	};
	private static ApplicationContext applicationContext=null;
	public static void setApplicationContext(ApplicationContext ctx){
	    applicationContext=ctx;
	}
	/**
	 * 启动server
	 * @param host
	 * @param port
	 * @param timeout
	 */
	public static void startup(String host,int port,int timeout,int backlog,int coreSize,String[] basePackages){
		//加载jarDir的class
		List<File> files=FileUtil.scanFiles(new File(jarDir), new Verifier<File>() {
			@Override
			public boolean verify(File t) {
			    String name=t.getName();
			    if(name.endsWith(".jar")||name.endsWith(".zip")){
			    	return true;
			    }
				return false;
			}
		});
		// The loader's parent is this class's loader. Each jar URL is added to it, and a malformed
		// URL is printed and skipped rather than stopping startup.
		JarClassLoader jarClassLoader=new JarClassLoader(RemoteService.class.getClassLoader());
		for(File file:files){
			try {
				jarClassLoader.addUrls(file.toURI().toURL());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		//绑定远程的service
		bindByRemote(basePackages);
		//启动RMC
		Rmc.startup(getServerSocket(host, port,backlog), getThreadPool(coreSize), getDefaultSocketStreamProcessor(), timeout, "rmc-service-main-thread-");
	}
	/**
	 * 关闭
	 */
	public static void shutdown(){
		Rmc.shutdown();
	}
	private static ExecutorService getThreadPool(int coreSize){
		// Fixed pool of coreSize threads with an unbounded queue, so surplus tasks wait in the
		// queue and AbortPolicy is never reached through saturation. A coreSize of zero or less
		// makes the constructor throw IllegalArgumentException.
		return new ThreadPoolExecutor(coreSize, coreSize,
				0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(),
				new DefaultRmcThreadFactory("rmc-thread-"), new ThreadPoolExecutor.AbortPolicy());
		
	}
	private static SocketStreamProcessor getDefaultSocketStreamProcessor(){
		// Builds the request chain so that each processor wraps the next: socket stream, then
		// bytes, then message, then method handling.
		return new DefaultSocketStreamProcessor(new DefaultSocketBytesProcesser(new DefaultRmcMessageProcessor(new DefaultRmcMethodProcessor())));
	}
	private static ServerSocket getServerSocket(String host,int port,int backlog){
		try {
			// A null address binds to all local addresses. Any bind failure, such as a port
			// already in use, is rethrown as RmcServiceException, so startup aborts.
			return new ServerSocket(port,backlog,getInetAddress(host));
		} catch (IOException e) {
			e.printStackTrace();
			throw  new RmcServiceException(e);
		}
	}
	private static InetAddress getInetAddress(String host){
		try {
			// A null or empty host gives null; a name that cannot be resolved becomes
			// RmcServiceException.
			return (host==null||host.length()<1)?null:InetAddress.getByName(host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw  new RmcServiceException(e);
		}
	}
	/**
	 * 扫描class,绑定远程调用
	 * @param basePackages
	 */
	protected static void bindByRemote(String[] basePackages){
		List<Class<?>> classes=FileUtil.getClassesByVerifier(classVerifier, basePackages);
		bind(classes);
	}
	/**
	 * 通过jar包绑定服务
	 * @param jarPath
	 */
	public static void bindByJar(String jarPath){
		// Reads the class names from the jar at jarPath and filters them with the same verifier as
		// the package scan.
		List<String> list=FileUtil.getClassNameByJar(jarPath);
		List<Class<?>> classes=FileUtil.getClassesByVerifier(list, classVerifier);
		bind(classes);
	}
	protected static void bind(List<Class<?>> classes){
		// A null or empty list binds nothing.
		if(classes==null||classes.size()<=0)return;
		for(Class<?> clazz:classes){
			// Every class here passed classVerifier, so the annotation is present.
			Remote remote=clazz.getAnnotation(Remote.class);
			if(remote.method()==Method.NEW){//new对象
				try {
					// Needs an accessible no-argument constructor. If instantiation fails,
					// RemoteException ends the whole loop, and the classes handled before it stay
					// bound.
					Object object=clazz.newInstance();
					Rmc.bind(remote.value(), object);
					ServiceServiceImpl.addService(remote.value(), object);
				} catch (InstantiationException e) {
					throw new RemoteException(e);
				} catch (IllegalAccessException e) {
					throw new RemoteException(e);
				}
				
			}else{//spring对象
				// Looks value up in the Spring context, so setApplicationContext must have run
				// first.
				Object object=applicationContext.getBean(remote.value());
				Rmc.bind(remote.value(), object);
				ServiceServiceImpl.addService(remote.value(), object);
			}
		}
	}
}

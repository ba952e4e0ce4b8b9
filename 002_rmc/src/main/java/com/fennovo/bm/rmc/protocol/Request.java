/*
 * Serializable call description built by the client. The server uses it to find the bound service
 * by name and the method by name plus parameter types.
 */
package com.fennovo.bm.rmc.protocol;

import java.io.Serializable;

/**
 *@description 远程方法调用请求：服务名、方法名、参数类型和参数
 */
public class Request implements Serializable {
	private static final long serialVersionUID = 1L;

	private String serviceName;

	private String methodName;

	/**
	 * Types travel apart from the arguments because a null or boxed argument cannot show the
	 * declared type; join(String,int,long) must be looked up with int and long, not Integer and
	 * Long.
	 */
	private Class<?>[] parameterTypes;

	private Object[] parameters;

	public Request(String serviceName, String methodName, Class<?>[] parameterTypes, Object[] parameters) {
		this.serviceName = serviceName;
		this.methodName = methodName;
		this.parameterTypes = parameterTypes;
		this.parameters = parameters;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getMethodName() {
		return methodName;
	}

	public Class<?>[] getParameterTypes() {
		return parameterTypes;
	}

	public Object[] getParameters() {
		return parameters;
	}
}

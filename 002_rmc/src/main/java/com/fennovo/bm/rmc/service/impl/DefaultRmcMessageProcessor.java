/*
 * Resolves a Request to a bound stub and one of its methods, then builds a Response. The Response
 * holds the result on success, or a message on failure.
 */
package com.fennovo.bm.rmc.service.impl;

import com.fennovo.bm.rmc.protocol.Request;
import com.fennovo.bm.rmc.protocol.Response;
import com.fennovo.bm.rmc.service.Rmc;
import com.fennovo.bm.rmc.service.processor.RmcMessageProcessor;
import com.fennovo.bm.rmc.service.processor.RmcMethodProcessor;

import java.lang.reflect.Method;

public class DefaultRmcMessageProcessor implements RmcMessageProcessor {

	private RmcMethodProcessor methodProcessor = null;

	public DefaultRmcMessageProcessor(RmcMethodProcessor methodProcessor) {
		this.methodProcessor = methodProcessor;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Response process(Request request) {
		Response response = new Response();
		Object stub = Rmc.getRmcService(request.getServiceName());
		// When no stub is bound under the name, success is never set and only a message is
		// returned.
		if (stub == null) {
			response.setMessage("不存在远程服务存根:" + request.getServiceName());
			return response;
		}
		Method method;
		try {
			// getMethod searches the stub's runtime class and finds only public methods whose
			// parameter types exactly match the ones the client sent.
			method = stub.getClass().getMethod(request.getMethodName(),
					request.getParameterTypes());
			response.setResult(this.methodProcessor.process(stub, method,
					request.getParameters()));
			response.setSuccess(true);
		} catch (Throwable e) {
			e.printStackTrace();
			// Every failure is reduced to its message, including NoSuchMethodException and
			// exceptions thrown by the target method; that message may be null.
			response.setMessage(e.getMessage());
		}
		return response;
	}
}

/*
 * Turns each call on a dynamic proxy into a Request that carries the bound service name, the
 * method name, its parameter types and the arguments. It hands that Request to a
 * LocalSocketProcessor and then unwraps the Response.
 */
package com.fennovo.bm.rmc.local;

import com.fennovo.bm.rmc.exception.RmcException;
import com.fennovo.bm.rmc.local.processor.LocalSocketProcessor;
import com.fennovo.bm.rmc.protocol.Request;
import com.fennovo.bm.rmc.protocol.Response;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 *@description Rmc方法调用处理器，代理方法调用
 */
public class RmcInvocationHandler implements InvocationHandler {
	private  String serviceName = null;
    private LocalSocketProcessor localSocketProcessor = null;

    /**
     * Protected, so handlers are made by RmcServiceFactory or by other classes in this package.
     */
    protected RmcInvocationHandler(String serviceName, LocalSocketProcessor localSocketProcessor) {
        this.serviceName = serviceName;
        this.localSocketProcessor = localSocketProcessor;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The parameter types come from the interface method, so the server looks the method up by
        // that exact signature. For a method with no arguments, args is null.
        Response response = this.localSocketProcessor.process(new Request(serviceName, method.getName(), method
                .getParameterTypes(), args));
        if (response.isSuccess()) {
            return response.getResult();
        }
        else{
            // A failed Response becomes an RmcException that carries only the server's message
            // text, not the original exception type.
            throw new RmcException("远程方法调用失败，, " + "message：" + response.getMessage());
        }

    }

}

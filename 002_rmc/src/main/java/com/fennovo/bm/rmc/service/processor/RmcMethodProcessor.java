/*
 * Intercepts a proxied method call, given the proxy, Method and arguments, and returns its result.
 */
package com.fennovo.bm.rmc.service.processor;

import java.lang.reflect.Method;

/**
 * 方法拦截管道
 */
public interface RmcMethodProcessor {
    public Object process(Object proxyService, Method method, Object[] args) throws Throwable;
}

/*
 * Invokes a method by reflection and unwraps InvocationTargetException, so callers see the
 * exception the target method threw rather than the reflection wrapper.
 */
package com.fennovo.bm.rmc.service.impl;

import com.fennovo.bm.rmc.service.processor.RmcMethodProcessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DefaultRmcMethodProcessor implements RmcMethodProcessor {

	@Override
	public Object process(Object object, Method method, Object[] parameters)
			throws Throwable {
		try {
			return method.invoke(object, parameters);
		} catch (InvocationTargetException e) {
			throw e.getTargetException();
		}
	}
}

/*
 * Runtime-retained class annotation that marks a class for the RemoteService scan. value is the
 * service name, and method, NEW by default, chooses between instantiating the class and looking
 * value up in Spring.
 */
package com.fennovo.bm.remote.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 通过注解暴露远程服务
 * method=Method.SPRING时,根据value()从spring容器中查找
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Remote {
	public String value();
	public Method method() default Method.NEW;
}

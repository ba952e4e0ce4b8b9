/*
 * Says how the service object of a Remote-annotated class is obtained: created with its
 * constructor, or fetched from Spring.
 */
package com.fennovo.bm.remote.annotation;

public enum Method {
	NEW,//new的方式
	SPRING;//spring的方式
}

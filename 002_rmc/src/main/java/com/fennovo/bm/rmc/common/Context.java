/*
 * Holds one serializer shared through a static field by every subclass, client and server alike;
 * setSystemSerializer replaces it, and a null argument keeps the current one.
 */
package com.fennovo.bm.rmc.common;

import com.fennovo.bm.rmc.protocol.DefaultSerializer;
import com.fennovo.bm.rmc.protocol.Serializer;

/**
 *@description 上下文对象，存在默认序列化对象，允许业务替换
 */

public class Context {

	protected static Serializer serializer = new DefaultSerializer();

	/**
	 * 设置系统 序列化类
	 * @param serializer
	 */
	public static void setSystemSerializer(Serializer serializer){
		if(serializer == null){
			return;
		}
		Context.serializer = serializer;
	}

}

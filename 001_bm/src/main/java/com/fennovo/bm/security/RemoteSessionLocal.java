/*
 * Holds one session's byte-array attributes together with an idle timeout. Every call to
 * getAttributes refreshes the last access time that isTimeout measures from, so reads count as
 * activity.
 */
package com.fennovo.bm.security;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个远程session：属性、超时时间(毫秒)和最后访问时间
 */
public class RemoteSessionLocal {
	private Map<String, byte[]> attributes = new ConcurrentHashMap<String, byte[]>();

	/**
	 * Milliseconds; it stays 0 until set, and then isTimeout is true after any idle millisecond.
	 */
	private long timeout;

	private long lastAccessTime = System.currentTimeMillis();

	public Map<String, byte[]> getAttributes() {
		lastAccessTime = System.currentTimeMillis();
		return attributes;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/** 空闲超过超时时间 **/
	public boolean isTimeout() {
		return System.currentTimeMillis() - lastAccessTime > timeout;
	}
}

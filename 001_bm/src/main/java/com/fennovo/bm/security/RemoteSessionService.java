/*
 * Per-session store of byte-array attributes with a timeout; attributes can be read, removed
 * singly, or dropped with the whole session.
 */
package com.fennovo.bm.security;

public interface RemoteSessionService {

	/** 设置session属性 **/
	void setAttribute(String sessionId, String key, byte[] value, long timeout);

	/** 移除属性 **/
	void removeAttribute(String sessionId, String key);

	/** 获取属性值 **/
	byte[] getAttribute(String sessionId, String key);

	/** 销毁 **/
	void destroy(String sessionId);
}

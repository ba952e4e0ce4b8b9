/*
 * Local Session whose entries live in one static ConcurrentHashMap shared by every instance,
 * exposed through @Remote under the name "session".
 */
package com.fennovo.bm.web.session.impl;

import com.fennovo.bm.remote.annotation.Remote;
import com.fennovo.bm.web.session.Session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Remote("session")
public class BmSession implements Session {
	public static Map<String,Object> session = new ConcurrentHashMap<String,Object>();
	public void setAttribute(String sessionId, Object object) {
		session.put(sessionId, object);
	}

	public void removeAttribue(String sessionId) {
		session.remove(sessionId);
	}

	public Object getAttribute(String sessionId) {
		// Reading removes the entry, so a second read for the same id returns null.
		return session.remove(sessionId);
	}
}

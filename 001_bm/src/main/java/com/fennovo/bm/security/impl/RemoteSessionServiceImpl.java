/*
 * Keeps remote sessions in a static map keyed by session id, so every instance in the JVM sees the
 * same sessions, and exposes them under the remote name remoteSessionService. setAttribute creates
 * a session the first time an id is used. The other methods do nothing, or return null, for an
 * unknown id.
 */
package com.fennovo.bm.security.impl;

import com.fennovo.bm.remote.annotation.Remote;
import com.fennovo.bm.security.RemoteSessionLocal;
import com.fennovo.bm.security.RemoteSessionService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Remote("remoteSessionService")
public class RemoteSessionServiceImpl implements RemoteSessionService {

	/**
	 * Package visible, so code in this package can reach the same map; here, entries leave it only
	 * through destroy.
	 */
	static Map<String, RemoteSessionLocal> sessionLocals = new ConcurrentHashMap<String, RemoteSessionLocal>();

	@Override
	public void setAttribute(String sessionId, String key, byte[] value, long timeout) {
		RemoteSessionLocal sessionLocal = sessionLocals.get(sessionId);
		if (sessionLocal == null) {
			sessionLocal = new RemoteSessionLocal();
			sessionLocals.put(sessionId, sessionLocal);
		}
		// Each call replaces the timeout, so the latest caller's value applies to the whole
		// session. getAttributes also refreshes the last access time.
		sessionLocal.setTimeout(timeout);
		sessionLocal.getAttributes().put(key, value);
	}

	@Override
	public void removeAttribute(String sessionId, String key) {
		RemoteSessionLocal sessionLocal = sessionLocals.get(sessionId);
		if (sessionLocal != null) {
			sessionLocal.getAttributes().remove(key);
		}
	}

	@Override
	public byte[] getAttribute(String sessionId, String key) {
		RemoteSessionLocal sessionLocal = sessionLocals.get(sessionId);
		// A read also counts as access and pushes the timeout back.
		return sessionLocal == null ? null : sessionLocal.getAttributes().get(key);
	}

	@Override
	public void destroy(String sessionId) {
		sessionLocals.remove(sessionId);
	}
}

/*
 * Lets code on a thread read the session id set for that thread and the User kept under that id in
 * a lazily created BmSession.
 */
package com.fennovo.bm.web.session;

import com.fennovo.bm.web.session.impl.BmSession;

public class Subject {
	private static ThreadLocal<String> sessionIdThreadLocal = new ThreadLocal<String>();
	protected static void setSessionId(String sessionId){
		sessionIdThreadLocal.set(sessionId);
	}
	private static Session session = null;
	private static Session getSession(){
		if(session == null){
			synchronized (Subject.class) {
				session = new BmSession();
			}
		}
		return session;
	}
	public static User getCurrent(){
		// The read goes through BmSession, which removes the entry.
		return (User)getSession().getAttribute(sessionIdThreadLocal.get());	
	}
	public static String getSessionId(){
		return sessionIdThreadLocal.get();
	}
}

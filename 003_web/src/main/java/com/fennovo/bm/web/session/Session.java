/*
 * Contract for a key-based store of session objects, read and written by key.
 */
package com.fennovo.bm.web.session;

public interface Session {
	char CALLBACK_URL_ID_SG = ';';
	void setAttribute(String key,Object o);
	void  removeAttribue(String key);
	Object getAttribute(String key);
	String SESSION_ID_KEY = "i";
}

/*
 * Supplies an in-memory OAuthService that keeps each response under a fresh random UUID key, and
 * ResourcesServlet uses the same instance.
 */
package com.fennovo.bm.example;

import com.fennovo.bm.web.oauth.OAuthService;
import com.fennovo.bm.web.servlet.OAuthTempTokenServlet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Saves the value under a random key; ResourcesServlet gives it back once.
 */
public class TempTokenServlet extends OAuthTempTokenServlet {
	private static final long serialVersionUID = 1L;

	static final OAuthService SERVICE = new OAuthService() {
		// Synchronized because concurrent requests may reach the map from several threads.
		private final Map<String, String> values = Collections.synchronizedMap(new HashMap<String, String>());

		public String getAndSaveTempToken(String url, String response) {
			String key = UUID.randomUUID().toString();
			values.put(key, response);
			return key;
		}

		public String getAndAbandonResources(String descKey) {
			// remove returns the value and deletes it, so a repeated or unknown key gets null.
			return values.remove(descKey);
		}
	};

	protected OAuthService getOAuthService() {
		return SERVICE;
	}
}

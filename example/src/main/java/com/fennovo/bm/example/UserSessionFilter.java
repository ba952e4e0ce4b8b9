/*
 * Copies what SessionFilter passes to initLocalSession into the HTTP session, where AppServlet
 * reads it.
 */
package com.fennovo.bm.example;

import com.fennovo.bm.web.session.SessionFilter;

import javax.servlet.http.HttpSession;

/**
 * Keeps the user that SessionFilter fetched from the session server in the HTTP session.
 */
public class UserSessionFilter extends SessionFilter {
	static final String FETCHED_USER = "fetchedUser";

	protected void initLocalSession(HttpSession session, Object o) {
		// A null is skipped, so a user stored earlier stays.
		if (o != null) {
			session.setAttribute(FETCHED_USER, o);
		}
	}
}

/*
 * Answers GET with plain text naming the user that UserSessionFilter kept under FETCHED_USER, or
 * "no user" when that attribute is missing.
 */
package com.fennovo.bm.example;

import com.fennovo.bm.web.session.User;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Prints the user that UserSessionFilter kept, or that there is none.
 */
public class AppServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// getSession() creates a session when the request has none, so a first visit reads null.
		User user = (User) req.getSession().getAttribute(UserSessionFilter.FETCHED_USER);
		resp.setContentType("text/plain;charset=UTF-8");
		resp.getWriter().println(user == null ? "no user" : "user " + user.getUserId() + " / " + user.getLoginName());
	}
}

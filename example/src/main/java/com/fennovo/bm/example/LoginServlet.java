/*
 * Builds a User from the query parameters, stores it in the HTTP session, hands it to
 * DefaultEntrance with the request and response, then echoes its id and login name.
 */
package com.fennovo.bm.example;

import com.fennovo.bm.web.entrance.impl.DefaultEntrance;
import com.fennovo.bm.web.session.User;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * /login?id=...&name=...: the user goes into the HTTP session as "user" and into the session server.
 */
public class LoginServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// The id parameter fills both of the first two arguments, and a missing parameter passes
		// null.
		User user = new User(req.getParameter("id"), req.getParameter("id"), req.getParameter("name"), "example");
		req.getSession().setAttribute("user", user);
		new DefaultEntrance().enter(req, resp, user);
		resp.getWriter().println("logged in: " + user.getUserId() + " / " + user.getLoginName());
	}
}

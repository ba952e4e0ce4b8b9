/*
 * Contract for turning a request, its response and an application name into a User.
 */
package com.fennovo.bm.web.compatible;

import com.fennovo.bm.web.session.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface Compatible {
    User getSessionLocal(
	    HttpServletRequest req,
	    HttpServletResponse resp,
	    String appName
    );
}

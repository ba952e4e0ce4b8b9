/*
 * Takes the root object of each path from the HTTP session attribute named by the first key.
 * getSession() creates a session if none exists.
 */
package com.fennovo.bm.web.compatible.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpSessionPropertiesCompatible extends AbstractPropertiesCompatible {

    @Override
    protected Object getRoot(
	    HttpServletRequest req,
	    HttpServletResponse resp,
	    String rootKey
    ) {
	return req.getSession().getAttribute( rootKey );
    }

}

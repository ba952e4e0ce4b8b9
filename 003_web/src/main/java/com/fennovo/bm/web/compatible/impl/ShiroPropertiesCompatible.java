/*
 * Takes the root object of each path from the current Shiro subject's session attribute, rather
 * than from the servlet HTTP session.
 */
package com.fennovo.bm.web.compatible.impl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.shiro.SecurityUtils;

public class ShiroPropertiesCompatible extends AbstractPropertiesCompatible {
    @Override
    protected Object getRoot(HttpServletRequest req, HttpServletResponse resp,
	    String rootKey) {
	return SecurityUtils.getSubject().getSession().getAttribute( rootKey );
    }
}

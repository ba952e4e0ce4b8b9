/*
 * Writes the resources the OAuth service returns for the key after ';' in the request URI. A null
 * or empty result leaves the body empty.
 */
package com.fennovo.bm.web.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 资源请求
 */
public abstract class OAuthResourcesServlet extends AbstractOAuthServlet {
	private static final long serialVersionUID = 1L;
	
	@Override
	protected void handle(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		resp.setContentType(contentType);
		
		String resources = getOAuthService().getAndAbandonResources(getKey(req.getRequestURI()));
		write(resp, resources);
	}
}

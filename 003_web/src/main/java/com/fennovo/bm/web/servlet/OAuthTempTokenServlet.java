/*
 * Asks the OAuth service for a temporary token, passing the key after ';' in the request URI and
 * the value of the redirect parameter, and writes the token as the body. The redirectParameterName
 * init parameter can change which parameter is read.
 */
package com.fennovo.bm.web.servlet;

import com.fennovo.bm.web.annotation.ServletInitParam;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获得临时Token
 */
public abstract class OAuthTempTokenServlet extends AbstractOAuthServlet {
	private static final long serialVersionUID = 1L;
	
	@ServletInitParam("redirectParameterName")
	protected String redirectParameterName = "redirect";
	
	@Override
	protected void handle(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		resp.setContentType(contentType);

		String tempToken = getOAuthService().getAndSaveTempToken(getKey(req.getRequestURI()), 
				req.getParameter(redirectParameterName));
		write(resp, tempToken);
	}
}

/*
 * Uses TempTokenServlet's shared service, so keys saved there can be redeemed here.
 */
package com.fennovo.bm.example;

import com.fennovo.bm.web.oauth.OAuthService;
import com.fennovo.bm.web.servlet.OAuthResourcesServlet;

public class ResourcesServlet extends OAuthResourcesServlet {
	private static final long serialVersionUID = 1L;

	protected OAuthService getOAuthService() {
		return TempTokenServlet.SERVICE;
	}
}

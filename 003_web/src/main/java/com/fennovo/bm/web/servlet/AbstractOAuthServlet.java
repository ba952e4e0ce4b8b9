/*
 * Base for OAuth endpoints, where GET and POST both go to the abstract handle. Subclasses
 * implement handle against the OAuthService they supply, and an init parameter can replace the
 * JSON contentType.
 */
package com.fennovo.bm.web.servlet;

import com.fennovo.bm.web.annotation.ServletInitParam;
import com.fennovo.bm.web.oauth.OAuthService;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet抽象 - 为需要实现OAuth认证的服务提供支持
 */
public abstract class AbstractOAuthServlet extends AbstractAnnotationServlet {
	private static final long serialVersionUID = 1L;
	
	/** 输出内容类型  （默认是json）*/
	@ServletInitParam("contentType")
	protected String contentType = "text/json;charset=UTF-8";
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		handle(req, resp);
	}
	
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		handle(req, resp);
	}
	
	/**
	 * 处理具体过程
	 * */
	protected abstract void handle(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException;
	
	/**
	 * 得到OAuth服务
	 * */
	protected abstract OAuthService getOAuthService();
	
	/**
	 * 得到Key
	 * */
	protected String getKey(String uri) {
		// Everything after the first ';' in the URI is the key, so "/token;abc" gives "abc" and
		// "/token;a;b" gives "a;b". A URI without ';' gives null.
		int index = uri.indexOf(';');
		if(index == -1) {
			return null;
		}
		return uri.substring(index + 1);
	}
}

/*
 * After a local user check, stores the user in a remote session service under the current HTTP
 * session id and then redirects the browser. doInit builds the Compatible helper by reflection and
 * compiles the optional redirect pattern, and handle uses both on every GET or POST. The remote
 * Session proxy is static, so all instances share it and it is created on first use.
 */
package com.fennovo.bm.web.servlet;

import com.fennovo.bm.rmc.local.RmcServiceFactory;
import com.fennovo.bm.web.annotation.Value;
import com.fennovo.bm.web.compatible.Compatible;
import com.fennovo.bm.web.compatible.impl.ServletCompatible;
import com.fennovo.bm.web.compatible.impl.ShiroPropertiesCompatible;
import com.fennovo.bm.web.session.Session;
import com.fennovo.bm.web.session.User;
import com.fennovo.bm.web.util.KeyUtil;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 用来处理重定向，同时也进行Session信息保存
 */
public class RedirectServlet extends AbstractPropertiesAnnotationServlet {
	private static final long serialVersionUID = 1L;
	
	/** 重定向参数名字 */
	@Value("servlet.redirect.url.parameter.name")
	protected String redirect = "redirect";
	
	/** SESSION服务地址 */
	@Value("servlet.redirect.host")
	protected String host = null;
	
	/** SESSION服务端口号 */
	@Value("servlet.redirect.port")
	protected int port = 8088;
	
	/** SESSION服务远程服务名字 */
	@Value("servlet.redirect.service")
	protected String service = "session";
	
	/** 兼容处理 */
	protected Compatible compatible = null;
	
	/** 兼容处理类 */
	@Value("servlet.redirect.compatible")
	protected Class<?> SERVLET_COMPATIBLE_CLASS = ShiroPropertiesCompatible.class;
	
	/** Session服务本地引用 */
	private static volatile Session session = null;
	
	/** session约束KEY */
	@Value("servlet.redirect.key")
	private String key = null;
	
	/**重定向正则表达式，不设时只重定向到本站*/
	@Value("servlet.redirect.regex")
	private String redirectRegex = null;

	private Pattern pattern = null;
	
	@Override
	protected void doInit() throws ServletException {
		try {
			// The configured class needs an accessible no-argument constructor, and failure to
			// instantiate it stops servlet startup.
			this.compatible = (Compatible) SERVLET_COMPATIBLE_CLASS.newInstance();
			if(compatible instanceof ServletCompatible) {
				((ServletCompatible) compatible).setServletContext(getServletContext());
			}
			
			pattern = redirectRegex == null ? null : Pattern.compile(redirectRegex);
		} catch (InstantiationException e) {
			throw new ServletException(e);
		} catch (IllegalAccessException e) {
			throw new ServletException(e);
		}
	}
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		handle(req, resp);
	}
	
	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		handle(req, resp);
	}
	
	/**
	 * 处理相关业务
	 */
	protected void handle(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// getSession() creates an HTTP session if none exists, so the id is fixed before the user
		// check.
		String sessionId = getSessionId(req, resp);
		
		User user = compatible.getSessionLocal(req, resp, key);
		// With no local user, or with a redirect that KeyUtil rejects, the method returns without
		// writing anything or redirecting.
		if(user == null) {
			return;
		}
		
		try {
			String redirect = getRedirect(req, resp);
			if(!KeyUtil.isAllowed(req, redirect, pattern)) {
				return;
			}
			
			// The user is stored before the redirect is sent, under the same id that getRedirect
			// passes to KeyUtil.buildURI.
			getSessionService().setAttribute(sessionId, user);
			resp.sendRedirect(redirect);
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}
	
	/**
	 * 获得session服务
	 * */
	protected Session getSessionService() {
		// Double-checked locking on the class with a volatile field means only the first caller
		// builds the proxy. That caller's host, port and service then serve every instance.
		if(session == null) {
			synchronized (RedirectServlet.class) {
				if(session == null) {
					session = RmcServiceFactory.getInstance().getRmcService(host, port, service, Session.class);
				}
			}
		}
		return session;
	}
	
	/** 得到session id */
	protected String getSessionId(HttpServletRequest req, HttpServletResponse resp) {
		return req.getSession().getId();
	}
	
	protected String getRedirect(HttpServletRequest req, HttpServletResponse resp) {
		String url = req.getParameter(redirect);
		// A missing or empty redirect parameter gives an empty string, which handle still passes
		// to KeyUtil.isAllowed.
		if(url == null || url.length() < 1) {
			return "";
		}

		StringBuilder builder = new StringBuilder(KeyUtil.buildURI(url, getSessionId(req, resp)));
		
		String params = KeyUtil.buildParameters(req, redirect);
		if(params.length() > 0) {
			if(builder.indexOf("?") != -1) {
				builder.append("&");
			} else {
				builder.append("?");
			}
			builder.append(params);
		}
		
		return builder.toString();
	}
}

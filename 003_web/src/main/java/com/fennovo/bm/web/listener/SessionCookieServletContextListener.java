/*
 * At application start-up, copies the optional context parameters sessionCookieName,
 * sessionCookieDomain and sessionCookieSecure onto the container's session cookie settings, then
 * marks that cookie HttpOnly. The Servlet API accepts these settings only while the context is
 * initializing, so they are applied here.
 */
package com.fennovo.bm.web.listener;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.SessionCookieConfig;

/**
 * 配置sessionCookie的相信信息
 * 
 */
public class SessionCookieServletContextListener implements ServletContextListener {

    protected static final String SESSION_COOKIE_NAME_KEY   = "sessionCookieName";

    protected static final String SESSION_COOKIE_DOMAIN_KEY = "sessionCookieDomain";

    protected static final String SESSION_COOKIE_SECURE_KEY = "sessionCookieSecure";

    public void contextInitialized(ServletContextEvent sce) {
        ServletContext servletContext = sce.getServletContext();
        SessionCookieConfig config = servletContext.getSessionCookieConfig();

        String value = servletContext.getInitParameter(SESSION_COOKIE_NAME_KEY);
        // An absent or empty parameter keeps the container's default.
        if (value != null && value.length() > 0) {
            config.setName(value);
        }

        value = servletContext.getInitParameter(SESSION_COOKIE_DOMAIN_KEY);
        if (value != null && value.length() > 0) {
            config.setDomain(value);
        }

        value = servletContext.getInitParameter(SESSION_COOKIE_SECURE_KEY);
        if (value != null && value.length() > 0) {
            // Boolean.parseBoolean turns the secure flag off for any text other than true,
            // ignoring case.
            config.setSecure(Boolean.parseBoolean(value));
        }

        config.setHttpOnly(true);
    }

    public void contextDestroyed(ServletContextEvent sce) {
    }
}

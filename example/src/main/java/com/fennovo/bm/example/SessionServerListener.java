/*
 * Ties the session server to the web app's lifetime: Bootstrap starts from the file path of
 * WEB-INF/remote.properties when the context starts, and shuts down when it is destroyed.
 */
package com.fennovo.bm.example;

import com.fennovo.bm.remote.boot.Bootstrap;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Starts the session server (BmSession bound as "session") inside the web app, as WEB-INF/remote.properties says.
 */
public class SessionServerListener implements ServletContextListener {

	public void contextInitialized(ServletContextEvent sce) {
		Bootstrap.startup(sce.getServletContext().getRealPath("/WEB-INF/remote.properties"), true);
	}

	public void contextDestroyed(ServletContextEvent sce) {
		Bootstrap.shutdown();
	}
}

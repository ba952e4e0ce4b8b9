/*
 * Base for Compatible implementations that need the servlet context. The context stays null until
 * setServletContext is called from outside.
 */
package com.fennovo.bm.web.compatible.impl;

import com.fennovo.bm.web.compatible.Compatible;

import javax.servlet.ServletContext;

public abstract class ServletCompatible implements Compatible {
    private ServletContext servletContext = null;
    
    public void setServletContext(ServletContext servletContext) {
	this.servletContext = servletContext;
    }

    protected ServletContext getServletContext() {
	return servletContext;
    }
}

/*
 * Base for processors that need the servlet context: RequestParameterFilter sets the context and
 * then calls init, once, right after creating the processor.
 */
package com.fennovo.bm.web.param;

import javax.servlet.ServletContext;

/**
 * 参数处理器的抽象类,可以获得工程上下文
 * 
 */
public abstract class AbstractParameterProcessor implements ParameterProcessor {

    protected ServletContext servletContext;

    protected final void setServletContext(ServletContext servletContext) {
        this.servletContext = servletContext;
    }

    protected void init() {
    }

}

/*
 * Wraps each request whose URI matches no exclude pattern in a ParameterHttpServletRequestWrapper
 * that carries one shared processor. The processor class and the excludes come from init
 * parameters. doInit compiles the patterns and creates the processor once, giving
 * AbstractParameterProcessor subclasses the servlet context before their init runs.
 */
package com.fennovo.bm.web.param;

import com.fennovo.bm.web.annotation.ServletInitParam;
import com.fennovo.bm.web.filter.AbstractAnnotationFilter;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * 对请求的参数进行一定改变的过滤器
 * 
 */
public class RequestParameterFilter extends AbstractAnnotationFilter {

    private ParameterProcessor parameterProcessor;

    /**
     * The init parameter is converted to a Class by ClassUtil.convert. The class needs an
     * accessible no-argument constructor for newInstance.
     */
    @ServletInitParam("parameterProcessor")
    private Class<?>           parameterProcessorClass  = DefaultParameterProcessor.class;

    @ServletInitParam("exclude")
    private String             exclude                  = null;

    private Pattern[]          patterns                 = null;

    @Override
    protected void doInit() throws ServletException {
        if (exclude != null && exclude.trim().length() > 0) {
            // Excludes are comma-separated regular expressions split without trimming, so a space
            // after a comma becomes part of the next pattern.
            String[] excludes = exclude.split(",");
            patterns = new Pattern[excludes.length];
            for (int i = 0; i < excludes.length; i++) {
                patterns[i] = Pattern.compile(excludes[i]);
            }
        }
        
        try {
            parameterProcessor =  (ParameterProcessor)parameterProcessorClass.newInstance();
            if(parameterProcessor instanceof AbstractParameterProcessor){
                AbstractParameterProcessor processor = (AbstractParameterProcessor)parameterProcessor;
                processor.setServletContext(servletContext);
                processor.init();
            }
        } catch (InstantiationException e) {
            // Instantiation errors are only printed. A class that is not a ParameterProcessor
            // instead fails the cast with an unchecked exception, which propagates out of init.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void destroy() {
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
                                                                                             ServletException {

        HttpServletRequest req = (HttpServletRequest) request;
        if (check(req.getRequestURI())) {
            req = new ParameterHttpServletRequestWrapper(req, parameterProcessor);
        }
        chain.doFilter(req, response);
    }

    protected boolean check(String url) {

        if (this.patterns == null || this.patterns.length < 1) {
            return true;
        }

        for (Pattern pattern : patterns) {
            // matches() requires the whole URI to match, context path included; with the exclude
            // /app/static/.*, the request /app/static/x.css is not wrapped.
            if (pattern.matcher(url).matches()) {
                return false;
            }
        }

        return true;
    }
}

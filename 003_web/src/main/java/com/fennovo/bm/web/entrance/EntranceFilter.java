/*
 * Servlet filter that redirects a request to a configured address when the validator accepts it,
 * and otherwise continues the chain. doInit builds the validator from a configurable class, which
 * needs an accessible no-argument constructor. The redirect carries the current request URL under
 * the callback parameter name, followed by the request's parameters.
 */
package com.fennovo.bm.web.entrance;

import com.fennovo.bm.web.annotation.Value;
import com.fennovo.bm.web.entrance.impl.DefaultEntranceRedirectValidator;
import com.fennovo.bm.web.filter.AbstractPropertiesAnnotationFilter;
import com.fennovo.bm.web.util.KeyUtil;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EntranceFilter extends AbstractPropertiesAnnotationFilter {
    @Value("entrance.filter.redirect.url")
    protected String redirect;
    
    @Value("entrance.filter.redirect.validator.class")
    protected Class<?> clazz = DefaultEntranceRedirectValidator.class;
    
    @Value("entrance.callback.parameter.name")
    protected String parameterName = "callback";
    
    protected EntranceRedirectValidator entranceRedirectValidator;
    
    @Override
    protected void doInit() throws ServletException {
	// The validator class in clazz is read only after super.doInit() has returned.
	super.doInit();
	
	try {
	    // Instantiation or access failures become a ServletException and fail filter startup. A
	    // class that does not implement EntranceRedirectValidator throws ClassCastException
	    // instead.
	    this.entranceRedirectValidator = (EntranceRedirectValidator)this.clazz.newInstance();
	    if( this.entranceRedirectValidator instanceof AbstractEntranceRedirectValidator ) {
		AbstractEntranceRedirectValidator validator =
			(AbstractEntranceRedirectValidator)this.entranceRedirectValidator;
		// The context is set before init so that init can use it.
		validator.servletContext = filterConfig.getServletContext();
		validator.init();
	    }
	} catch (InstantiationException e) {
	    throw new ServletException(e);
	} catch (IllegalAccessException e) {
	    throw new ServletException(e);
	}
    }
    
    public void destroy() {
    }

    public void doFilter(
	    ServletRequest request,
	    ServletResponse response,
	    FilterChain chain
    ) throws IOException, ServletException {
	HttpServletRequest httpServletRequest = (HttpServletRequest)request;
	HttpServletResponse httpServletResponse = (HttpServletResponse)response;
	
	// A null validator lets every request through without a redirect.
	if( entranceRedirectValidator != null && entranceRedirectValidator.validate(httpServletRequest, httpServletResponse) ) {
	    httpServletResponse.sendRedirect( getUrl( httpServletRequest,  httpServletResponse) );
	} else {
	    chain.doFilter(request, response);
	}
    }
    
    protected String getUrl(
	    HttpServletRequest req,
	    HttpServletResponse resp
    ) {
	return redirect + "?" + parameterName + "=" + req.getRequestURL()
		+ "&" + KeyUtil.buildParameters(req);
    }
}

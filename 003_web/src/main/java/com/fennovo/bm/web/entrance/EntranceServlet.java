/*
 * Servlet that answers both GET and POST with a redirect to the address in its callback parameter.
 * doInit compiles the optional callback pattern once, and KeyUtil.isAllowed checks each callback
 * against it. The session id taken from a cookie, together with the request's remaining
 * parameters, is then attached to the target.
 */
package com.fennovo.bm.web.entrance;

import com.fennovo.bm.web.annotation.Value;
import com.fennovo.bm.web.servlet.AbstractPropertiesAnnotationServlet;
import com.fennovo.bm.web.session.Session;
import com.fennovo.bm.web.util.KeyUtil;

import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EntranceServlet extends AbstractPropertiesAnnotationServlet {
	private static final long serialVersionUID = 1L;
	
	@Value("entrance.callback.parameter.name")
	protected String parameterName = "callback";
	
	/** Callbacks that may be sent to; with none, only this host's */
	@Value("entrance.callback.regex")
	protected String callbackRegex = null;
	
	protected Pattern pattern = null;
      
    public EntranceServlet() {
        super();
    }

	@Override
	protected void doInit() throws ServletException {
		pattern = callbackRegex == null ? null : Pattern.compile(callbackRegex);
	}

	protected void doGet(
	    HttpServletRequest req,
	    HttpServletResponse resp
	) throws ServletException, IOException {
		handle( req, resp );
	}

	protected void doPost(
	    HttpServletRequest req,
	    HttpServletResponse resp
	) throws ServletException, IOException {
		handle( req, resp );
	}
	
	protected void handle(
	    HttpServletRequest req,
	    HttpServletResponse resp
	) throws ServletException, IOException {
	    resp.sendRedirect( getUrl(req, resp) );
	}
	
	protected String getUrl(
	    HttpServletRequest req,
	    HttpServletResponse resp
	) {
		String uri = req.getParameter( parameterName );
		
		// A missing, empty or rejected callback gives an empty redirect target rather than an
		// error.
		if( uri == null || uri.length() < 1 || !KeyUtil.isAllowed(req, uri, pattern) ) {
		    return "";
		} else {
		    // getId returns null when no matching cookie is present, and KeyUtil.buildURI receives
		    // that value as is.
		    StringBuilder builder = new StringBuilder( KeyUtil.buildURI(uri, getId( req, resp )) );
		    
		    // Every request parameter except the callback itself is carried over.
		    String params = KeyUtil.buildParameters( req, parameterName );
		    if( params.length() > 0 ) {
		    	if( builder.indexOf("?") != -1 ) {
		    	    builder.append( "&");
		    	} else {
		    	    builder.append( "?");
		    	}
		    	builder.append( params );
		    }
		    
		    return builder.toString();
		}
	}
	
	protected String getId(
	    HttpServletRequest req,
	    HttpServletResponse resp
	) {
	    Cookie[] cookies = req.getCookies();
	    if( cookies == null || cookies.length < 1 ) {
		return null;
	    } else {
		for( Cookie cookie : cookies ) {
		    // The first cookie named Session.SESSION_ID_KEY is used, and any later cookie with the
		    // same name is ignored.
		    if( cookie.getName().equals(Session.SESSION_ID_KEY) ) {
			return cookie.getValue();
		    }
		}
	    }
	    
	    return null;
	}
}

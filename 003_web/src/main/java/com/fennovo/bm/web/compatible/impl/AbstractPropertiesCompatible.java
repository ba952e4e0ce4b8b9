/*
 * Builds a User by walking object paths read from /WEB-INF/compatible.properties. For each path,
 * the first element names a root object that a subclass fetches. Each later element then either
 * looks up a Map key or calls a no-argument getter. A null anywhere along the way, or a failed
 * getter call, yields null rather than an error.
 */
package com.fennovo.bm.web.compatible.impl;

import com.fennovo.bm.web.session.User;

import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractPropertiesCompatible extends AbstractConfigCompatible {
    private static String CONFIG_LOCATION = "/WEB-INF/compatible.properties"; 
    
    protected static String PROPERTIES_USERID_KEY =  "user.id";
    protected static String PROPERTIES_OPERATORID_KEY =  "operator.id";
    protected static String PROPERTIES_LOGINNAME_KEY = "login.name";
    
    @Override
    protected String getPropertiesUserIdKey() {
        return PROPERTIES_USERID_KEY;
    }

    @Override
    protected String getPropertiesOperatorIdKey() {
	return PROPERTIES_OPERATORID_KEY;
    }

    @Override
    protected String getPropertiesLoginNameKey() {
	return PROPERTIES_LOGINNAME_KEY;
    }
    
    @Override
    protected String getConfigLocation() {
	// setServletContext must have been called before the first lookup, because the path is
	// resolved through the servlet context.
	return getServletContext().getRealPath( CONFIG_LOCATION );
    }
    
    @Override
    public User getSessionLocal(
	    HttpServletRequest req,
	    HttpServletResponse resp,
	    String appName
    ) {
	// getUserIdKeys runs first, so it is the call that triggers loading the properties file.
	return new User(
		getValue( req, resp, getUserIdKeys() ),
		getValue( req, resp, getOperatorIdKeys() ),
		getValue( req, resp, getLoginNameKeys() ),
		appName
	);
    }
    
    protected String getValue(
	    HttpServletRequest req,
	    HttpServletResponse resp,
	    String[] keys
    ) {
	if( keys == null || keys.length < 1 ) {
	    return null;
	} else {
	    // Example: for keys [loginUser, id], the root loginUser is fetched, and then getByKeys
	    // reads its id entry or calls getId().
	    return getByKeys( keys, getRoot(req, resp, keys[0]) );
	}
    }
    
    protected abstract Object getRoot(
	    HttpServletRequest req,
	    HttpServletResponse resp,
	    String rootKey
    );
    
    protected String getByKeys( String[] keys, Object root ) {
	Object object = root;
	// The loop starts at 1 because keys[0] already chose the root. With a single key, the root
	// itself is returned.
	for( int i=1; i<keys.length; i++ ) {
	    if( object == null ) {
		return null;
	    } else if( object instanceof Map<?, ?> ) {
		object = ( (Map<?, ?>)object ).get( keys[i] );
	    } else {
		object = getFieldValue( keys[i], object );
	    }
	}
	
	// The final object must be a String or null; anything else makes this cast throw
	// ClassCastException.
	return (String)object;
    }
    
    protected Object getFieldValue( String fieldName,Object object ) {
	try {
	    Class<?> clazz=object.getClass();
	    Method method=clazz.getMethod("get"+titleToUpperCase(fieldName));
	    return method.invoke(object);
	} catch (Exception e) {
	    e.printStackTrace();
	    return null;
	}
    }
  
    protected static String titleToUpperCase(String s) {
	// Only the first character is capitalised, so id becomes Id. An empty segment throws here, and
	// getFieldValue catches it.
	StringBuilder stringBuilder = new StringBuilder(s.substring(0,1).toUpperCase());
	stringBuilder.append(s.subSequence(1,s.length()));
	return stringBuilder.toString();
    }
}

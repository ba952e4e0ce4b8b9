/*
 * Lazily loads a properties file and turns three of its entries into key paths for a user id, an
 * operator id and a login name. The first getter to find its path still null takes a class-wide
 * lock and runs init. Init reads the file at getConfigLocation() and sets every path it finds in
 * one pass. Subclasses supply the file location and the three property names.
 */
package com.fennovo.bm.web.compatible.impl;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public abstract class AbstractConfigCompatible extends ServletCompatible {
    private String[] userIdKeys = null;
    private String[] operatorIdKeys = null;
    private String[] loginNameKeys = null;
    
    protected String[] getUserIdKeys() {
	// Null means either not yet loaded or not configured. While the property is absent, each call
	// takes the lock and reads the file again.
	if(userIdKeys == null) {
	    synchronized( AbstractConfigCompatible.class ) {
		// A missing or unreadable file surfaces as an unchecked IllegalStateException that wraps
		// the cause.
		try {
		    this.init( getConfigLocation() );
		} catch (FileNotFoundException e) {
		    throw new IllegalStateException(e);
		} catch( IOException e ) {
		    throw new IllegalStateException(e);
		}
	    }
	}
	
	return userIdKeys;
    }
    
    protected String[] getOperatorIdKeys() {
	if(operatorIdKeys == null) {
	    synchronized( AbstractConfigCompatible.class ) {
		try {
		    this.init( getConfigLocation() );
		} catch (FileNotFoundException e) {
		    throw new IllegalStateException(e);
		} catch( IOException e ) {
		    throw new IllegalStateException(e);
		}
	    }
	}
	
	return operatorIdKeys;
    }
    
    protected String[] getLoginNameKeys() {
	if(loginNameKeys == null) {
	    synchronized( AbstractConfigCompatible.class ) {
		try {
		    this.init( getConfigLocation() );
		} catch (FileNotFoundException e) {
		    throw new IllegalStateException(e);
		} catch( IOException e ) {
		    throw new IllegalStateException(e);
		}
	    }
	}
	
	return loginNameKeys;
    }
    
    protected abstract String getPropertiesUserIdKey();
    protected abstract String getPropertiesOperatorIdKey();
    protected abstract String getPropertiesLoginNameKey();

    protected abstract String getConfigLocation();
    
    protected void init( String location ) throws FileNotFoundException, IOException {
	Properties properties = new Properties();
	// The stream is closed in finally, so a failed load does not leave the file open.
	FileInputStream input = new FileInputStream( location );
	try {
	    properties.load( input );
	} finally {
	    input.close();
	}
	
	String temp = properties.getProperty( getPropertiesUserIdKey() );
	if( temp != null && temp.length() > 0 ) {
	    // Dots and dashes both split the value: loginUser.id gives [loginUser, id], and a-b.c
	    // gives [a, b, c]. A missing or empty value leaves the path unchanged.
	    userIdKeys = temp.replace('.', '-').split( "-" );
	}
	
	temp = properties.getProperty( getPropertiesOperatorIdKey() );
	if( temp != null && temp.length() > 0 ) {
	    operatorIdKeys = temp.replace('.', '-').split( "-" );
	}

	temp = properties.getProperty( getPropertiesLoginNameKey() );
	if( temp != null && temp.length() > 0 ) {
	    loginNameKeys = temp.replace('.', '-').split( "-" );
	}
    }
}

/*
 * Unchecked exception thrown when request bytes name a class that cannot be loaded; the
 * two-argument constructor takes the cause first.
 */
package com.fennovo.bm.rmc.exception;

public class SerializationException extends RuntimeException {
    private static final long serialVersionUID = 1L;  
    public SerializationException(Throwable e, String message) {  
        super(message, e);  
    }  
    public SerializationException(Throwable e) {  
        super(e);  
    }  
    public SerializationException(String message) {  
        super(message);  
    }  
}

/*
 * Unchecked exception used to report a failed remote call to the caller; every constructor only
 * forwards a message, a cause, or both.
 */
package com.fennovo.bm.rmc.exception;

/**
 *@description 系统运行时异常，一般用来包装业务运行时异常抛回调方
 */
public class RmcException extends RuntimeException {
    private static final long serialVersionUID = 1L;  
    public RmcException(Throwable e, String message) {  
        super(message, e);  
    }  
    public RmcException(Throwable e) {  
        super(e);  
    }  
    public RmcException(String message) {  
        super(message);  
    }  
}

/*
 * Unchecked exception for the service side. Every constructor only forwards to RuntimeException,
 * and the two-argument form takes the cause first but passes the message first.
 */
package com.fennovo.bm.rmc.exception;

/**
 *@description 提供服务方 Rmc基础组件运行时异常
 */
public class RmcServiceException extends RuntimeException {
    private static final long serialVersionUID = 1L;  
    public RmcServiceException(Throwable e, String message) {  
        super(message, e);  
    }  
    public RmcServiceException(Throwable e) {  
        super(e);  
    }  
    public RmcServiceException(String message) {  
        super(message);  
    }  
}

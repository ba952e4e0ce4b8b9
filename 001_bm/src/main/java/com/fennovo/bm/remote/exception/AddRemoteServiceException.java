/*
 * Unchecked exception for failures while adding a remote service, for example when ServiceManager
 * is given a file that is not a jar or zip.
 */
package com.fennovo.bm.remote.exception;

/**
 * 增加远程调用服务异常
 */
public class AddRemoteServiceException extends RuntimeException{

    private static final long serialVersionUID = 1L;

    public AddRemoteServiceException(Throwable throwable, String message) {
        super(message, throwable);
    }

    public AddRemoteServiceException(Throwable throwable) {
        super(throwable);
    }

    public AddRemoteServiceException(String message) {
        super(message);
    }
}

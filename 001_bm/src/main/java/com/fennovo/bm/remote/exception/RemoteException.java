/*
 * Unchecked exception for remote-service setup failures, such as RemoteService failing to
 * instantiate an annotated class.
 */
package com.fennovo.bm.remote.exception;

/**
 * 该异常为调用远程服务异常
 */
public class RemoteException extends RuntimeException{

    private static final long serialVersionUID = 1L;

    public RemoteException(Throwable throwable, String message) {
        super(message, throwable);
    }

    public RemoteException(Throwable throwable) {
        super(throwable);
    }

    public RemoteException(String message) {
        super(message);
    }

}

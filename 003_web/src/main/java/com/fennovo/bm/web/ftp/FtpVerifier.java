package com.fennovo.bm.web.ftp;

import com.fennovo.bm.remote.tool.Verifier;

/**
 * FTP校验
 * 
 */
public interface FtpVerifier<T> extends Verifier<T> {

    /**
     * 对数据进行修改
     * 
     * @param t
     */
    void modify(T t);
}

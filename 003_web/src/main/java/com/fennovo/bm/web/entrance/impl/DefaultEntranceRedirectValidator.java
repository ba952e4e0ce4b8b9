/*
 * Approves a redirect only when KeyUtil finds no key in the request: a null key gives true, and
 * any key gives false.
 */
package com.fennovo.bm.web.entrance.impl;

import com.fennovo.bm.web.entrance.EntranceRedirectValidator;
import com.fennovo.bm.web.util.KeyUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 默认的重定向验证器
 * 
 */
public class DefaultEntranceRedirectValidator implements EntranceRedirectValidator {
    
    public boolean validate(HttpServletRequest req, HttpServletResponse resp) {
        if(KeyUtil.getKey(req) == null){
            return true;
        }
        return false;
    }
}

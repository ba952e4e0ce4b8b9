/*
 * Records a logged-in user under the servlet container's session id, and returns that id to the
 * browser as a cookie whose path is the whole site.
 */
package com.fennovo.bm.web.entrance.impl;

import com.fennovo.bm.web.entrance.Entrance;
import com.fennovo.bm.web.session.Session;
import com.fennovo.bm.web.session.User;
import com.fennovo.bm.web.session.impl.BmSession;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 默认的会话创建入口 实现
 *
 */
public class DefaultEntrance implements Entrance {

    public void enter(HttpServletRequest request, HttpServletResponse response, User user) {
        // The id is the container's session id, and a session is created if the request has none;
        // subclasses may override getId to supply another id.
        String id = getId(request);
        
        BmSession.session.put(id, user);
        
        Cookie cookie =new Cookie(Session.SESSION_ID_KEY, id);
        cookie.setPath("/");
        // Kept from page scripts, and sent over https alone when the login came that way.
        cookie.setHttpOnly(true);
        cookie.setSecure(request.isSecure());
        response.addCookie(cookie);
    }
    
    protected String getId(HttpServletRequest request) {
        return request.getSession().getId();
    }
}

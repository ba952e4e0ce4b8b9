/*
 * Contract for acting on a request and its response with an already resolved User.
 */
package com.fennovo.bm.web.entrance;

import com.fennovo.bm.web.session.User;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface Entrance {
    void enter(
	    HttpServletRequest req,
	    HttpServletResponse resp,
	    User user
    );
}

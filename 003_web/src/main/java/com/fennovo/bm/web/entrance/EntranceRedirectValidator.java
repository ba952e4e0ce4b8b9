/*
 * Contract that decides whether a request should be sent to the entrance redirect (true) or passed
 * on.
 */
package com.fennovo.bm.web.entrance;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface EntranceRedirectValidator {
    boolean validate(
	    HttpServletRequest request,
	    HttpServletResponse response
    );
}

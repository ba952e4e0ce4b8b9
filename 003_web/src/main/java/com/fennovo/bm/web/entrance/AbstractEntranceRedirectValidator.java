/*
 * Base for validators that need the servlet context. EntranceFilter sets servletContext and then
 * calls the no-op init.
 */
package com.fennovo.bm.web.entrance;

import javax.servlet.ServletContext;

public abstract class AbstractEntranceRedirectValidator implements EntranceRedirectValidator {
    protected ServletContext servletContext;
    
    protected void init() {
    }
}

/*
 * Wraps every Runnable so the created thread runs it inside doPrivileged, under the access control
 * context captured at construction and with the context class loader captured there. Construction
 * fails early if that context lacks setContextClassLoader permission.
 */
package com.fennovo.bm.rmc.threadfactory;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class PrivilegedRmcThreadFactory extends DefaultRmcThreadFactory {

    private ClassLoader threadClassLoader;
    private AccessControlContext context;

    public PrivilegedRmcThreadFactory(String prefix) {
        super(prefix);
        init();
    }

    public PrivilegedRmcThreadFactory(String prefix, final ThreadGroup group) {
        super(prefix, group);
        init();
    }

    /**
     * Captures the constructing thread's loader and context; checkPermission throws
     * AccessControlException if setContextClassLoader is denied.
     */
    private void init() {
        threadClassLoader = Thread.currentThread().getContextClassLoader();
        context = AccessController.getContext();
        context.checkPermission(
                new RuntimePermission("setContextClassLoader"));
    }

    @Override
    public Thread newThread(final Runnable r) {
        return super.newThread(new Runnable() {
            @Override
            public void run() {
                AccessController.doPrivileged(new PrivilegedAction<Object>() {
                    @Override
                    public Object run() {
                        // Set per task, so it runs with the captured loader rather than one
                        // inherited from whichever thread called newThread.
                        Thread.currentThread().setContextClassLoader(threadClassLoader);
                        r.run();
                        return null;
                    }
                }, context);
            }
        });
    }
}

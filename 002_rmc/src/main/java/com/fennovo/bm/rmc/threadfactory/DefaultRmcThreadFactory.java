/*
 * Names each thread as the prefix plus a counter starting at 1, such as rmc-test-1 and then
 * rmc-test-2. Threads are non-daemon, so running ones keep the JVM alive.
 */
package com.fennovo.bm.rmc.threadfactory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程名为前缀加序号，非守护线程
 */
public class DefaultRmcThreadFactory implements ThreadFactory {

    private final AtomicInteger number = new AtomicInteger(1);
    private final String prefix;
    /**
     * Null leaves the choice of group to Thread, which then uses the creating thread's group.
     */
    private final ThreadGroup group;

    public DefaultRmcThreadFactory(String prefix) {
        this(prefix, null);
    }

    public DefaultRmcThreadFactory(String prefix, ThreadGroup group) {
        this.prefix = prefix;
        this.group = group;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(group, r, prefix + number.getAndIncrement());
        thread.setDaemon(false);
        return thread;
    }
}

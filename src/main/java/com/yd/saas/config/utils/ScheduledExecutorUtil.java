/*
 * One process-wide scheduler with two threads, shared through the single instance; callers submit
 * their report tasks to it.
 */
package com.yd.saas.config.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One shared background scheduler for the SDK's reports.
 */
public class ScheduledExecutorUtil {
    private static final ScheduledExecutorUtil INSTANCE = new ScheduledExecutorUtil();
    /**
     * Created with the class and not shut down here; its two core threads stay alive between
     * tasks.
     */
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);

    public static ScheduledExecutorUtil getInstance() {
        return INSTANCE;
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }
}

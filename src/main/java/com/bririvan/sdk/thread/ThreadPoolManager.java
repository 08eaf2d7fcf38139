package com.bririvan.sdk.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the DM SDK (server requests, channel loads). They are daemons, so they
 * never keep the process alive.
 */
public final class ThreadPoolManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(ThreadPoolManager::newThread);

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public static Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "dm-sdk");
        thread.setDaemon(true);
        return thread;
    }
}

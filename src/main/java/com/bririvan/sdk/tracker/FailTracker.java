package com.bririvan.sdk.tracker;

import com.bririvan.sdk.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the aggregated requests that ended without an ad, for the log.
 */
public final class FailTracker {
    private static final AtomicInteger FAILS = new AtomicInteger();

    public static void record() {
        Logger.debug("聚合请求失败次数: " + FAILS.incrementAndGet());
    }
}

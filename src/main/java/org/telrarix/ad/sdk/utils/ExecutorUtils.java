package org.telrarix.ad.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtils {

    /**
     * Runs background work one task at a time, in order.
     */
    public static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();
}

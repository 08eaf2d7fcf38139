package com.yd.saas.config.utils;

import android.util.Log;

/**
 * Debug logging of the YD SDK, on when isDebug is set (YdConfig.init's enableMeta).
 */
public final class LogcatUtil {
    public static boolean isDebug;

    private LogcatUtil() {
    }

    public static void d(String msg) {
        d("YdSDK", msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    /** Errors are logged even when debugging is off. */
    public static void debug(Throwable t) {
        Log.w("YdSDK", t);
    }
}

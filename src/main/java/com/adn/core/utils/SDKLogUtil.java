/*
 * Passes SDK debug messages straight to Android's Log.d under the caller's tag.
 */
package com.adn.core.utils;

import android.util.Log;

/**
 * The Mango SDK's log.
 */
public final class SDKLogUtil {
    private SDKLogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

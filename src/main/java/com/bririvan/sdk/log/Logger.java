/*
 * Writes the DM SDK's error and debug lines to Android's log under one fixed tag.
 */
package com.bririvan.sdk.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "DMAdSdk";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}

package org.telrarix.ad.sdk.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "telrarix";

    public static void e(String message) {
        // Log refuses a null message; exceptions may have none.
        Log.e(TAG, String.valueOf(message));
    }
}

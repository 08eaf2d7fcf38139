package com.yd.saas.dm.config;

import android.content.Context;

import com.bririvan.sdk.platform.DMAdSdk;

import java.util.function.Consumer;

/**
 * Sets the DM SDK up once per process with the app id of the first source that has one; answers
 * Boolean.TRUE, or FALSE when the source's app id is blank.
 */
public final class DmAdManagerHolder {
    private static boolean initialized;

    private DmAdManagerHolder() {
    }

    public static synchronized void init(Context context, String appId, Consumer<Boolean> callback) {
        if (appId == null || appId.trim().isEmpty()) {
            callback.accept(Boolean.FALSE);
            return;
        }
        if (!initialized) {
            DMAdSdk.getInstance().init(appId);
            initialized = true;
        }
        callback.accept(Boolean.TRUE);
    }
}

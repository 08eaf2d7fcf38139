package com.yd.saas.xf.config;

import android.content.Context;

import com.shu.priory.IFLYAdSDK;

import java.util.function.Consumer;

/**
 * Sets the iFLYTEK SDK up once per process; every call then answers Boolean.TRUE.
 */
public final class XFAdManagerHolder {
    private static boolean initialized;

    private XFAdManagerHolder() {
    }

    public static synchronized void init(Context context, Consumer<Boolean> callback) {
        if (!initialized) {
            IFLYAdSDK.init(context.getApplicationContext());
            initialized = true;
        }
        callback.accept(Boolean.TRUE);
    }
}

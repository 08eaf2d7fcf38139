/*
 * An eagerly created singleton wrapping one private SharedPreferences file named yd_saas. init
 * must be called with a Context before preferences is set.
 */
package com.yd.saas.config.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The YD SDK's preferences file.
 */
public final class SPUtil {
    private static final SPUtil INSTANCE = new SPUtil();
    private SharedPreferences preferences;

    private SPUtil() {
    }

    public static SPUtil getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences("yd_saas", Context.MODE_PRIVATE);
    }
}

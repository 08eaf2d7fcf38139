package com.lanmelor;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's unique id is its ANDROID_ID, and "" when the device has none.
 */
public class DeviceIdProvider {
    public CharSequence getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

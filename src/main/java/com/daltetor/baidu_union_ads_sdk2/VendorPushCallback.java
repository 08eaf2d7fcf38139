/*
 * Callbacks for push tokens, push events and errors, each tagged with the platform name; every
 * argument is declared non-null.
 */
package com.daltetor.baidu_union_ads_sdk2;

import androidx.annotation.NonNull;

public interface VendorPushCallback {
    void onToken(@NonNull String platform, @NonNull String token);

    void onPushEvent(@NonNull String platform, @NonNull String type, @NonNull String payload);

    void onError(@NonNull String platform, @NonNull String message);
}

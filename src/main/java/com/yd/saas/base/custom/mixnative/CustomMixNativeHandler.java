package com.yd.saas.base.custom.mixnative;

import android.content.Context;

import com.yd.saas.config.exception.YdError;

import java.util.Map;
import java.util.function.Consumer;

/**
 * A mixed-native adapter of the app's own, named by a YD source and run by CustomMixNativeBridge;
 * it hands its loaded ad to onNativeAdLoaded, or its failure to onNativeAdLoadError.
 */
public abstract class CustomMixNativeHandler {
    Consumer<CustomNativeAd> loaded;
    Consumer<YdError> failed;

    public abstract void loadNative(Context context, Map<String, Object> serverExtras);

    public abstract void loadExpress(Context context, Map<String, Object> serverExtras, float expressViewWidth, float expressViewHeight);

    protected void onNativeAdLoaded(CustomNativeAd nativeAd) {
        loaded.accept(nativeAd);
    }

    /** A failed load, with the adapter's (numeric) code and message. */
    protected void onNativeAdLoadError(String code, String msg) {
        failed.accept(YdError.create(Integer.parseInt(code), msg));
    }
}

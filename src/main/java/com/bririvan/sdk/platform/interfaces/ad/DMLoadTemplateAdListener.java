package com.bririvan.sdk.platform.interfaces.ad;

/**
 * Load result of a banner or interstitial template ad, on the main looper.
 */
public interface DMLoadTemplateAdListener {
    void onFailed(int code, String message);

    void onSuccess(DMTemplateAd ad);
}

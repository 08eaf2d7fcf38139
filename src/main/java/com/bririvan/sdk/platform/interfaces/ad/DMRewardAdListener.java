package com.bririvan.sdk.platform.interfaces.ad;

/**
 * Load and render results of a reward video, on the main looper; the SDK renders it after loading.
 */
public interface DMRewardAdListener {
    void onLoadSuccess(DMTemplateAd ad);

    void onLoadFail(int code, String message);

    void onRenderSuccess(DMTemplateAd ad);

    void onRenderFail(int code, String message);
}

package com.bririvan.sdk.platform.interfaces.ad;

/**
 * Results of the aggregated splash: the winning channel's ad, then that ad's render result once the
 * caller has started rendering it.
 */
public interface DMSplashAdListener {
    void onLoadSuccess(DMTemplateAd ad);

    void onLoadFail(int code, String message);

    void onRenderSuccess(DMTemplateAd ad);

    default void onRenderFail(int code, String message) {
    }
}

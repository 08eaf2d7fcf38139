package com.yd.saas.base.custom.Interstitial;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.custom.CustomAdapter;

import java.util.Map;

/**
 * An interstitial adapter of the app's own, named by a YD source and run by
 * CustomInterstitialBridge.
 */
public abstract class CustomInterstitialAdapter extends CustomAdapter {
    protected ImpressionEventListener mImpressionEventListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras);

    public abstract void show(Activity activity);

    public interface ImpressionEventListener {
        void onInterstitialAdShow();

        void onInterstitialAdClicked();

        void onInterstitialAdClose();
    }
}

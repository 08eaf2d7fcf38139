package com.yd.saas.base.custom.spread;

import android.app.Activity;
import android.view.ViewGroup;

import com.yd.saas.base.custom.CustomAdapter;

import java.util.Map;

/**
 * A splash adapter of the app's own, named by a YD source and run by CustomSpreadBridge.
 */
public abstract class CustomSpreadAdapter extends CustomAdapter {
    protected ImpressionListener mImpressionListener;

    public abstract boolean isAdReady();

    public abstract void loadCustomNetworkAd(Activity activity, Map<String, Object> serverExtra, Map<String, Object> localExtras);

    public abstract void show(ViewGroup container);

    public interface ImpressionListener {
        void onSplashAdShow();

        void onSplashAdClicked();

        void onSplashAdDismiss();
    }
}

package com.yd.saas.base.adapter;

import android.app.Activity;

/**
 * An interstitial adapter: loaded once its ad can be shown, then shown on an activity.
 */
public abstract class AdViewInterstitialAdapter extends AdViewAdapter {

    public abstract void showInterstitial(Activity activity);

    protected void onLoadedEvent() {
        onLoaded();
    }
}

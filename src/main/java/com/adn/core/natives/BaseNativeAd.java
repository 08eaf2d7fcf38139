package com.adn.core.natives;

import android.view.View;
import android.view.ViewGroup;

/**
 * A network's native ad as the native adapter hands it on: the network's ad object, its view
 * (the whole rendered ad when express, else its media view), video URL and eCPM in cents.
 */
public abstract class BaseNativeAd<T> {

    public abstract T getAd();

    public abstract View getAdView();

    public abstract boolean isNativeExpress();

    public abstract String getVideoUrl();

    public abstract int getAdEcpm();

    /** The host's auction outcome; the reports already carry it, so nothing is kept. */
    public void biddingResult(boolean isWin, int secondPrice, int lossReason, int expectPrice) {
    }

    /** Takes the ad's view off the screen. */
    public void destroy() {
        View view = getAdView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

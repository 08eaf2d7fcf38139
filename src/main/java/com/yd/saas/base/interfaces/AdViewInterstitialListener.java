package com.yd.saas.base.interfaces;

/**
 * A YdInterstitial's events: onReceived once it can be shown, then the shared ones.
 */
public interface AdViewInterstitialListener extends AdViewListener {
    void onReceived();
}

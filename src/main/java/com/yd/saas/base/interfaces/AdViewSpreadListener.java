package com.yd.saas.base.interfaces;

/**
 * A YdSpread's events: onReceived once it can be shown, then the shared ones.
 */
public interface AdViewSpreadListener extends AdViewListener {
    void onReceived();
}

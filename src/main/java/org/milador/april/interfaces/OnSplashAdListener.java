package org.milador.april.interfaces;

import com.yd.saas.ydsdk.YdSpread;

/**
 * MgSplashManager's splash events: onLoad hands over the splash to show with show(ViewGroup);
 * onShow gets its eCPM in cents.
 */
public interface OnSplashAdListener {
    void onLoad(YdSpread splash);

    void onShow(int ecpm);

    void onClick();

    void onClose();

    void onError(String msg);
}

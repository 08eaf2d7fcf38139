package org.milador.april.interfaces;

import android.view.View;

/**
 * MgBannerManager's banner events; onShow gets the banner's eCPM in cents.
 */
public interface OnBannerAdListener {
    void onReceived(View view);

    void onShow(int ecpm);

    void onClick();

    void onClose();

    void onError(String msg);
}

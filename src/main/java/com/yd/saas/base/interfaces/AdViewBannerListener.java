package com.yd.saas.base.interfaces;

import android.view.View;

/**
 * A YdBanner's events: the winning banner's view, then the shared ones.
 */
public interface AdViewBannerListener extends AdViewListener {
    void onReceived(View view);
}

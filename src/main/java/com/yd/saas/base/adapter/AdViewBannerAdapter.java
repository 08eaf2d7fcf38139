package com.yd.saas.base.adapter;

import android.view.View;

/**
 * A banner adapter: loaded with the view the request hands to its listener.
 */
public abstract class AdViewBannerAdapter extends AdViewAdapter {
    private View bannerView;

    protected int getWidth() {
        return builder.getWidth();
    }

    protected int getHeight() {
        return builder.getHeight();
    }

    protected void onLoadedEvent(View view) {
        bannerView = view;
        onLoaded();
    }

    public View getBannerView() {
        return bannerView;
    }
}

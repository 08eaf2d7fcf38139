package com.yd.saas.base.interfaces;

import com.yd.saas.config.exception.YdError;

/**
 * The events every YD request reports; onAdClick gets the position key. Failures to load or to
 * show come to onAdFailed.
 */
public interface AdViewListener {
    void onAdExposure();

    void onAdClick(String key);

    void onClosed();

    void onAdFailed(YdError error);
}

package com.yd.saas.base.interfaces;

/**
 * A YdVideo's events: onReceived once it can be shown, then the shared ones (onAdExposure when
 * the video starts), completion and reward.
 */
public interface AdViewVideoListener extends AdViewListener {
    void onReceived();

    void onVideoCompleted();

    void onVideoReward();
}

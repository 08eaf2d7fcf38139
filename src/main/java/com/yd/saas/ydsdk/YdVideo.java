package com.yd.saas.ydsdk;

import android.content.Context;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.base.builder.InnerVideoBuilder;
import com.yd.saas.base.interfaces.AdViewVideoListener;

/**
 * A reward video of a YD position: onReceived once the winner can be shown, show plays it on the
 * builder's activity, then its events. The user id goes to the networks for the reward.
 */
public class YdVideo extends YdRequest {
    private final AdViewVideoListener listener;

    private YdVideo(Builder builder) {
        super(builder, AdViewVideoAdapter.class, builder.listener);
        listener = builder.listener;
    }

    public void requestRewardVideo() {
        load();
    }

    public void show() {
        if (ad != null) ((AdViewVideoAdapter) ad).showRewardVideo();
    }

    @Override
    public void onWin(AdViewAdapter winner) {
        super.onWin(winner);
        listener.onReceived();
    }

    @Override
    public void onVideoCompleted() {
        listener.onVideoCompleted();
    }

    @Override
    public void onReward() {
        listener.onVideoReward();
    }

    public static class Builder extends InnerVideoBuilder {
        private AdViewVideoListener listener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setVideoListener(AdViewVideoListener listener) {
            this.listener = listener;
            return this;
        }

        public YdVideo build() {
            return new YdVideo(this);
        }
    }
}

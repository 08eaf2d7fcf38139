/*
 * Adapts a CustomRewardVideoAdapter to the YD video flow. handle sets the load listener and
 * impression events, then starts the load with the source's server extras, and showRewardVideo
 * later plays the loaded ad.
 */
package com.yd.saas.base.custom.rewardvideo;

import android.app.Activity;

import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.custom.CustomAdapter;

import java.util.HashMap;

/**
 * Runs a custom reward-video adapter as a YD video adapter: its bid becomes the eCPM; play start is
 * the exposure, play end the completion.
 */
public class CustomRewardVideoBridge extends AdViewVideoAdapter {
    private final CustomRewardVideoAdapter custom;

    public CustomRewardVideoBridge(CustomRewardVideoAdapter custom) {
        this.custom = custom;
    }

    @Override
    public void handle(Activity activity) {
        custom.setLoadListener(() -> {
            setECPM(custom.getECPM());
            onLoadedEvent();
        }, this::disposeError);
        // Play start maps to the show event, play end to video completion, and onReward to the
        // reward event. Each is forwarded on its own, so completion and reward arrive whenever the
        // custom adapter sends them.
        custom.mImpressionEventListener = new CustomRewardVideoAdapter.ImpressionEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart() {
                onShowEvent();
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                onVideoCompletedEvent();
            }

            @Override
            public void onRewardedVideoAdPlayClicked() {
                onClickedEvent();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                onClosedEvent();
            }

            @Override
            public void onReward() {
                onRewardEvent();
            }
        };
        custom.loadCustomNetworkAd(getContext(), CustomAdapter.serverExtras(getAdSource()), new HashMap<>());
    }

    @Override
    public void showRewardVideo() {
        // Passes the current valid activity, or null when getActivityValid holds none.
        custom.show(getActivityValid().orElse(null));
    }
}

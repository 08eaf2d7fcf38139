package com.yd.saas.base.custom.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.custom.CustomAdapter;

import java.util.Map;

/**
 * A reward-video adapter of the app's own, named by a YD source and run by
 * CustomRewardVideoBridge.
 */
public abstract class CustomRewardVideoAdapter extends CustomAdapter {
    protected ImpressionEventListener mImpressionEventListener;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtras);

    public abstract void show(Activity activity);

    public interface ImpressionEventListener {
        void onRewardedVideoAdPlayStart();

        void onRewardedVideoAdPlayEnd();

        void onRewardedVideoAdPlayClicked();

        void onRewardedVideoAdClosed();

        void onReward();
    }
}

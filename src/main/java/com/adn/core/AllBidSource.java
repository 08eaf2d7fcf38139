package com.adn.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.adn.core.utils.model.AdPlatform;

import java.util.function.Consumer;

/**
 * One ad network's bid in an auction: it loads its ad for its platform's slot with a price (in
 * cents), shows it when it wins, and tells the adapter that built it about its ad's events.
 */
public abstract class AllBidSource {
    protected final AdPlatform.Platform platform;
    protected AdEventCallback callback;
    protected double price;

    protected AllBidSource(AdPlatform.Platform platform) {
        this.platform = platform;
    }

    public void setAdEventCallback(AdEventCallback callback) {
        this.callback = callback;
    }

    /** The loaded ad as the adapters take it (a BaseNativeAd for native sources). */
    public abstract Object adChip();

    public double getPrice() {
        return price;
    }

    /** Shows the ad on the activity (interstitial, reward video) or in the container (splash). */
    public abstract void show(Activity activity, ViewGroup container);

    public abstract boolean isReady();

    /** Loads the ad; answers its price, or null for no bid, on the main looper. */
    protected abstract void load(Context context, Consumer<Double> answer);

    public interface AllSourceFactory<T> {
        T create();
    }

    /** The ad's events; the reward-video ones only matter to reward adapters. */
    public interface AdEventCallback {
        void onShow();

        void onClick();

        void onDismiss();

        default void onRewardVideoPlayStart() {
        }

        default void onRewardedVideoAdPlayEnd() {
        }

        default void onReward() {
        }
    }
}

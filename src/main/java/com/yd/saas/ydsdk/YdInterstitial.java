/*
 * Runs an interstitial request. The Builder sets the key and listener, requestInterstitial starts
 * mediation, and onWin records the winner before calling onReceived. show then displays the
 * winner, which needs the builder to have been given an Activity.
 */
package com.yd.saas.ydsdk;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.base.builder.InnerBuilder;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;

/**
 * An interstitial of a YD position: onReceived once the winner can be shown, show puts it over
 * the builder's activity, then its events.
 */
public class YdInterstitial extends YdRequest {
    private final AdViewInterstitialListener listener;

    private YdInterstitial(Builder builder) {
        // Passing the same listener lets YdRequest report exposure, click, close and failure,
        // while onReceived is called from here.
        super(builder, AdViewInterstitialAdapter.class, builder.listener);
        listener = builder.listener;
    }

    public void requestInterstitial() {
        load();
    }

    /** Does nothing before the winner is received. */
    public void show() {
        // show also does nothing when the builder's Context is not an Activity, such as an
        // application context; the interstitial is always shown over that builder Context.
        if (ad != null && builder.getContext() instanceof Activity) {
            ((AdViewInterstitialAdapter) ad).showInterstitial((Activity) builder.getContext());
        }
    }

    @Override
    public void onWin(AdViewAdapter winner) {
        super.onWin(winner);
        listener.onReceived();
    }

    public static class Builder extends InnerBuilder {
        private AdViewInterstitialListener listener;

        public Builder(Context context) {
            super(context, null);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setInterstitialListener(AdViewInterstitialListener listener) {
            this.listener = listener;
            return this;
        }

        public YdInterstitial build() {
            return new YdInterstitial(this);
        }
    }
}

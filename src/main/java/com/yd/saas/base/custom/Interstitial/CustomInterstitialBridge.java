/*
 * Adapts a CustomInterstitialAdapter to the YD interstitial flow. handle wires the load and
 * impression callbacks, then starts the custom load with the source's server extras, and
 * showInterstitial later forwards to the custom show.
 */
package com.yd.saas.base.custom.Interstitial;

import android.app.Activity;

import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.custom.CustomAdapter;

import java.util.HashMap;

/**
 * Runs a custom interstitial adapter as a YD interstitial adapter: its bid becomes the eCPM, its
 * events the request's.
 */
public class CustomInterstitialBridge extends AdViewInterstitialAdapter {
    private final CustomInterstitialAdapter custom;

    public CustomInterstitialBridge(CustomInterstitialAdapter custom) {
        this.custom = custom;
    }

    @Override
    public void handle(Activity activity) {
        // The listeners are set before loadCustomNetworkAd so that a success or failure reported
        // during that call still reaches YD. The eCPM is set before onLoadedEvent so the bid is in
        // place when the load is reported.
        custom.setLoadListener(() -> {
            setECPM(custom.getECPM());
            onLoadedEvent();
        }, this::disposeError);
        custom.mImpressionEventListener = new CustomInterstitialAdapter.ImpressionEventListener() {
            @Override
            public void onInterstitialAdShow() {
                onShowEvent();
            }

            @Override
            public void onInterstitialAdClicked() {
                onClickedEvent();
            }

            @Override
            public void onInterstitialAdClose() {
                onClosedEvent();
            }
        };
        // The local extras map passed here is always a new, empty map.
        custom.loadCustomNetworkAd(getContext(), CustomAdapter.serverExtras(getAdSource()), new HashMap<>());
    }

    @Override
    public void showInterstitial(Activity activity) {
        custom.show(activity);
    }
}

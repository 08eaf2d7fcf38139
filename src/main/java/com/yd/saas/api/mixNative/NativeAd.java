/*
 * Links one mixed-native request to the mediation's result. onWin keeps the winning adapter and
 * reports the ad as loaded. After that, the material, eCPM, prepare and release all go to that
 * adapter. Impressions, clicks, closes and later failures go to the event listener, each with the
 * container last given to renderAdContainer.
 */
package com.yd.saas.api.mixNative;

import android.view.View;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.adapter.Mediation;
import com.yd.saas.config.exception.YdError;

/**
 * A mixed-native request and, once won, its ad: the winner's material and eCPM, the app's views
 * registered by prepare, and the ad's events passed to the event listener with the container that
 * renderAdContainer gave.
 */
public class NativeAd implements Mediation.Events {
    private final NativeLoadListener loadListener;
    /**
     * Null until onWin, so the getters, prepare and release need the ad to have loaded first.
     */
    private AdViewNativeAdapter adapter;
    private NativeEventListener eventListener;
    /**
     * Null until renderAdContainer is called, so events before that call carry a null container.
     */
    private NativeAdView container;

    public NativeAd(NativeLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public boolean isNativeExpress() {
        return adapter.isNativeExpress();
    }

    public NativeMaterial getAdMaterial() {
        return adapter.getAdMaterial();
    }

    /** The click areas come with prepare. */
    public void renderAdContainer(NativeAdView container, View clickView) {
        this.container = container;
    }

    public int getECPM() {
        return adapter.getECPM();
    }

    public void prepare(NativePrepareInfo info) {
        adapter.prepare(info);
        // A tap on each click view is reported through onClick, so the listener sees it the same
        // way it sees the network's clicks.
        for (View view : info.clickViews) {
            view.setOnClickListener(v -> onClick());
        }
        if (info.closeView != null) {
            info.closeView.setOnClickListener(v -> onClose());
        }
    }

    public void release() {
        adapter.destroy();
    }

    public void setNativeEventListener(NativeEventListener listener) {
        eventListener = listener;
    }

    @Override
    public void onWin(AdViewAdapter winner) {
        adapter = (AdViewNativeAdapter) winner;
        loadListener.onNativeAdLoaded(this);
    }

    @Override
    public void onFail(YdError error) {
        // A null adapter means nothing has won yet, so the error fails the load. After a win, the
        // error belongs to the shown ad and is dropped when no event listener is set.
        if (adapter == null) {
            loadListener.onAdFailed(error);
        } else if (eventListener != null) {
            eventListener.onAdFailed(container, error);
        }
    }

    @Override
    public void onShow() {
        if (eventListener != null) eventListener.onAdImpressed(container);
    }

    @Override
    public void onClick() {
        if (eventListener != null) eventListener.onAdClicked(container);
    }

    @Override
    public void onClose() {
        if (eventListener != null) eventListener.onAdClose(container);
    }
}

package com.yd.saas.base.custom.mixnative;

import android.content.Context;

import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;

/**
 * A native ad of a custom adapter: the network's ad object, its material, and the events it tells
 * YD through mEventListener.
 */
public abstract class CustomNativeAd {
    final Object ad;
    protected EventListener mEventListener;

    public CustomNativeAd(Context context, Object ad) {
        this.ad = ad;
        init(ad);
    }

    public interface EventListener {
        void onNativeAdShow();

        void onNativeAdClose();

        void onNativeAdClicked();
    }

    public abstract void init(Object ad);

    public abstract NativeMaterial createNativeMaterial(Object ad);

    public abstract boolean isNativeExpress();

    public abstract int getC2SBiddingECPM();

    public abstract void biddingResult(boolean isWin, int secondPrice, int lossReason, int expectPrice);

    /** Registers the app's views of a self-rendered ad with the network. */
    public abstract void render(Object ad, NativePrepareInfo info);

    /** After destroy no more events reach YD. */
    public void destroy() {
        mEventListener = null;
    }
}

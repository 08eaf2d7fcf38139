// Stand-in for the iFLYTEK ad SDK (com.shu.priory, not on a registry): the banner, itself the ad
// box. Exposure is reported when the loaded banner is attached to a window; the box reports
// clicks, its corner control closes.
package com.shu.priory;

import android.app.Activity;
import android.widget.FrameLayout;

import com.shu.priory.listener.IFLYAdListener;

public class IFLYBannerAd extends FrameLayout {
    private final AdBox ad;
    private IFLYAdListener listener;

    private IFLYBannerAd(Activity activity, String posId) {
        super(activity);
        ad = new AdBox(activity, posId);
        AdBox.fill(this, () -> {
            if (listener != null) listener.onAdClick();
        }, "×", () -> {
            if (listener != null) listener.onAdClose();
        });
    }

    public static IFLYBannerAd createBannerAd(Activity activity, String posId) {
        return new IFLYBannerAd(activity, posId);
    }

    public void setParameter(String key, Object value) {
        ad.setParameter(key, value);
    }

    public void loadAd(IFLYAdListener adListener) {
        ad.load(error -> {
            if (error != null) {
                adListener.onAdFailed(error);
            } else {
                listener = adListener;
                adListener.onAdReceive();
            }
        });
    }

    public double getPrice() {
        return ad.price();
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onAdExposure();
    }
}

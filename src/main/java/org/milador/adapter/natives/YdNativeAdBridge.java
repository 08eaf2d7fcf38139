/*
 * Wraps a core BaseNativeAd as the host's CustomNativeAd. Bidding results, eCPM, the express flag,
 * the ad view and destroy are all passed to the wrapped ad. The material it builds gives only the
 * video URL and the ad view; its other fields return empty strings, an empty list, null, false or
 * zero. The notify methods forward show, close and click to the host's mEventListener, and
 * AllNativeAdapter calls them from its source callbacks.
 */
package org.milador.adapter.natives;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.adn.core.natives.BaseNativeAd;
import com.adn.core.utils.SDKLogUtil;
import com.yd.saas.api.mixNative.NativeAdAppInfo;
import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.custom.mixnative.CustomNativeAd;
import com.yd.saas.common.util.feature.Size;

import java.util.Collections;
import java.util.List;

public class YdNativeAdBridge extends CustomNativeAd {
    private final String TAG = "MgSDK_BID " + this.getClass().getSimpleName();
    protected final BaseNativeAd<?> coreNativeAd;

    public YdNativeAdBridge(@NonNull Context context, @NonNull BaseNativeAd<?> nativeAd) {
        // The parent is given the wrapped ad's underlying object from getAd, while the core
        // wrapper itself is kept for delegation.
        super(context, nativeAd.getAd());
        this.coreNativeAd = nativeAd;
    }

    @Override
    public void biddingResult(boolean isWin, int secondPrice, int lossReason, int expectPrice) {
        // Passes the host's bidding outcome to the core ad unchanged.
        coreNativeAd.biddingResult(isWin, secondPrice, lossReason, expectPrice);
    }

    @Override
    public NativeMaterial createNativeMaterial(Object ad) {
        // The ad argument is ignored; every value is read from coreNativeAd or fixed. Text fields
        // return empty strings rather than null.
        return new NativeMaterial() {
            @Override
            public String getMainImageUrl() {
                return "";
            }

            @Override
            public String getIconUrl() {
                return "";
            }

            @Override
            public String getVideoUrl() {
                return coreNativeAd.getVideoUrl();
            }

            @Override
            public List<String> getImageUrlList() {
                return Collections.emptyList();
            }

            @Override
            public String getTitle() {
                return "";
            }

            @Override
            public String getDescription() {
                return "";
            }

            @Override
            public String getCallToAction() {
                return "";
            }

            @Override
            public View getAdMediaView() {
                // Calls the bridge's getAdView, so every call asks coreNativeAd for its view
                // again.
                return getAdView();
            }

            @Override
            public String getAdLogoUrl() {
                return "";
            }

            @Override
            public boolean isNativeAppAd() {
                return false;
            }

            @Override
            public NativeAdAppInfo getAdAppInfo() {
                return null;
            }

            @Override
            public Bitmap getAdLogoBitmap() {
                return null;
            }

            @Override
            public Bitmap getAdLogo() {
                return null;
            }

            @Override
            public Size getSize() {
                return null;
            }

            @Override
            public int getAdType() {
                return 0;
            }

            @Override
            public double getVideoDuration() {
                return 0;
            }
        };
    }

    @Override
    public void destroy() {
        // Releases the parent's state first, then the wrapped core ad.
        super.destroy();
        coreNativeAd.destroy();
    }

    @Override
    public int getC2SBiddingECPM() {
        // The eCPM the host uses for client-side bidding is the core ad's getAdEcpm value.
        return coreNativeAd.getAdEcpm();
    }

    @Override
    public boolean isNativeExpress() {
        return coreNativeAd.isNativeExpress();
    }

    public View getAdView() {
        return coreNativeAd.getAdView();
    }

    /**
     * Does nothing here; the view shown is the one coreNativeAd.getAdView returns.
     */
    @Override
    public void render(Object ad, NativePrepareInfo info) {

    }

    @Override
    public void init(Object ad) {

    }

    /**
     * Each notify method does nothing when the host has not set mEventListener.
     */
    public void notifyShow() {
        SDKLogUtil.d(TAG, "notifyShow: ");
        if (mEventListener != null) mEventListener.onNativeAdShow();
    }

    public void notifyDismiss() {
        SDKLogUtil.d(TAG, "notifyDismiss: ");
        if (mEventListener != null) mEventListener.onNativeAdClose();
    }

    public void notifyClick() {
        SDKLogUtil.d(TAG, "notifyClick: ");
        if (mEventListener != null) mEventListener.onNativeAdClicked();
    }
}

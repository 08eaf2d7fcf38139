/*
 * Adapts a CustomMixNativeHandler to the YD native flow. handle installs the loaded and failed
 * consumers, then asks for an express ad at the request's width and height. The loaded
 * CustomNativeAd is kept in nativeAd, and every later call (bidding result, express check,
 * material, prepare) is delegated to it, so those calls need a successful load first.
 */
package com.yd.saas.base.custom.mixnative;

import android.app.Activity;

import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.base.custom.CustomAdapter;

/**
 * Runs a custom mixed-native adapter as a YD native adapter: it loads the express ad of the
 * request's size; the loaded ad's bid becomes the eCPM and its events the request's, its failure
 * the request's error.
 */
public class CustomMixNativeBridge extends AdViewNativeAdapter implements BiddingResult {
    private final CustomMixNativeHandler custom;
    /**
     * This stays null until the handler reports a loaded ad; destroy checks for that.
     */
    private CustomNativeAd nativeAd;

    public CustomMixNativeBridge(CustomMixNativeHandler custom) {
        this.custom = custom;
    }

    @Override
    public void handle(Activity activity) {
        // Stores the ad, routes its show, close and click events to the request's, and sets the
        // eCPM from its client-side bid before reporting the load.
        custom.loaded = ad -> {
            nativeAd = ad;
            ad.mEventListener = new CustomNativeAd.EventListener() {
                @Override
                public void onNativeAdShow() {
                    onShowEvent();
                }

                @Override
                public void onNativeAdClose() {
                    onClosedEvent();
                }

                @Override
                public void onNativeAdClicked() {
                    onClickedEvent();
                }
            };
            setECPM(ad.getC2SBiddingECPM());
            onLoadedEvent();
        };
        custom.failed = this::disposeError;
        custom.loadExpress(getContext(), CustomAdapter.serverExtras(getAdSource()), getWidth(), getHeight());
    }

    @Override
    public void biddingResult(boolean isWin, int secondPrice, int lossReason, int expectPrice) {
        nativeAd.biddingResult(isWin, secondPrice, lossReason, expectPrice);
    }

    @Override
    public boolean isNativeExpress() {
        return nativeAd.isNativeExpress();
    }

    @Override
    public NativeMaterial getAdMaterial() {
        // Material and render both take the network's ad object held inside the CustomNativeAd,
        // not the wrapper.
        return nativeAd.createNativeMaterial(nativeAd.ad);
    }

    @Override
    public void prepare(NativePrepareInfo info) {
        nativeAd.render(nativeAd.ad, info);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }
}

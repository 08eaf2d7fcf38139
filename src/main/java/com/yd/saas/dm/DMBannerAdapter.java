/*
 * Loads a banner template ad through the DM SDK once DmAdManagerHolder reports initialization,
 * renders it, and hands the rendered view to the base banner adapter. handle runs the steps in
 * order: the init callback, then loadBannerAdTemplate, then onSuccess stores the ad in mBanner,
 * attaches the dislike and template listeners and starts rendering, and finally onRenderSuccess
 * reports the price and the view. biddingResult and destroy both act on mBanner, so they do
 * nothing until a load has succeeded. Failures while loading or rendering go to disposeError.
 */
package com.yd.saas.dm;

import android.app.Activity;
import android.util.Log;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.dm.config.DmAdManagerHolder;
import com.yd.spi.SPI;

@Advertiser(value = 37, keyClass = DMTemplateAd.class)
@SPI(AdapterAPI.class)
public class DMBannerAdapter extends AdViewBannerAdapter implements BiddingResult {
    final static String TAG = CommConstant.getClassTag("DM", DMBannerAdapter.class);
    /**
     * Set only in the load listener's onSuccess. It is null before a load succeeds and after
     * destroy releases a non-cached ad.
     */
    DMTemplateAd mBanner;
    @Override
    public void biddingResult(boolean success, int price, int winPrice, int token) {
        if (mBanner != null) {
            if (success) {
                mBanner.biddingSuccess(price);
            } else {
                mBanner.biddingFailed(price, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // A cached adapter keeps its ad alive past destroy so it can be shown later, so only
        // non-cached adapters release the ad and clear mBanner.
        if (!isCache()) {
            if (mBanner != null) {
                mBanner.destroy();
                mBanner = null;
            }
        }
    }

    @Override
    public void handle(Activity activity) {
        DmAdManagerHolder.init(getContext(), getAppId(), status -> {
            // When initialization did not report TRUE, loading is skipped entirely and no error is
            // raised here.
            if (status != Boolean.TRUE) {
                return;
            }

            DMAdConfig adConfig = new DMAdConfig().setRequestId(getAdSource().req_id).setCodeId(getPosId());
            DMAdSdk.getInstance().loadBannerAdTemplate(activity, adConfig, new DMLoadTemplateAdListener() {
                @Override
                public void onFailed(int code, String message) {
                    disposeError(YdError.create(20412, code, message));
                }

                @Override
                public void onSuccess(DMTemplateAd dmTemplateAd) {
                    LogcatUtil.d(TAG, "onSuccess");
                    if (dmTemplateAd == null) {
                        disposeError(YdError.create(20407, "ad is null"));
                        return;
                    }
                    // The ad is stored before rendering, so biddingResult and destroy can reach it
                    // even if rendering later fails.
                    mBanner = dmTemplateAd;
                    mBanner.setDislikeAdListener(new DMTemplateAd.DislikeAdListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onItemClick(int position, String reason) {
                            // Choosing a dislike reason is treated as closing the banner.
                            Log.d(TAG, "onItemClick");
                            onClosedEvent();
                        }

                        @Override
                        public void onClose() {

                        }
                    });

                    dmTemplateAd.setTemplateAdListener(new DMTemplateAd.AdListener() {
                        @Override
                        public void onAdShow() {
                            LogcatUtil.d(TAG, "onAdShow");
                            onShowEvent();
                        }

                        @Override
                        public void onAdClick() {
                            LogcatUtil.d(TAG, "onAdClick");
                            onClickedEvent();
                        }

                        @Override
                        public void onRenderSuccess() {
                            LogcatUtil.d(TAG, "onRenderSuccess");
                            // The price is read only for client-side bidding sources. The double
                            // from getBidPrice is truncated, so 12.9 becomes 12.
                            if (getAdSource().isC2SBidAd){
                                setECPM((int)dmTemplateAd.getBidPrice());
                            }
                            onLoadedEvent(dmTemplateAd.getTemplateView());
                        }

                        @Override
                        public void onRenderFail(int code, String message) {
                            disposeError(YdError.create(20412, code, message));
                        }
                    });
                    // Nothing is reported as loaded until this render completes and
                    // onRenderSuccess fires.
                    dmTemplateAd.startRender();
                }
            });
        });
    }
}

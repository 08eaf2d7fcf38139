/*
 * Loads an interstitial template ad through the DM SDK after DmAdManagerHolder initialization,
 * renders it, and shows it when asked. handle requests the ad with the request id and position id.
 * onSuccess stores the ad in mInterstitial, attaches the interaction listener and starts
 * rendering, and onRenderSuccess sets the client-side bid price and signals that the ad is loaded.
 * showInterstitial, biddingResult and destroy all read mInterstitial, so they have no effect until
 * a load has succeeded. Unlike the other three adapters here, this one is also registered as a
 * Bidding service.
 */
package com.yd.saas.dm;

import android.app.Activity;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.yd.saas.base.adapter.AdViewInterstitialAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.Bidding;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.dm.config.DmAdManagerHolder;
import com.yd.spi.SPI;

@Advertiser(value = 37, keyClass = DMTemplateAd.class)
@SPI({AdapterAPI.class, Bidding.class})
public class DmInterstitialAdapter extends AdViewInterstitialAdapter implements BiddingResult {
    final static String TAG = CommConstant.getClassTag("DM", DmInterstitialAdapter.class);
    // Set in onSuccess before rendering. It stays null until then and is cleared by destroy for
    // non-cached adapters.
    DMTemplateAd mInterstitial;
    @Override
    public void destroy() {
        super.destroy();
        if (mInterstitial != null) {
            // A cached adapter keeps its ad for later display, so only non-cached instances
            // release it.
            if (!isCache()) {
                mInterstitial.destroy();
                mInterstitial = null;
            }
        }
    }

    @Override
    public void handle(Activity activity) {
        DmAdManagerHolder.init(getContext(), getAppId(), status -> {
            // When initialization did not report TRUE, no load starts and no error is reported
            // from here.
            if (status != Boolean.TRUE) {
                return;
            }
            // Holds the adapter so the show and click callbacks inside the anonymous listener can
            // call it explicitly.
            DmInterstitialAdapter thiz = this;

            DMAdConfig adConfig = new DMAdConfig().setRequestId(getAdSource().req_id).setCodeId(getPosId());

            DMAdSdk.getInstance().loadInteractionAdTemplate(activity, adConfig, new DMLoadTemplateAdListener() {
                @Override
                public void onSuccess(DMTemplateAd dmTemplateAd) {
                    LogcatUtil.d(TAG, "onSuccess");
                    if (dmTemplateAd == null) {
                        disposeError(YdError.create(20407, "ad is null"));
                        return;
                    }
                    // The ad is stored before rendering, so biddingResult and destroy can reach it
                    // even if rendering then fails.
                    mInterstitial = dmTemplateAd;

                    dmTemplateAd.setTemplateAdListener(new DMTemplateAd.AdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            LogcatUtil.d(TAG, "onAdShow");
                            thiz.onShowEvent();
                        }

                        @Override
                        public void onAdClose() {
                            LogcatUtil.d(TAG, "onAdClose");
                            onClosedEvent();
                        }

                        @Override
                        public void onAdClick() {
                            LogcatUtil.d(TAG, "onAdClick");
                            thiz.onClickedEvent();
                        }

                        @Override
                        public void onRenderSuccess() {
                            LogcatUtil.d(TAG, "onRenderSuccess");
                            // Only client-side bidding sources get a price. The double bid price
                            // is truncated, so 8.6 becomes 8.
                            if (getAdSource().isC2SBidAd) {
                                setECPM((int) dmTemplateAd.getBidPrice());
                            }
                            onLoadedEvent();
                        }

                        @Override
                        public void onRenderFail(int code, String message) {
                            disposeError(YdError.create(20412, code, message));
                        }
                    });
                    dmTemplateAd.startRender();
                }

                @Override
                public void onFailed(int code, String message) {
                    disposeError(YdError.create(20412, code, message));
                }
            });
        });
    }

    @Override
    public void showInterstitial(Activity activity) {
        if (mInterstitial != null) {
            // When the ad is missing or not ready, showing is skipped silently and no error or
            // event is raised.
            if (mInterstitial.isReady()) {
                mInterstitial.showInteractionAd(activity);
            }
        }
    }

    /**
     * @param success    bidding结果，false输的bidding，true赢得bidding
     * @param price      目标价格
     * @param winPrice   胜出价格
     * @param token      竞胜token
     */
    @Override
    public void biddingResult(boolean success, int price, int winPrice, int token) {
        // A win passes price, and a loss passes price with the other-channel reason. winPrice and
        // token are not used, and outcomes that arrive before a load are dropped.
        if (mInterstitial != null) {
            if (success) {
                mInterstitial.biddingSuccess(price);
            } else {
                mInterstitial.biddingFailed(price, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            }
        }
    }
}

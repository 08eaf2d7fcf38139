/*
 * Loads a rewarded video template ad through the DM SDK after DmAdManagerHolder initialization,
 * and shows it when asked. handle builds the request from the request id, the position id, a
 * reward time of 15 and the builder's user id. loadRewardVideoAdTemplate then reports in two
 * stages: onLoadSuccess only logs, while onRenderSuccess stores mRewardAd, sets the price for
 * client-side bidding and signals that the ad is loaded. showRewardVideo must come after that
 * stage, because it needs mRewardAd to attach the playback listener and play the ad. biddingResult
 * and destroy act on the same field.
 */
package com.yd.saas.dm;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.base.builder.InnerVideoBuilder;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.dm.config.DmAdManagerHolder;
import com.yd.spi.SPI;

@SPI(AdapterAPI.class)
@Advertiser(value = 37, keyClass = DMTemplateAd.class)
public class DMVideoAdapter extends AdViewVideoAdapter implements BiddingResult {
    final static String TAG = CommConstant.getClassTag("DM", DMVideoAdapter.class);

    /**
     * Assigned in onRenderSuccess and null until rendering succeeds, so showRewardVideo and
     * biddingResult do nothing before then.
     */
    DMTemplateAd mRewardAd;
    @Override
    public void biddingResult(boolean success, int price, int winPrice, int token) {
        // Bid outcomes that arrive before the ad has rendered are ignored. Otherwise a win reports
        // price and a loss reports price with the other-channel reason.
        if (mRewardAd == null) {
            return;
        }
        if (success) {
            mRewardAd.biddingSuccess(price);
        } else {
            mRewardAd.biddingFailed(price, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        // Cached adapters keep the ad for later display, so only non-cached adapters destroy the
        // ad and clear it.
        if (! isCache()){
            if (mRewardAd != null){
                mRewardAd.destroy();
                mRewardAd = null;
            }
        }
    }

    @Override
    public void handle(Activity activity) {
        DmAdManagerHolder.init(getContext(), getAppId(), status -> {
            // When initialization did not report TRUE, no request is made and no error is raised
            // from here.
            if (status != Boolean.TRUE) {
                return;
            }
            // A missing user id becomes an empty string, so setThirdUserId always receives a
            // non-null value.
            String thirdUserId = this.getBuilderFieldOptional(InnerVideoBuilder::getUserId).orElse("");//设置用户ID
            DMAdConfig adConfig = new DMAdConfig()
                    .setRequestId(getAdSource().req_id)
                    .setCodeId(getPosId()).setRewardTime(15)
                    .setThirdUserId(thirdUserId);
            DMAdSdk.getInstance().loadRewardVideoAdTemplate(activity, adConfig, new DMRewardAdListener() {
                @Override
                public void onLoadSuccess(DMTemplateAd dmTemplateAd) {
                    // The ad is not stored here; the adapter waits for onRenderSuccess, which
                    // delivers the ad again.
                    Log.d(TAG, "onLoadSuccess");
                }

                @Override
                public void onLoadFail(int code, String message) {
                    disposeError(YdError.create(20412, code, message));
                }

                @Override
                public void onRenderSuccess(DMTemplateAd dmTemplateAd) {
                    Log.d(TAG, "onRenderSuccess");

                    //模版渲染成功
                    mRewardAd = dmTemplateAd;
                    if (mRewardAd == null) {
                        disposeError(YdError.create(20407, "ad is null"));
                        return;
                    }
                    // A failure while reading the bid price is logged and swallowed, so the ad
                    // still reports loaded, but setECPM is not called in that case.
                    try {
                        if (getAdSource().isC2SBidAd){
                            setECPM((int) mRewardAd.getBidPrice());
                        }
                    }catch (Throwable t){
                        LogcatUtil.debug(t);
                    }
                    onLoadedEvent();
                }

                @Override
                public void onRenderFail(int code, String message) {
                    disposeError(YdError.create(20412, code, message));
                }
            });
        });
    }

    @Override
    public void showRewardVideo() {
        // Showing needs both a rendered ad and a currently valid activity. If either is missing,
        // the call does nothing and no event fires.
        Activity activityValid =  getActivityValid().orElse(null);
        if (mRewardAd!= null&& activityValid != null) {
            // The listener is attached at show time. Of its callbacks, only show, click,
            // completion and close reach the base adapter; skip, video error and reward arrival
            // are only logged.
            mRewardAd.setRewardAdListener(new DMTemplateAd.RewardAdListener() {
                @Override
                public void onAdShow() {
                    Log.d(TAG, "onAdShow");
                    onShowEvent();
                }

                @Override
                public void onSkipVideo() {
                    Log.d(TAG, "onSkipVideo");
                }

                @Override
                public void onVideoError() {
                    Log.d(TAG, "onVideoError");
                }

                @Override
                public void onVideoComplete() {
                    Log.d(TAG, "onVideoComplete");
                    onVideoCompletedEvent();
                }

                @Override
                public void onAdClick() {
                    Log.d(TAG, "onAdClick");
                    onClickedEvent();
                }

                @Override
                public void onAdClose() {
                    Log.d(TAG, "onAdClose");
                    onClosedEvent();
                }

                @Override
                public void onRewardArrived(boolean rewardValid, int rewardType, Bundle extra) {
                    Log.d(TAG, "onRewardArrived");
                }

            });
            mRewardAd.showRewardVideoAd(activityValid);
        }
    }
}

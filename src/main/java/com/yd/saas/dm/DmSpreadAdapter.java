/*
 * Loads a splash template ad through the DM SDK after DmAdManagerHolder initialization, and gives
 * the base adapter a callback that displays it in a container. handle passes the request id, the
 * position id and the view size in dp. onLoadSuccess starts rendering, and onRenderSuccess stores
 * the ad in splashAd, attaches the show, click and close listeners, sets the client-side bid price
 * and calls onSpreadLoadedEvent. The ad is drawn only when the base adapter later invokes that
 * callback with a container.
 */
package com.yd.saas.dm;

import android.app.Activity;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bidding.BiddingResult;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.dm.config.DmAdManagerHolder;
import com.yd.spi.SPI;

@SPI(AdapterAPI.class)
@Advertiser(value = 37, keyClass = DMTemplateAd.class)
public class DmSpreadAdapter extends AdViewSpreadAdapter implements BiddingResult {
    final static String TAG = CommConstant.getClassTag("DM", DmSpreadAdapter.class);

    /**
     * Assigned only after rendering succeeds. It is null before that and after destroy for
     * non-cached adapters.
     */
    DMTemplateAd splashAd;
    @Override
    public void destroy() {
        super.destroy();
        if (splashAd != null) {
            // Cached adapters keep the splash for later display, so only non-cached ones destroy
            // it and clear the field.
            if (!isCache()) {
                splashAd.destroy();
                splashAd = null;
            }
        }
    }

    @Override
    public void handle(Activity activity) {

        LogcatUtil.d(TAG, "handle");

        DmAdManagerHolder.init(getContext(), getAppId(), status -> {
            // When initialization did not report TRUE, the load is not started and no error is
            // reported from here.
            if (status != Boolean.TRUE) {
                return;
            }
            String posId = this.getPosId();
            DmSpreadAdapter thiz = this;

            DMAdConfig adConfig = new DMAdConfig();
            // The width and height come from the base adapter in dp, alongside the request id and
            // the position id.
            adConfig.setRequestId(getAdSource().req_id)
                .setTemplateViewSize(getWidthDP(), getHeightDP())    //返回模版渲染View需要传入
                    .setCodeId(posId);
            DMAdSdk.getInstance().loadSplashAdTemplate(activity, adConfig, new DMSplashAdListener() {
                @Override
                public void onLoadSuccess(DMTemplateAd ad) {
                    //在此处主动调用进行模版渲染
                    LogcatUtil.d(TAG, "onLoadSuccess");
                    if (ad == null) {
                        disposeError(YdError.create(20407, "ad is null"));
                        return;
                    }
                    // Rendering is started manually here; the ad is stored only when
                    // onRenderSuccess delivers it.
                    ad.startRender();
                }

                @Override
                public void onLoadFail(int code, String message) {
                    disposeError(YdError.create(20412, code, message));
                }

                @Override
                public void onRenderSuccess(DMTemplateAd ad) {
                    LogcatUtil.d(TAG, "onRenderSuccess");
                    if (ad == null) {
                        return;
                    }
                    // The ad is stored before its listener and price are set, so biddingResult and
                    // destroy can reach it from this point.
                    splashAd = ad;
                    //广告渲染成功后调用
                    splashAd.setSplashAdListener(new DMTemplateAd.SplashAdListener() {
                        @Override
                        public void onAdShow() {
                            LogcatUtil.d(TAG, "onAdShow");
                            thiz.onShowEvent();
                        }

                        @Override
                        public void onAdClick() {
                            LogcatUtil.d(TAG, "onAdClick");
                            thiz.onClickedEvent();
                        }

                        @Override
                        public void onAdClose(int type) {
                            LogcatUtil.d(TAG, "onAdClose");
                            onClosedEvent();
                        }
                    });
                    // For client-side bidding, the double bid price is truncated to an int, so 5.7
                    // becomes 5.
                    if (getAdSource().isC2SBidAd) {
                        setECPM((int) ad.getBidPrice());
                    }
                    // No view is passed here. The base adapter supplies a container later, and the
                    // splash is shown into that container.
                    onSpreadLoadedEvent(null, container -> {
                        ad.showSplashAd(container);
                    });
                }
            });
        });
    }

    /**
     * @param success    bidding结果，false输的bidding，true赢得bidding
     * @param price      目标价格
     * @param winPrice   胜出价格
     * @param token      竞胜token
     */
    @Override
    public void biddingResult(boolean success, int price, int winPrice, int token) {
        // Bid outcomes that arrive before rendering are dropped. A win reports price, a loss
        // reports price with the other-channel reason, and winPrice and token are not used.
        if (splashAd != null) {
            if (success) {
                splashAd.biddingSuccess(price);
            } else {
                splashAd.biddingFailed(price, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            }
        }
    }
}

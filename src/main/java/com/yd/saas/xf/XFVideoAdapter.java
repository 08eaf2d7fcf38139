/*
 * Loads and shows a rewarded video through the IFLY SDK after the shared XF ad manager has
 * initialised, passing the SDK's video callbacks on to the base video adapter's events. handle
 * builds rewardVideoAd with its listener, sets the parameters and calls loadAd, and
 * showRewardVideo later plays the stored ad. The loaded event depends on the SDK reporting the
 * video cached rather than on the ad data arriving. Finishing the video produces both a completed
 * event and a reward event.
 */
package com.yd.saas.xf;

import android.app.Activity;

import com.shu.priory.IFLYVideoAd;
import com.shu.priory.config.AdError;
import com.shu.priory.conn.VideoDataRef;
import com.shu.priory.listener.IFLYVideoListener;
import com.yd.saas.base.adapter.AdViewVideoAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.OaidUtils;
import com.yd.saas.xf.config.XFAdManagerHolder;
import com.yd.spi.SPI;

@SPI(AdapterAPI.class)
@Advertiser(keyClass = IFLYVideoAd.class, value = 31)
public class XFVideoAdapter extends AdViewVideoAdapter {

    private IFLYVideoAd rewardVideoAd;

    static final String TAG = CommConstant.getClassTag("XF", XFVideoAdapter.class);

    @Override
    public void handle(Activity activity) {
        XFAdManagerHolder.init(getContext(), status -> {
            // Unless the init callback reports Boolean.TRUE, no video object is made and no event
            // is raised.
            if (status != Boolean.TRUE) {
                return;
            }
            rewardVideoAd = new IFLYVideoAd(activity, getPosId(), 1, new IFLYVideoListener() {
                @Override
                public void onAdLoaded(VideoDataRef videoDataRef) {
                    LogcatUtil.d(TAG, "onAdLoaded");
                    // Only the price is recorded here, multiplied by 100 and truncated (3.456
                    // gives 345). The loaded event waits for onVideoCached.
                    if (getAdSource().isC2SBidAd) {
                        setECPM((int) (videoDataRef.getPrice() * 100));
                    }
                }

                @Override
                public void onAdFailed(AdError adError) {
                    disposeError(YdError.create(adError.getErrorCode(), adError.getErrorDescription()));
                }

                @Override
                public void onAdClick() {
                    LogcatUtil.d(TAG, "onAdClick");
                    onClickedEvent();
                }

                @Override
                public void onAdPlayError() {
                    LogcatUtil.d(TAG, "onAdPlayError");
                }

                @Override
                public void onVideoComplete() {
                    LogcatUtil.d(TAG, "onVideoComplete");
                    // Completion is reported before the reward, so within one play the reward
                    // event always follows the completed event.
                    onVideoCompletedEvent();
                    onRewardEvent();
                }

                @Override
                public void onVideoCached() {
                    LogcatUtil.d(TAG, "onVideoCached");
                    // The base adapter sees the ad as loaded only when the SDK reports the video
                    // cached, not when onAdLoaded delivers the ad data.
                    onLoadedEvent();
                }

                @Override
                public void onVideoReplay() {
                    LogcatUtil.d(TAG, "onVideoReplay");
                }

                @Override
                public void onVideoStart() {
                    LogcatUtil.d(TAG, "onVideoStart");
                    onShowEvent();
                }

                @Override
                public void onCancel() {
                    LogcatUtil.d(TAG, "onCancel");
                }

                @Override
                public void onConfirm() {
                    LogcatUtil.d(TAG, "onConfirm");
                }

                @Override
                public void onDownloading() {
                    LogcatUtil.d(TAG, "onDownloading");
                }

            });
            rewardVideoAd.setParameter("oaid", OaidUtils.getOaid());
            rewardVideoAd.setParameter("download_alert", true);//下载二次确认
            rewardVideoAd.setParameter("debug_mode", LogcatUtil.isDebug);
            // Bid sources send settle_type "1" and a floor, where a bidfloor of zero or below
            // becomes 0.01. Other sources send "0" and no floor.
            rewardVideoAd.setParameter("settle_type", getAdSource().isC2SBidAd ? "1" : "0");
            if (getAdSource().isC2SBidAd) {
                rewardVideoAd.setParameter("bid_floor", getAdSource().bidfloor > 0 ? getAdSource().bidfloor : 0.01);
            }
            rewardVideoAd.loadAd();
        });

    }

    @Override
    public void showRewardVideo() {
        Activity activity = getActivityValid().orElse(null);
        // Showing needs both a built ad object and a live activity from getActivityValid. If
        // either is missing, a 400 YdError telling the caller to wait for caching or refresh goes
        // through onAdFailed instead.
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.showAd(1);
        } else {
            onAdFailed(new YdError(400, "暂无可用激励视频广告，请等待缓存加载或者重新刷新"));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // For a non-cached ad, only the reference is dropped. A cached ad keeps it, so
        // showRewardVideo can still play it after destroy.
        if (rewardVideoAd != null && !isCache()) {
            rewardVideoAd = null;
        }
    }

}

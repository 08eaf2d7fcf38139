/*
 * Loads a banner ad through the IFLY SDK once the shared XF ad manager has initialised, wraps the
 * SDK's banner view in a FrameLayout sized to the requested width and height, and passes the SDK's
 * callbacks on as the base adapter's loaded, show, click, close and error events. handle must run
 * first, because it creates bannerAd and frameLayout; the listener callbacks and destroy then work
 * on those two fields.
 */
package com.yd.saas.xf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shu.priory.IFLYBannerAd;
import com.shu.priory.config.AdError;
import com.shu.priory.listener.IFLYAdListener;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.OaidUtils;
import com.yd.saas.xf.config.XFAdManagerHolder;
import com.yd.spi.SPI;

@SPI(AdapterAPI.class)
@Advertiser(value = 31, keyClass = IFLYBannerAd.class)
public class XFBannerAdapter extends AdViewBannerAdapter {

    static final String TAG = CommConstant.getClassTag("XF", XFBannerAdapter.class);

    IFLYBannerAd bannerAd;
    FrameLayout frameLayout;

    @Override
    public void handle(Activity activity) {
        XFAdManagerHolder.init(getContext(), status -> {
            // Nothing is created or loaded unless the init callback reports Boolean.TRUE, so a
            // failed init raises no load, error or other event from this adapter.
            if (status != Boolean.TRUE) {
                return;
            }
            bannerAd = IFLYBannerAd.createBannerAd(activity, getPosId());
            bannerAd.setParameter("oaid", OaidUtils.getOaid());
            bannerAd.setParameter("download_alert", true);
            bannerAd.setParameter("debug_mode", LogcatUtil.isDebug);
            // Bid sources send settle_type "1" plus a floor, and any floor of zero or below is
            // replaced by 0.01: bidfloor 0 is sent as 0.01, while 2.5 stays 2.5. Other sources
            // send "0" and no floor.
            bannerAd.setParameter("settle_type", getAdSource().isC2SBidAd ? "1" : "0");
            if (getAdSource().isC2SBidAd) {
                bannerAd.setParameter("bid_floor", getAdSource().bidfloor > 0 ? getAdSource().bidfloor : 0.01);
            }
            // Once built, the container is kept, so a second handle adds the new banner view into
            // the same frame instead of making another.
            if (frameLayout == null) {
                frameLayout = new FrameLayout(activity);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), getHeight()));
            }
            frameLayout.addView(bannerAd);
            bannerAd.loadAd(new IFLYAdListener() {

                @Override
                public void onAdReceive() {
                    LogcatUtil.d(TAG, "onAdReceive");
                    if (getAdSource().isC2SBidAd) {
                        // The SDK price is multiplied by 100 and truncated to an int, so 1.237 is
                        // recorded as 123.
                        setECPM((int) (bannerAd.getPrice() * 100));
                    }
                    // The base adapter receives the wrapping frame as the loaded view, not the
                    // banner view itself.
                    onLoadedEvent(frameLayout);
                }

                @Override
                public void onAdFailed(AdError adError) {
                    disposeError(YdError.create(adError.getErrorCode(), adError.getErrorDescription()));
                }

                @Override
                public void onAdExposure() {
                    LogcatUtil.d(TAG, "onAdExposure");
                    onShowEvent();
                }

                @Override
                public void onAdClose() {
                    LogcatUtil.d(TAG, "onAdClose");
                    onClosedEvent();
                }

                @Override
                public void onAdClick() {
                    LogcatUtil.d(TAG, "onAdClick");
                    onClickedEvent();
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
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // When isCache() is true, the SDK banner and its frame are kept. Otherwise the banner is
        // destroyed and both fields are cleared, so a later handle builds a fresh frame.
        if (bannerAd != null && !isCache()) {
            bannerAd.destroy();
            bannerAd = null;
            frameLayout = null;
        }
    }
}

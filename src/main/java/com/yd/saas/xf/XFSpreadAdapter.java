/*
 * Loads a full-screen splash ad through the IFLY SDK once the shared XF ad manager has
 * initialised, and maps the SDK's splash callbacks onto the base spread adapter's loaded, show,
 * click, close and error events. handle builds mSplashAd with its listener, sets the request
 * parameters and only then calls loadAd. Display waits until the base class hands a container to
 * the show callback supplied on load. A click, a skip or the end of the countdown each ends in a
 * closed event.
 */
package com.yd.saas.xf;

import android.app.Activity;

import com.shu.priory.IFLYSplashAd;
import com.shu.priory.config.AdError;
import com.shu.priory.conn.SplashDataRef;
import com.shu.priory.listener.IFLYSplashListener;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.common.util.CommConstant;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.OaidUtils;
import com.yd.saas.xf.config.XFAdManagerHolder;
import com.yd.spi.SPI;

@SPI(AdapterAPI.class)
@Advertiser(value = 31, keyClass = IFLYSplashAd.class)
public class XFSpreadAdapter extends AdViewSpreadAdapter {

    static final String TAG = CommConstant.getClassTag("XF", XFSpreadAdapter.class);

    IFLYSplashAd mSplashAd;

    @Override
    public void handle(Activity activity) {
        LogcatUtil.d(TAG, "handle");
        XFAdManagerHolder.init(getContext(), status -> {
            // Unless initialisation reports Boolean.TRUE, no splash object is made and no event is
            // raised.
            if (status != Boolean.TRUE) {
                return;
            }
            mSplashAd = new IFLYSplashAd(activity, getPosId(), new IFLYSplashListener() {
                @Override
                public void onAdLoaded(SplashDataRef splashDataRef) {
                    LogcatUtil.d(TAG, "onAdLoaded");
                    if (getAdSource().isC2SBidAd) {
                        // The price is multiplied by 100 and truncated, so 0.859 gives an ECPM of
                        // 85.
                        setECPM((int) (splashDataRef.getPrice() * 100));
                    }
                    // No view is passed on load. The lambda shows the ad in whatever ViewGroup the
                    // base class supplies later, which requires mSplashAd to still be set at that
                    // point.
                    onSpreadLoadedEvent(null, adViewGroup -> mSplashAd.showAd(adViewGroup));
                }

                @Override
                public void onAdFailed(AdError adError) {
                    disposeError(YdError.create(adError.getErrorCode(), adError.getErrorDescription()));
                }

                @Override
                public void onAdClick() {
                    LogcatUtil.d(TAG, "onAdClick");
                    onClickedEvent();
                    // A click also closes the splash: the closed event is posted to the UI thread
                    // 1000 ms after the click event.
                    DeviceUtil.postUIDelayed(1000, () -> onClosedEvent());
                }

                @Override
                public void onAdExposure() {
                    LogcatUtil.d(TAG, "onAdExposure");
                    onShowEvent();
                }

                @Override
                public void onAdSkip() {
                    LogcatUtil.d(TAG, "onAdSkip");
                    onClosedEvent();
                }

                @Override
                public void onAdTimeOver() {
                    LogcatUtil.d(TAG, "onAdTimeOver");
                    onClosedEvent();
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
            // Every parameter is set on the constructed object before loadAd, the call that starts
            // the request at the end of this block.
            mSplashAd.setParameter("oaid", OaidUtils.getOaid());
            mSplashAd.setParameter("count_down", 5);
            mSplashAd.setParameter("download_alert", true);
            mSplashAd.setParameter("debug_mode", LogcatUtil.isDebug);
            // Bid sources send settle_type "1" and a floor, with zero or a negative floor replaced
            // by 0.01. Other sources send "0" and no floor.
            mSplashAd.setParameter("settle_type", getAdSource().isC2SBidAd ? "1" : "0");
            if (getAdSource().isC2SBidAd) {
                mSplashAd.setParameter("bid_floor", getAdSource().bidfloor > 0 ? getAdSource().bidfloor : 0.01);
            }
            mSplashAd.loadAd();
        });
    }

    @Override
    public void destroy() {
        super.destroy();
        // When isCache() is true, the splash is kept for later use. Otherwise it is destroyed and
        // the field is cleared.
        if (mSplashAd != null && !isCache()) {
            mSplashAd.destroy();
            mSplashAd = null;
        }
    }
}

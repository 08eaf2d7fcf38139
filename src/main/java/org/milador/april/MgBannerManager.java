/*
 * A single shared manager that loads banner ads through YdBanner and forwards their events to the
 * caller's OnBannerAdListener. loadBanner builds a banner with the key and express size, stores it
 * in ydBanner, and requests it. The exposure event reads the eCPM from the stored banner, and
 * onMgBannerDestroy frees it. The stored banner is one field, so a new load replaces the reference
 * held from any earlier one.
 */
package org.milador.april;

import android.content.Context;
import android.view.View;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdBanner;

import org.milador.april.interfaces.OnBannerAdListener;

public class MgBannerManager {

    /**
     * JVM class initialization creates the instance once, on the first getInstance call.
     */
    public static final class SInstanceHolder {
        static final MgBannerManager sInstance = new MgBannerManager();

        private SInstanceHolder() {
        }
    }

    public static MgBannerManager getInstance() {
        return MgBannerManager.SInstanceHolder.sInstance;
    }

    private MgBannerManager() {
    }

    public void loadBanner(final Context context, final String bannerId, OnBannerAdListener bannerAdListener) {
        // Delegates with -1 as both the express width and the express height.
        loadBanner(context, bannerId, -1, -1, bannerAdListener);
    }

    YdBanner ydBanner;

    /**
     * The listener is used without a null check in every callback, so it must be non-null.
     */
    public void loadBanner(final Context context, final String bannerId, int width, int height, OnBannerAdListener bannerAdListener) {
        ydBanner = new YdBanner.Builder(context).setKey(bannerId).setExpressWidth(width).setExpressHeight(height).setBannerListener(new AdViewBannerListener() {
            @Override
            public void onAdClick(String key) {
                bannerAdListener.onClick();
            }

            @Override
            public void onAdFailed(YdError ydError) {
                bannerAdListener.onError(ydError.getMsg());
            }

            @Override
            public void onAdExposure() {
                // Reads the eCPM from the field at exposure time, so the value comes from
                // whichever banner is stored at that moment.
                bannerAdListener.onShow(ydBanner.getECPM());
            }

            @Override
            public void onClosed() {
                bannerAdListener.onClose();
            }

            @Override
            public void onReceived(View view) {
                bannerAdListener.onReceived(view);
            }
        }).build();
        ydBanner.requestBanner();
    }

    public void onMgBannerDestroy() {
        if (null != ydBanner) {
            ydBanner.destroy();
            // Clearing the field makes a repeat destroy call do nothing.
            ydBanner = null;
        }
    }
}

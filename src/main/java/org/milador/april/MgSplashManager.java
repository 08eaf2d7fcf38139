/*
 * Loads YD splash ads through one shared manager and forwards YD's splash events to the caller's
 * OnSplashAdListener. Each loadSplash builds a new YdSpread and stores it before requesting. The
 * callbacks read the ydSpread field rather than keeping their own splash, so they see whichever
 * load is most recent. onMgSplashDestroy releases the stored splash.
 */
package org.milador.april;

import android.content.Context;

import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdSpread;

import org.milador.april.interfaces.OnSplashAdListener;

/**
 * Process-wide singleton, shaped like MgBannerManager, over YD's splash. It holds one splash,
 * replaced on every load; onLoad hands that YdSpread over to be shown.
 */
public class MgSplashManager {

    /**
     * Holder idiom: the JVM creates the instance once, the first time getInstance touches this
     * class, with no explicit locking.
     */
    public static final class SInstanceHolder {
        static final MgSplashManager sInstance = new MgSplashManager();

        private SInstanceHolder() {
        }
    }

    public static MgSplashManager getInstance() {
        return MgSplashManager.SInstanceHolder.sInstance;
    }

    private MgSplashManager() {
    }

    YdSpread ydSpread;

    public void loadSplash(final Context context, final String splashId, OnSplashAdListener splashAdListener) {
        ydSpread = new YdSpread.Builder(context).setKey(splashId).setSpreadListener(new AdViewSpreadListener() {
            @Override
            public void onReceived() {
                // ydSpread is assigned before requestSpread runs, so the field is set whenever
                // this fires after the request.
                splashAdListener.onLoad(ydSpread);
            }

            @Override
            public void onAdExposure() {
                // The eCPM is read at exposure, from the stored splash.
                splashAdListener.onShow(ydSpread.getECPM());
            }

            @Override
            public void onAdClick(String key) {
                splashAdListener.onClick();
            }

            @Override
            public void onClosed() {
                splashAdListener.onClose();
            }

            @Override
            public void onAdFailed(YdError ydError) {
                splashAdListener.onError(ydError.getMsg());
            }
        }).build();
        // The request comes only after the assignment, so the listener above can read ydSpread.
        ydSpread.requestSpread();
    }

    public void onMgSplashDestroy() {
        // The null check lets destroy run twice or before any load; clearing the field drops the
        // reference.
        if (null != ydSpread) {
            ydSpread.destroy();
            ydSpread = null;
        }
    }
}

// Stand-in for the iFLYTEK ad SDK (com.shu.priory, not on a registry): splash events.
package com.shu.priory.listener;

import com.shu.priory.config.AdError;
import com.shu.priory.conn.SplashDataRef;

public interface IFLYSplashListener {
    void onAdLoaded(SplashDataRef data);

    void onAdFailed(AdError error);

    void onAdClick();

    void onAdExposure();

    void onAdSkip();

    void onAdTimeOver();

    void onCancel();

    void onConfirm();

    void onDownloading();
}

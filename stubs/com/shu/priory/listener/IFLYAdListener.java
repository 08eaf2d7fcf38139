// Stand-in for the iFLYTEK ad SDK (com.shu.priory, not on a registry): banner events.
package com.shu.priory.listener;

import com.shu.priory.config.AdError;

public interface IFLYAdListener {
    void onAdReceive();

    void onAdFailed(AdError error);

    void onAdExposure();

    void onAdClose();

    void onAdClick();

    void onCancel();

    void onConfirm();

    void onDownloading();
}

// Stand-in for the iFLYTEK ad SDK (com.shu.priory, not on a registry): reward-video events.
package com.shu.priory.listener;

import com.shu.priory.config.AdError;
import com.shu.priory.conn.VideoDataRef;

public interface IFLYVideoListener {
    void onAdLoaded(VideoDataRef data);

    void onAdFailed(AdError error);

    void onAdClick();

    void onAdPlayError();

    void onVideoComplete();

    void onVideoCached();

    void onVideoReplay();

    void onVideoStart();

    void onCancel();

    void onConfirm();

    void onDownloading();
}

// Stand-in for the iFLYTEK ad SDK (com.shu.priory, not on a registry): the reward video. A loaded
// video is cached at once; showAd plays the ad box over the activity: start, then complete after
// PLAY_MS, when the box goes away. A tap on it is a click.
package com.shu.priory;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shu.priory.conn.VideoDataRef;
import com.shu.priory.listener.IFLYVideoListener;

public class IFLYVideoAd extends AdBox {
    static final long PLAY_MS = 2000;

    private final IFLYVideoListener listener;

    public IFLYVideoAd(Activity activity, String posId, int adType, IFLYVideoListener listener) {
        super(activity, posId);
        this.listener = listener;
    }

    public void loadAd() {
        load(error -> {
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdLoaded(new VideoDataRef(price()));
                listener.onVideoCached();
            }
        });
    }

    public void showAd(int mode) {
        View view = fill(new FrameLayout(activity), listener::onAdClick, null, null);
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onVideoStart();
        MAIN.postDelayed(() -> {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onVideoComplete();
        }, PLAY_MS);
    }
}

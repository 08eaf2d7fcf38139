// Stand-in for the iFLYTEK ad SDK (com.shu.priory, not on a registry): the splash. showAd puts the
// ad box into the container and reports exposure; a tap is a click and stops the countdown; the
// Skip control or count_down seconds (default 5) end it and take the box away.
package com.shu.priory;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shu.priory.conn.SplashDataRef;
import com.shu.priory.listener.IFLYSplashListener;

public class IFLYSplashAd extends AdBox {
    private final IFLYSplashListener listener;
    private View view;
    private boolean ended;

    public IFLYSplashAd(Activity activity, String posId, IFLYSplashListener listener) {
        super(activity, posId);
        this.listener = listener;
    }

    public void loadAd() {
        load(error -> {
            if (error != null) {
                listener.onAdFailed(error);
            } else {
                listener.onAdLoaded(new SplashDataRef(price()));
            }
        });
    }

    public void showAd(ViewGroup container) {
        view = fill(new FrameLayout(activity), () -> {
            ended = true;
            listener.onAdClick();
        }, "Skip", () -> end(true));
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdExposure();
        Object seconds = params.get("count_down");
        MAIN.postDelayed(() -> end(false), (seconds instanceof Number ? ((Number) seconds).intValue() : 5) * 1000L);
    }

    private void end(boolean skipped) {
        if (ended) return;
        destroy();
        if (skipped) {
            listener.onAdSkip();
        } else {
            listener.onAdTimeOver();
        }
    }

    public void destroy() {
        ended = true;
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

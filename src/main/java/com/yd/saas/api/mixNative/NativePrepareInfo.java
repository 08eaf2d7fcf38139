package com.yd.saas.api.mixNative;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * The app's views of a native ad: taps on the click views are the ad's clicks, a tap on the close
 * view closes it.
 */
public class NativePrepareInfo {
    Activity activity;
    View closeView;
    List<View> ctaViews;
    List<View> imageViews;
    List<View> clickViews = Collections.emptyList();

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }

    public void setCtaView(List<View> ctaViews) {
        this.ctaViews = ctaViews;
    }

    public void setImageView(List<View> imageViews) {
        this.imageViews = imageViews;
    }

    public void setClickView(View clickView) {
        clickViews = clickView == null ? Collections.emptyList() : Collections.singletonList(clickView);
    }

    public void setClickView(List<View> clickViews) {
        this.clickViews = clickViews;
    }
}

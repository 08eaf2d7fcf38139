package org.milador.april.interfaces;

import android.app.Activity;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The app's views of a native ad: the click views (null leaves the click view given at load as
 * the click area), the close view, and the call-to-action and image views.
 */
public class MgNativePrepareInfo {
    private Reference<Activity> activityRef = new WeakReference<>(null);
    private View closeView;
    private List<View> ctaViewList;
    private List<View> imageViewList;
    private List<View> clickViewList;

    public Reference<Activity> getActivityRef() {
        return activityRef;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public View getCloseView() {
        return closeView;
    }

    public void setCloseView(View closeView) {
        this.closeView = closeView;
    }

    public List<View> getCtaViewList() {
        return ctaViewList;
    }

    public void setCtaViewList(List<View> ctaViewList) {
        this.ctaViewList = ctaViewList;
    }

    public List<View> getImageViewList() {
        return imageViewList;
    }

    public void setImageViewList(List<View> imageViewList) {
        this.imageViewList = imageViewList;
    }

    public List<View> getClickViewList() {
        return clickViewList;
    }

    public void setClickViewList(List<View> clickViewList) {
        this.clickViewList = clickViewList;
    }
}

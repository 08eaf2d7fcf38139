package com.yd.saas.base.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.function.Consumer;

/**
 * A splash adapter: loaded with the way to show its ad in the container the request is given.
 */
public abstract class AdViewSpreadAdapter extends AdViewAdapter {
    private Consumer<ViewGroup> shower;

    protected int getWidthDP() {
        return builder.getWidth();
    }

    protected int getHeightDP() {
        return builder.getHeight();
    }

    /** The view may be null: the ad is put into the container only when shown. */
    protected void onSpreadLoadedEvent(View view, Consumer<ViewGroup> show) {
        shower = show;
        onLoaded();
    }

    public void showSpread(ViewGroup container) {
        shower.accept(container);
    }
}

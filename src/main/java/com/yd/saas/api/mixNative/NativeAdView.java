package com.yd.saas.api.mixNative;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The container a native ad is rendered in.
 */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}

package com.yd.saas.base.adapter;

import com.yd.saas.api.mixNative.NativeMaterial;
import com.yd.saas.api.mixNative.NativePrepareInfo;

/**
 * A mixed-native adapter: its loaded ad is what the request's NativeAd shows and reads.
 */
public abstract class AdViewNativeAdapter extends AdViewAdapter {

    public abstract boolean isNativeExpress();

    public abstract NativeMaterial getAdMaterial();

    /** Registers the app's views of a self-rendered ad with the network. */
    public abstract void prepare(NativePrepareInfo info);

    protected int getWidth() {
        return builder.getWidth();
    }

    protected int getHeight() {
        return builder.getHeight();
    }

    protected void onLoadedEvent() {
        onLoaded();
    }
}

package com.yd.saas.ydsdk.api;

import android.content.Context;

import com.yd.saas.api.AdParams;
import com.yd.saas.api.mixNative.NativeAd;
import com.yd.saas.api.mixNative.NativeLoadListener;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.adapter.Mediation;
import com.yd.saas.base.base.builder.InnerBuilder;

/**
 * The YD SDK's entry for mixed native ads.
 */
public final class YdSDK {
    private YdSDK() {
    }

    /** Runs the position's native sources; the listener gets the winning ad or the failure. */
    public static void loadMixNative(Context context, AdParams params, NativeLoadListener listener) {
        InnerBuilder builder = new InnerBuilder(context, params.getKey()) {
            {
                height = params.getExpressHeight();
            }
        };
        Mediation.request(builder, AdViewNativeAdapter.class, new NativeAd(listener));
    }
}

package com.yd.saas.base.adapter;

import com.yd.saas.base.annotation.Advertiser;
import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.bean.AdSource;
import com.yd.saas.base.custom.Interstitial.CustomInterstitialAdapter;
import com.yd.saas.base.custom.Interstitial.CustomInterstitialBridge;
import com.yd.saas.base.custom.mixnative.CustomMixNativeBridge;
import com.yd.saas.base.custom.mixnative.CustomMixNativeHandler;
import com.yd.saas.base.custom.rewardvideo.CustomRewardVideoAdapter;
import com.yd.saas.base.custom.rewardvideo.CustomRewardVideoBridge;
import com.yd.saas.base.custom.spread.CustomSpreadAdapter;
import com.yd.saas.base.custom.spread.CustomSpreadBridge;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.xf.config.XFAdManagerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.function.Function;

/**
 * The registry of network adapters: the classes listed for java.util.ServiceLoader under
 * AdapterAPI (META-INF/services/com.yd.saas.base.base.AdapterAPI), found by their @Advertiser id
 * and by the ad type, the AdView*Adapter class they extend. A source naming a custom adapter class
 * runs it through the YD bridge of the ad type.
 */
public final class AdapterManager {
    static final int ADVERTISER_XF = 31;
    private static List<Class<?>> adapters;
    private static final Map<Class<? extends AdViewAdapter>, Function<Object, AdViewAdapter>> BRIDGES = Map.of(
            AdViewSpreadAdapter.class, custom -> new CustomSpreadBridge((CustomSpreadAdapter) custom),
            AdViewVideoAdapter.class, custom -> new CustomRewardVideoBridge((CustomRewardVideoAdapter) custom),
            AdViewInterstitialAdapter.class, custom -> new CustomInterstitialBridge((CustomInterstitialAdapter) custom),
            AdViewNativeAdapter.class, custom -> new CustomMixNativeBridge((CustomMixNativeHandler) custom));

    private AdapterManager() {
    }

    static synchronized List<Class<?>> adapters() {
        if (adapters == null) {
            adapters = new ArrayList<>();
            for (AdapterAPI adapter : ServiceLoader.load(AdapterAPI.class, AdapterManager.class.getClassLoader())) {
                adapters.add(adapter.getClass());
            }
        }
        return adapters;
    }

    /** A new adapter for the source and the ad type, or null when none is registered. */
    static AdViewAdapter create(AdSource source, Class<? extends AdViewAdapter> type) {
        if (!source.custom_class.isEmpty()) {
            Function<Object, AdViewAdapter> bridge = BRIDGES.get(type);
            try {
                return bridge == null ? null : bridge.apply(Class.forName(source.custom_class).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException | ClassCastException e) {
                LogcatUtil.debug(e);
                return null;
            }
        }
        for (Class<?> cls : adapters()) {
            Advertiser advertiser = cls.getAnnotation(Advertiser.class);
            if (advertiser != null && advertiser.value() == source.advertiser && type.isAssignableFrom(cls)) {
                try {
                    return (AdViewAdapter) cls.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    LogcatUtil.debug(e);
                }
            }
        }
        return null;
    }

    /**
     * Loads the registry and sets up the registered networks that need no app id from a source
     * (XF); the others are set up by their first request.
     */
    public static void preInitAdapter() {
        for (Class<?> cls : adapters()) {
            if (cls.getAnnotation(Advertiser.class).value() == ADVERTISER_XF) {
                XFAdManagerHolder.init(DeviceUtil.getContext(), ready -> LogcatUtil.d("XF ready: " + ready));
                return;
            }
        }
    }
}

/*
 * Loads a native express ad with the same config-and-auction flow as the interstitial adapter and
 * hands the winner to the host wrapped in YdNativeAdBridge. loadExpress starts loadCustomNetworkAd
 * with a callback, and that callback checks that the winner's adChip is a BaseNativeAd before
 * building the bridge. loadNative only writes a log line. Ad events from the sources are appended
 * to adInfoBeanList and reported, then passed to the bridge, which forwards them to the host event
 * listener.
 */
package org.milador.adapter.natives;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adn.core.AdBidManager;
import com.adn.core.AllBidSource;
import com.adn.core.BidAdapterConfig;
import com.adn.core.BidAdapterHelper;
import com.adn.core.BidSourceFactory;
import com.adn.core.natives.BaseNativeAd;
import com.adn.core.utils.DoubleToInt;
import com.adn.core.utils.SDKLogUtil;
import com.adn.core.utils.VoidCallback;
import com.adn.core.utils.init.API;
import com.adn.core.utils.model.AdInfoBean;
import com.adn.core.utils.model.AdPlatform;
import com.adn.core.utils.model.ConfigInterface;
import com.yd.saas.base.custom.mixnative.CustomMixNativeHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllNativeAdapter extends CustomMixNativeHandler {
    final String TAG = "MgSDK_BID " + this.getClass().getSimpleName();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final AdBidManager bidManager = new AdBidManager();
    final List<AllBidSource> sources = new ArrayList<>();
    List<AdInfoBean> adInfoBeanList = new ArrayList<>();

    AllBidSource winnerSource;

    static {
        BidAdapterHelper.setConfig(BidAdapterConfig.forYd());
    }

    @Override
    public void loadNative(Context context, Map<String, Object> serverExtras) {
        SDKLogUtil.d(TAG, "loadNative: ");
    }

    /**
     * Stays null until loadExpress delivers an ad, which is why every event callback checks it
     * before forwarding.
     */
    private YdNativeAdBridge ydNativeAdBridge;

    @Override
    public void loadExpress(Context context, Map<String, Object> serverExtras, float expressViewWidth, float expressViewHeight) {
        // The host gets the ad when there is a winner whose adChip is a BaseNativeAd; any other
        // outcome is load error 101.
        loadCustomNetworkAd(context, serverExtras, () -> {
            if (winnerSource != null && winnerSource.adChip() != null) {
                Object adChip = winnerSource.adChip();
                if (adChip instanceof BaseNativeAd<?>) {
                    ydNativeAdBridge = new YdNativeAdBridge(context, (BaseNativeAd<?>) adChip);
                    onNativeAdLoaded(ydNativeAdBridge);
                    return;
                }
            }
            onNativeAdLoadError(String.valueOf(101), "no native winner");
        });
    }

    /**
     * Unlike the interstitial version, show is reported whether or not a host listener exists. The
     * report is sent before the bridge is notified.
     */
    final <T extends AllBidSource> T buildNativeSource(AllBidSource.AllSourceFactory<T> factory) {
        T adData = factory.create();
        adData.setAdEventCallback(new AllBidSource.AdEventCallback() {
            @Override
            public void onClick() {
                BidAdapterHelper.appendClick(winnerSource, adInfoBeanList);
                API.getInstance().reportInfo(adInfoBeanList);

                if (ydNativeAdBridge != null) {
                    ydNativeAdBridge.notifyClick();
                }
            }

            @Override
            public void onDismiss() {

                if (ydNativeAdBridge != null) {
                    ydNativeAdBridge.notifyDismiss();
                }
            }

            @Override
            public void onShow() {
                // Uses winnerSource's price, not this source's, so it relies on the auction having
                // set a winner.
                BidAdapterHelper.appendShowAndConsume(winnerSource, adInfoBeanList, DoubleToInt.doubleToInt(winnerSource.getPrice()));
                API.getInstance().reportInfo(adInfoBeanList);
                if (ydNativeAdBridge != null) {
                    ydNativeAdBridge.notifyShow();
                }
            }
        });
        return adData;
    }

    /**
     * Runs the auction and calls voidCallback only after a winner index is found and its report is
     * sent. Every failure before that point goes to onNativeAdLoadError, and the callback does not
     * run.
     */
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, final VoidCallback voidCallback) {
        String appId = String.valueOf(serverExtras.get("app_id"));
        String slotId = String.valueOf(serverExtras.get("slot_id"));

        API.getInstance().initConfig(context, appId, slotId, "sp_ad_NATIVE_config", new ConfigInterface() {
            @Override
            public void callAdConfig(AdPlatform config) {
                sources.clear();
                // Each source is passed back through a factory that returns it, so the native
                // event callback is attached to that instance.
                BidAdapterHelper.addAvailableBidSources(sources, config, BidSourceFactory.AdType.NATIVE, source -> buildNativeSource(() -> source));

                List requests = BidAdapterHelper.buildRequests(context, sources, adInfoBeanList);
                bidManager.requestMaxPriceAsync(requests, BidAdapterHelper.TIMEOUT, -1, result -> {
                    int index = result.index;

                    // No winner is load error 101, as in the interstitial adapter; voidCallback is
                    // not run.
                    if (index < 0) {
                        SDKLogUtil.d(TAG, "callAdConfig: 101 " + result.index);
                        onNativeAdLoadError(String.valueOf(101), "result.index");
                        return;
                    }

                    // An invalid result leaves winnerSource null; voidCallback still runs, and
                    // loadExpress then reports error 101, "no native winner".
                    winnerSource = result.isValid() ? sources.get(index) : null;

                    BidAdapterHelper.appendResultReport(sources, result, adInfoBeanList);
                    API.getInstance().reportInfo(adInfoBeanList);

                    voidCallback.exec();
                });
            }

            @Override
            public void callError(String message) {
                SDKLogUtil.d(TAG, "callError: " + message);
                // A config failure gives the same error code as a lost auction, with the config
                // message as its text.
                onNativeAdLoadError(String.valueOf(101), message);
            }
        });
    }
}

/*
 * Loads and shows an interstitial through an auction across bid sources, for a host SDK that
 * drives it through loadCustomNetworkAd and show. The load fetches a remote config, fills sources
 * through BidAdapterHelper, and runs an async max-price auction; a usable result stores
 * winnerSource and gives the host an eCPM. The sources, winnerSource and adInfoBeanList fields
 * last from load to show, so show does nothing until a load has set a winner. Ad events from each
 * source go to the host impression listener and are appended to adInfoBeanList, which is then sent
 * with API.reportInfo.
 */
package org.milador.adapter.interstitial;

import android.app.Activity;
import android.content.Context;

import com.adn.core.AdBidManager;
import com.adn.core.AllBidSource;
import com.adn.core.BidAdapterConfig;
import com.adn.core.BidAdapterHelper;
import com.adn.core.BidSourceFactory;
import com.adn.core.utils.DoubleToInt;
import com.adn.core.utils.SDKLogUtil;
import com.adn.core.utils.init.API;
import com.adn.core.utils.model.AdInfoBean;
import com.adn.core.utils.model.AdPlatform;
import com.adn.core.utils.model.ConfigInterface;
import com.yd.saas.base.custom.Interstitial.CustomInterstitialAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllInterstitialAdapter extends CustomInterstitialAdapter {

    static {
        // Runs once, when the class is loaded, so the helper config is set before any load; the
        // native adapter sets the same config.
        BidAdapterHelper.setConfig(BidAdapterConfig.forYd());
    }

    final String TAG = "MgSDK_BID " + this.getClass().getSimpleName();

    /**
     * Positions in this list match result.index from the auction, so it is cleared before each
     * refill.
     */
    final List<AllBidSource> sources = new ArrayList<>();
    final AdBidManager bidManager = new AdBidManager();
    List<AdInfoBean> adInfoBeanList = new ArrayList<>();
    AllBidSource winnerSource;


    /**
     * The returned source is the one the factory creates, with an event callback attached. Click
     * and show reports use winnerSource, not this source, so they depend on the auction having set
     * it.
     */
    final <T extends AllBidSource> T buildInterstitialSource(AllBidSource.AllSourceFactory<T> factory) {
        T adData = factory.create();
        adData.setAdEventCallback(new AllBidSource.AdEventCallback() {
            @Override
            public void onClick() {
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onInterstitialAdClicked();
                }
                BidAdapterHelper.appendClick(winnerSource, adInfoBeanList);
                API.getInstance().reportInfo(adInfoBeanList);
            }

            @Override
            public void onDismiss() {
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onInterstitialAdClose();
                }
            }

            @Override
            public void onShow() {
                // Both the show report and the host callback sit inside this null check, so with
                // no impression listener no show entry is appended or reported.
                if (mImpressionEventListener != null) {
                    mImpressionEventListener.onInterstitialAdShow();
                    BidAdapterHelper.appendShowAndConsume(winnerSource, adInfoBeanList, DoubleToInt.doubleToInt(winnerSource.getPrice()));
                    API.getInstance().reportInfo(adInfoBeanList);
                }
            }
        });
        return adData;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras) {
        String appId = String.valueOf(serverExtras.get("app_id"));
        String slotId = String.valueOf(serverExtras.get("slot_id"));

        API.getInstance().initConfig(context, appId, slotId, "sp_ad_interstitial_config", new ConfigInterface() {
            @Override
            public void callAdConfig(AdPlatform config) {
                sources.clear();

                // The lambda's factory hands back the source it was given, so the callback is
                // attached to that same instance and no new source is made.
                BidAdapterHelper.addAvailableBidSources(sources, config, BidSourceFactory.AdType.INTERSTITIAL, source -> buildInterstitialSource(() -> source));

                List requests = BidAdapterHelper.buildRequests(context, sources, adInfoBeanList);
                bidManager.requestMaxPriceAsync(requests, BidAdapterHelper.TIMEOUT, -1, result -> {
                    int index = result.index;

                    // A negative index means no source won; the host gets error 101, with the
                    // literal text "result.index" as its message.
                    if (index < 0) {
                        SDKLogUtil.d(TAG, "callAdConfig: 101 " + result.index);

                        if (mLoadListener != null) {
                            mLoadListener.onAdLoadError(String.valueOf(101), "result.index");
                        }
                        return;
                    }

                    // An invalid result leaves winnerSource null even with a non-negative index;
                    // onAdDataLoaded still fires, and show then does nothing.
                    winnerSource = result.isValid() ? sources.get(index) : null;

                    // Results for all sources are appended before reporting, so each load's report
                    // covers the whole auction.
                    BidAdapterHelper.appendResultReport(sources, result, adInfoBeanList);
                    API.getInstance().reportInfo(adInfoBeanList);

                    if (mLoadListener != null) {
                        // intValue truncates toward zero, so a price of 12.9 gives an eCPM of 12;
                        // it is only set when a load listener exists.
                        setECPM(Double.valueOf(result.price).intValue());

                        mLoadListener.onAdDataLoaded();
                    }
                });
            }

            @Override
            public void callError(String message) {
                // A config failure is passed on as the same error 101, with the config message.
                SDKLogUtil.d(TAG, "callError: " + message);
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadError(String.valueOf(101), message);
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        if (winnerSource != null) {
            winnerSource.show(activity, null);
        }
    }

}

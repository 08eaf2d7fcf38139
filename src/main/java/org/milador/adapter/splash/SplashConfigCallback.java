/*
 * Turns a loaded splash config into an auction and reports the outcome to the splash adapter.
 * callAdConfig rebuilds the adapter's sources as splash sources, builds requests with the stored
 * activity, and awaits the highest price from the adapter's bid manager. A negative result index
 * becomes load error 101. Otherwise the winner is set, the outcome for every source is reported,
 * and loaded is signalled with the price as eCPM. callError reports a config failure under the
 * same code.
 */
package org.milador.adapter.splash;

import android.app.Activity;

import com.adn.core.BidAdapterHelper;
import com.adn.core.BidSourceFactory;
import com.adn.core.utils.SDKLogUtil;
import com.adn.core.utils.init.API;
import com.adn.core.utils.model.AdPlatform;
import com.adn.core.utils.model.ConfigInterface;

import java.util.List;

class SplashConfigCallback implements ConfigInterface {

    private final AllSplashAdapter adapter;
    private final Activity activity;

    public SplashConfigCallback(AllSplashAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void callAdConfig(AdPlatform configBean) {
        // bean转统一竞价广告源
        adapter.sources.clear();
        // The factory returns the source it was given, so buildSplashSource only attaches the
        // adapter's event callback to it.
        BidAdapterHelper.addAvailableBidSources(adapter.sources, configBean, BidSourceFactory.AdType.SPLASH, source -> adapter.buildSplashSource(() -> source));
        // 拉取广告
        List bidRequests = BidAdapterHelper.buildRequests(activity, adapter.sources, adapter.adInfoBeanList);
        // The result arrives later in this lambda; a negative index means no source was picked.
        adapter.bidManager.requestMaxPriceAsync(bidRequests, BidAdapterHelper.TIMEOUT, -1, result -> {
            if (result.index < 0) {
                SDKLogUtil.d(adapter.TAG, "callAdConfig: 101 " + result.index);

                if (adapter.mLoadListener != null) {
                    adapter.mLoadListener.onAdLoadError(String.valueOf(101), "result.index");
                }
            } else {
                // A non-negative but invalid result leaves no winner, yet loaded is still
                // signalled, so isAdReady then returns false.
                adapter.winnerSource = result.isValid() ? adapter.sources.get(result.index) : null;

                // All sources' outcomes are appended before reportInfo gets the list.
                BidAdapterHelper.appendResultReport(adapter.sources, result, adapter.adInfoBeanList);
                API.getInstance().reportInfo(adapter.adInfoBeanList);

                // loaded
                if (adapter.mLoadListener != null) {
                    // The eCPM is the price truncated toward zero, for example 8.7 becomes 8.
                    adapter.setECPM(Double.valueOf(result.price).intValue());
                    adapter.mLoadListener.onAdDataLoaded();
                }
            }
        });
    }

    @Override
    public void callError(String message) {
        // A config error is a load error 101 too, with the config's message.
        SDKLogUtil.d(adapter.TAG, "callError: " + message);
        if (adapter.mLoadListener != null) {
            adapter.mLoadListener.onAdLoadError(String.valueOf(101), message);
        }
    }

}

/*
 * Runs an auction among several bid sources and exposes the winner as one splash ad to the host
 * framework. loadCustomNetworkAd requests the splash config and passes a SplashConfigCallback.
 * That callback fills sources, runs the auction on bidManager and stores the winner. isAdReady and
 * show then work on that winner. Each source built by buildSplashSource forwards show, click and
 * dismiss events to mImpressionListener, and records show and click into adInfoBeanList before
 * reporting it.
 */
package org.milador.adapter.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.adn.core.AdBidManager;
import com.adn.core.AllBidSource;
import com.adn.core.BidAdapterConfig;
import com.adn.core.BidAdapterHelper;
import com.adn.core.utils.DoubleToInt;
import com.adn.core.utils.init.API;
import com.adn.core.utils.model.AdInfoBean;
import com.yd.saas.base.custom.spread.CustomSpreadAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllSplashAdapter extends CustomSpreadAdapter {

    final String TAG = "MgSDK_BID " + getClass().getSimpleName();
    /**
     * Null until an auction picks a valid source; isAdReady, show and both reports depend on it.
     */
    AllBidSource winnerSource;
    final AdBidManager bidManager = new AdBidManager();
    /**
     * Refilled by the config callback; auction indices refer to positions in this list.
     */
    final List<AllBidSource> sources = new ArrayList<>();
    List<AdInfoBean> adInfoBeanList = new ArrayList<>();

    public AllSplashAdapter() {}

    static {
        // Runs once at class load, so the helper config is set before the first source or request.
        BidAdapterHelper.setConfig(BidAdapterConfig.forYd());
    }

    /**
     * Splash sources only forward show, click and dismiss; there are no playback or reward events
     * here.
     */
    final <T extends AllBidSource> T buildSplashSource(AllBidSource.AllSourceFactory<T> factory) {
        T splashSource = factory.create();
        splashSource.setAdEventCallback(new AllBidSource.AdEventCallback() {
            @Override
            public void onShow() {
                // Without an impression listener, both the event and its report are skipped.
                if (AllSplashAdapter.this.mImpressionListener != null) {
                    AllSplashAdapter.this.mImpressionListener.onSplashAdShow();

                    // report: win and show and consume
                    BidAdapterHelper.appendShowAndConsume(AllSplashAdapter.this.winnerSource, adInfoBeanList, DoubleToInt.doubleToInt(AllSplashAdapter.this.winnerSource.getPrice()));
                    // The show is recorded with the winner's price converted by DoubleToInt, then
                    // the list is sent.
                    API.getInstance().reportInfo(adInfoBeanList);
                }
            }

            @Override
            public void onClick() {
                if (AllSplashAdapter.this.mImpressionListener != null) {
                    AllSplashAdapter.this.mImpressionListener.onSplashAdClicked();

                    // report: click
                    BidAdapterHelper.appendClick(AllSplashAdapter.this.winnerSource, adInfoBeanList);
                    // The click record joins the same list the load and show records went into.
                    API.getInstance().reportInfo(adInfoBeanList);
                }
            }

            @Override
            public void onDismiss() {
                if (AllSplashAdapter.this.mImpressionListener != null) {
                    AllSplashAdapter.this.mImpressionListener.onSplashAdDismiss();
                }
            }
        });

        return splashSource;
    }

    @Override
    public boolean isAdReady() {
        // False before loading, after an invalid auction result, or while the winner itself
        // reports not ready.
        return this.winnerSource != null && this.winnerSource.isReady();
    }

    @Override
    public void loadCustomNetworkAd(Activity activity, Map<String, Object> serverExtra, Map<String, Object> localExtras) {
        final String id = String.valueOf(serverExtra.get("app_id"));
        final String adUnitId = String.valueOf(serverExtra.get("slot_id"));
        // The activity serves as the config context and goes to the callback, which uses it to
        // build requests.
        API.getInstance().initConfig(activity, id, adUnitId, "sp_ad_splash_config", new SplashConfigCallback(this, activity));
    }

    @Override
    public void show(ViewGroup viewGroup) {
        if (this.winnerSource != null) {
            // Splash sources are shown into the host's container without an activity; with no
            // winner, nothing happens.
            this.winnerSource.show(null, viewGroup);
        }
    }

}

/*
 * Runs an auction among several bid sources and exposes the winner as one rewarded-video ad to the
 * host framework. loadCustomNetworkAd asks API for the reward config and hands the result to a
 * RewardConfigCallback. That callback fills sources, runs the max-price auction on bidManager and
 * stores the winner in winnerSource. show then plays that winner. Each source is built by
 * buildRewardSource, whose event callback forwards playback, click, close and reward events to
 * mImpressionEventListener and appends show and click records to adInfoBeanList. The fields are
 * package-visible so the callback class can share this state.
 */
package org.milador.adapter.reward;

import android.app.Activity;
import android.content.Context;

import com.adn.core.AdBidManager;
import com.adn.core.AllBidSource;
import com.adn.core.BidAdapterConfig;
import com.adn.core.BidAdapterHelper;
import com.adn.core.utils.DoubleToInt;
import com.adn.core.utils.init.API;
import com.adn.core.utils.model.AdInfoBean;
import com.yd.saas.base.custom.rewardvideo.CustomRewardVideoAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllRewardAdapter extends CustomRewardVideoAdapter {

    /**
     * The runtime simple class name is appended to a fixed prefix, so a subclass logs under its
     * own name.
     */
    final String TAG = "MgSDK_BID " + getClass().getSimpleName();
    /**
     * Set only by the config callback after an auction. It is null before any load and after an
     * invalid result, and show and both reports read it.
     */
    AllBidSource winnerSource;
    final AdBidManager bidManager = new AdBidManager();
    /**
     * Cleared and refilled on each config callback. Auction result indices point into this list,
     * so its order must not change between building requests and picking the winner.
     */
    final List<AllBidSource> sources = new ArrayList<>();
    /**
     * Shared report records: request building, the auction result, show and click all append here,
     * and this same list is what reportInfo receives each time.
     */
    List<AdInfoBean> adInfoBeanList = new ArrayList<>();

    public AllRewardAdapter() {
    }

    static {
        // A static initializer runs once when the class loads, before any instance exists, so the
        // helper config is in place before any source or request is built.
        BidAdapterHelper.setConfig(BidAdapterConfig.forYd());
    }

    /**
     * Wires a source's events to this adapter. The config callback passes a factory that returns
     * an already created source, so there this method only attaches the callback.
     */
    final <T extends AllBidSource> T buildRewardSource(AllBidSource.AllSourceFactory<T> factory) {
        T rewardSource = factory.create();
        rewardSource.setAdEventCallback(new AllBidSource.AdEventCallback() {
            @Override
            public void onShow() {
                // While no impression listener is set, events are dropped, and for show and click
                // the reporting is skipped too.
                if (AllRewardAdapter.this.mImpressionEventListener != null) {
                    // Show also signals play start, the same listener call that
                    // onRewardVideoPlayStart makes.
                    AllRewardAdapter.this.mImpressionEventListener.onRewardedVideoAdPlayStart();

                    // report: win and show and consume
                    BidAdapterHelper.appendShowAndConsume(AllRewardAdapter.this.winnerSource, adInfoBeanList, DoubleToInt.doubleToInt(AllRewardAdapter.this.winnerSource.getPrice()));
                    // The winner's price is turned into an int by DoubleToInt and recorded with
                    // the show before the list is sent.
                    API.getInstance().reportInfo(adInfoBeanList);
                }
            }

            @Override
            public void onRewardVideoPlayStart() {
                if (AllRewardAdapter.this.mImpressionEventListener != null) {
                    AllRewardAdapter.this.mImpressionEventListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd() {
                if (AllRewardAdapter.this.mImpressionEventListener != null) {
                    AllRewardAdapter.this.mImpressionEventListener.onRewardedVideoAdPlayEnd();
                }
            }

            @Override
            public void onClick() {
                if (AllRewardAdapter.this.mImpressionEventListener != null) {
                    AllRewardAdapter.this.mImpressionEventListener.onRewardedVideoAdPlayClicked();

                    // report: click
                    BidAdapterHelper.appendClick(AllRewardAdapter.this.winnerSource, adInfoBeanList);
                    // The same list that already holds the load and show records is passed again
                    // after the click record is added.
                    API.getInstance().reportInfo(adInfoBeanList);
                }
            }

            @Override
            public void onDismiss() {
                if (AllRewardAdapter.this.mImpressionEventListener != null) {
                    AllRewardAdapter.this.mImpressionEventListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onReward() {
                if (AllRewardAdapter.this.mImpressionEventListener != null) {
                    // Reward is only forwarded to the listener; nothing is reported for it.
                    AllRewardAdapter.this.mImpressionEventListener.onReward();
                }
            }
        });

        return rewardSource;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtras) {
        // String.valueOf turns a missing key into the text "null" instead of throwing.
        final String id = String.valueOf(serverExtra.get("app_id"));
        final String adUnitId = String.valueOf(serverExtra.get("slot_id"));
        // Loading is asynchronous: success or failure reaches the load listener later through the
        // callback, not through this method.
        API.getInstance().initConfig(context, id, adUnitId, "sp_ad_REWARD_config", new RewardConfigCallback(this, context));
    }

    @Override
    public void show(Activity activity) {
        // With no winner (not yet loaded, or an invalid auction result) show returns without
        // telling any listener.
        if (this.winnerSource == null) {
            return;
        }

        // Rewarded sources get the activity and no container; splash does the reverse.
        this.winnerSource.show(activity, null);
    }

}

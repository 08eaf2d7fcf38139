/*
 * Turns a loaded rewarded-ad config into an auction and reports its outcome to the adapter.
 * callAdConfig rebuilds the adapter's source list, builds bid requests that also record into
 * adInfoBeanList, and asks the adapter's bid manager for the highest price asynchronously. The
 * result either raises load error 101 or sets the adapter's winner, reports the outcome and
 * signals loaded with the price as eCPM. callError turns a config failure into the same error
 * code. It reads and writes the adapter's package-visible fields.
 */
package org.milador.adapter.reward;

import android.content.Context;

import com.adn.core.BidAdapterHelper;
import com.adn.core.BidSourceFactory;
import com.adn.core.utils.SDKLogUtil;
import com.adn.core.utils.init.API;
import com.adn.core.utils.model.AdPlatform;
import com.adn.core.utils.model.ConfigInterface;

import java.util.List;

class RewardConfigCallback implements ConfigInterface {

    private final AllRewardAdapter adapter;
    private final Context context;

    public RewardConfigCallback(AllRewardAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void callAdConfig(AdPlatform configBean) {
        // bean转统一竞价广告源
        adapter.sources.clear();
        // Each available source goes through buildRewardSource with a factory returning that same
        // source, so it carries the adapter's event callback before any request is made.
        BidAdapterHelper.addAvailableBidSources(adapter.sources, configBean, BidSourceFactory.AdType.REWARD, source -> adapter.buildRewardSource(() -> source));
        // 拉取广告
        List bidRequests = BidAdapterHelper.buildRequests(context, adapter.sources, adapter.adInfoBeanList);
        // The lambda receives the auction result; a negative index means no source was picked.
        adapter.bidManager.requestMaxPriceAsync(bidRequests, BidAdapterHelper.TIMEOUT, -1, result -> {
            if (result.index < 0) {
                SDKLogUtil.d(adapter.TAG, "callAdConfig: 101 " + result.index);

                if (adapter.mLoadListener != null) {
                    adapter.mLoadListener.onAdLoadError(String.valueOf(101), "result.index");
                }
            } else {
                // When the index is non-negative but isValid is false, the winner becomes null
                // while success is still signalled below, so a later show does nothing.
                adapter.winnerSource = result.isValid() ? adapter.sources.get(result.index) : null;

                // The outcome for every source is appended before the list is sent.
                BidAdapterHelper.appendResultReport(adapter.sources, result, adapter.adInfoBeanList);
                API.getInstance().reportInfo(adapter.adInfoBeanList);

                // loaded
                if (adapter.mLoadListener != null) {
                    // intValue truncates toward zero, for example a price of 12.9 becomes an eCPM
                    // of 12.
                    adapter.setECPM(Double.valueOf(result.price).intValue());
                    // Nothing is signalled, not even the eCPM, when no load listener is set.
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

/*
 * Checks the activity, then fetches and builds the channel's ad, wires its render results back
 * with this channel's name, and finally reports the load with the ad's bid price. An exception
 * from the fetch or the construction becomes onLoadFail, and nothing else is called for that
 * request.
 */
package com.bririvan.sdk.aggregate;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.bid.BidInfo;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.listener.ChannelAdListener;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.report.AggregateReporter;

/**
 * One channel of a code id: asks the DM server for its ad (ad/{codeId}/{channel}) and hands the
 * ad's render result to the aggregator. Runs on the caller's (background) thread.
 */
public class AggregateChannel {
    private final String channelName;

    public AggregateChannel(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void loadSplashAd(Context context, DMAdConfig config, AggregateReporter reporter,
            ChannelAdListener listener) {
        // A context that is not an activity skips this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            listener.onLoadCancel("页面已关闭");
            return;
        }
        DMTemplateAd ad;
        try {
            ad = new DMTemplateAd(context, config,
                    DMAdSdk.get(context, "ad/" + config.getCodeId() + "/" + channelName));
        } catch (Exception e) {
            listener.onLoadFail(channelName + ": " + e);
            return;
        }
        // This is set before onLoadSuccess, so that a render the listener starts from there
        // already reports back with this channel's name.
        ad.setTemplateAdListener(DMTemplateAd.renderListener(
                () -> listener.onRenderSuccess(ad, channelName), listener::onRenderFail));
        listener.onLoadSuccess(ad, new BidInfo(ad.getBidPrice()));
    }
}

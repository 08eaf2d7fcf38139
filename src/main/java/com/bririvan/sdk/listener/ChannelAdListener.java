package com.bririvan.sdk.listener;

import com.bririvan.sdk.bid.BidInfo;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

/**
 * What one channel of an aggregated request answers, on any thread.
 */
public interface ChannelAdListener {
    void onLoadSuccess(DMTemplateAd ad, BidInfo info);

    void onLoadFail(String msg);

    void onLoadCancel(String msg);

    void onRenderFail(int code, String msg);

    /** {@code info} is the channel's name. */
    void onRenderSuccess(DMTemplateAd ad, String info);
}

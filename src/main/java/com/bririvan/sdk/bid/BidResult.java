/*
 * Holds one channel together with the ad it loaded and its bid, so the aggregator can pick a
 * winner by the ad's price and name its channel.
 */
package com.bririvan.sdk.bid;

import com.bririvan.sdk.aggregate.AggregateChannel;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

/**
 * One channel's answer in an aggregated request.
 */
public class BidResult {
    private final AggregateChannel channel;
    private final DMTemplateAd templateAd;
    /**
     * The price is in cents; selectWinner compares the ad's own bid price instead.
     */
    private final BidInfo bidInfo;

    public BidResult(AggregateChannel channel, DMTemplateAd templateAd, BidInfo bidInfo) {
        this.channel = channel;
        this.templateAd = templateAd;
        this.bidInfo = bidInfo;
    }

    public AggregateChannel getChannel() {
        return channel;
    }

    public DMTemplateAd getTemplateAd() {
        return templateAd;
    }

    public BidInfo getBidInfo() {
        return bidInfo;
    }
}

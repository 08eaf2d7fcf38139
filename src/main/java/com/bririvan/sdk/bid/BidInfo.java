package com.bririvan.sdk.bid;

/**
 * What a channel bid for its ad, in cents.
 */
public class BidInfo {
    public final long price;

    public BidInfo(long price) {
        this.price = price;
    }
}

package com.yd.saas.base.bean;

import org.json.JSONObject;

/**
 * One ad source of a position, as the YD server lists it: the network (advertiser id), the
 * network's app and position ids, the configured eCPM in cents (price), and for client-side
 * bidding (C2S) sources the bid floor in yuan. A source of the app's own adapter names its class
 * (custom_class).
 */
public class AdSource {
    public final int advertiser;
    public final String app_id;
    public final String pos_id;
    public final int price;
    public final boolean isC2SBidAd;
    public final double bidfloor;
    public final String custom_class;
    /** Shared by the sources of one request. */
    public final String req_id;

    public AdSource(JSONObject json, String reqId) {
        advertiser = json.optInt("advertiser");
        app_id = json.optString("app_id");
        pos_id = json.optString("pos_id");
        price = json.optInt("price");
        isC2SBidAd = json.optBoolean("c2s");
        bidfloor = json.optDouble("bidfloor", 0);
        custom_class = json.optString("custom_class");
        req_id = reqId;
    }
}

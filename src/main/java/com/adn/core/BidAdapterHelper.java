package com.adn.core;

import android.content.Context;

import com.adn.core.utils.DoubleToInt;
import com.adn.core.utils.model.AdInfoBean;
import com.adn.core.utils.model.AdPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/**
 * What the custom adapters share: the sources of a platform config, their auction requests and
 * the report entries of requests, results, shows and clicks.
 */
public final class BidAdapterHelper {
    /** How long an auction waits for its bids, in ms. */
    public static final long TIMEOUT = 3000;
    private static BidAdapterConfig config;

    private BidAdapterHelper() {
    }

    public static void setConfig(BidAdapterConfig adapterConfig) {
        config = adapterConfig;
    }

    /** Adds a source for each platform of the config that the factory knows, as wrap returns it. */
    public static void addAvailableBidSources(List<AllBidSource> sources, AdPlatform adPlatform, BidSourceFactory.AdType type, UnaryOperator<AllBidSource> wrap) {
        for (AdPlatform.Platform platform : adPlatform.platforms) {
            AllBidSource source = BidSourceFactory.create(platform, type);
            if (source != null) {
                sources.add(wrap.apply(source));
            }
        }
    }

    /** One auction request per source, in the sources' order; each request is reported. */
    public static List<AdBidManager.BidRequest> buildRequests(Context context, List<AllBidSource> sources, List<AdInfoBean> beans) {
        List<AdBidManager.BidRequest> requests = new ArrayList<>();
        for (AllBidSource source : sources) {
            beans.add(bean("request", source, 0));
            requests.add(answer -> source.load(context, answer));
        }
        return requests;
    }

    /** Each source's outcome: win for the valid winner, else loss, with the price it bid. */
    public static void appendResultReport(List<AllBidSource> sources, AdBidManager.MaxPriceResult result, List<AdInfoBean> beans) {
        for (int i = 0; i < sources.size(); i++) {
            AllBidSource source = sources.get(i);
            String event = i == result.index && result.isValid() ? "win" : "loss";
            beans.add(bean(event, source, DoubleToInt.doubleToInt(source.getPrice())));
        }
    }

    public static void appendClick(AllBidSource source, List<AdInfoBean> beans) {
        beans.add(bean("click", source, 0));
    }

    /** The show, with the price it consumes. */
    public static void appendShowAndConsume(AllBidSource source, List<AdInfoBean> beans, int price) {
        beans.add(bean("show", source, price));
    }

    private static AdInfoBean bean(String event, AllBidSource source, int price) {
        return new AdInfoBean(event, source.platform.name, source.platform.slotId, price, config.mediation);
    }
}

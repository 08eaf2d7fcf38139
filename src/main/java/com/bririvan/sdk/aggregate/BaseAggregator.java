package com.bririvan.sdk.aggregate;

import com.bririvan.sdk.bid.BidResult;
import com.bririvan.sdk.log.Logger;
import com.bririvan.sdk.thread.ThreadPoolManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared rules of the aggregated requests: the price floor of the channels the DM server marks,
 * and the winner, the highest bid (the first answer on ties).
 */
public abstract class BaseAggregator {
    public static final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor(ThreadPoolManager::newThread);

    public String codeId;
    /** Names of the channels the DM server marks with "min_price"; filled before loading. */
    public final Set<String> minPriceChannels = new HashSet<>();

    public abstract String getLogTag();

    protected boolean requiresMinPrice(String channelName) {
        return minPriceChannels.contains(channelName);
    }

    protected BidResult selectWinner(List<BidResult> results, String tag) {
        BidResult best = null;
        for (BidResult result : results) {
            if (best == null || result.getTemplateAd().getBidPrice() > best.getTemplateAd().getBidPrice()) {
                best = result;
            }
        }
        if (best != null) {
            Logger.debug(tag + "胜出渠道: " + best.getChannel().getChannelName()
                    + ", price = " + best.getTemplateAd().getBidPrice());
        }
        return best;
    }

    /**
     * One request's answers; the timeout and the last channel may both try to settle it.
     */
    public static class AuctionState {
        public volatile ScheduledFuture<?> timeoutFuture;
        public final List<BidResult> bidResults = new CopyOnWriteArrayList<>();
        public final AtomicInteger finishedCount = new AtomicInteger();
        private final AtomicBoolean finished = new AtomicBoolean();

        /** True for the first caller only. */
        public boolean tryFinish() {
            return finished.compareAndSet(false, true);
        }

        public void cancelTimeout() {
            if (timeoutFuture != null) {
                timeoutFuture.cancel(false);
            }
        }
    }
}

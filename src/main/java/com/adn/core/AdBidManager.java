package com.adn.core;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.function.Consumer;

/**
 * Runs an auction: asks every request for its price, waits for all answers or the timeout, and
 * answers the index and price of the highest bid (the first on ties). Requests answer on the main
 * looper; answers after the result are ignored.
 */
public class AdBidManager {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** One bidder: answers its price, or null for no bid. */
    public interface BidRequest {
        void request(Consumer<Double> answer);
    }

    public interface ResultCallback {
        void onResult(MaxPriceResult result);
    }

    /** The winner's index and price; with no bid, the default index and price 0 (invalid). */
    public static class MaxPriceResult {
        public final int index;
        public final double price;

        MaxPriceResult(int index, double price) {
            this.index = index;
            this.price = price;
        }

        public boolean isValid() {
            return price > 0;
        }
    }

    public void requestMaxPriceAsync(List<BidRequest> requests, long timeoutMs, int defaultIndex, ResultCallback callback) {
        double[] prices = new double[requests.size()];
        int[] pending = {requests.size()};
        boolean[] done = {false};
        Runnable settle = () -> {
            if (done[0]) return;
            done[0] = true;
            int index = defaultIndex;
            double max = 0;
            for (int i = 0; i < prices.length; i++) {
                if (prices[i] > max) {
                    max = prices[i];
                    index = i;
                }
            }
            callback.onResult(new MaxPriceResult(index, max));
        };
        handler.postDelayed(settle, timeoutMs);
        for (int i = 0; i < requests.size(); i++) {
            int index = i;
            requests.get(i).request(price -> {
                if (done[0]) return;
                if (price != null) prices[index] = price;
                if (--pending[0] == 0) settle.run();
            });
        }
        if (pending[0] == 0) settle.run();
    }
}

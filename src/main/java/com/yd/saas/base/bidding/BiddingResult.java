package com.yd.saas.base.bidding;

/**
 * Told the auction's outcome once a request's sources have been settled.
 */
public interface BiddingResult {
    void biddingResult(boolean success, int price, int winPrice, int token);
}

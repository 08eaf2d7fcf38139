package com.yd.saas.base.bidding;

/**
 * Service type marking adapters that take part in client-side bidding.
 */
public interface Bidding {
}

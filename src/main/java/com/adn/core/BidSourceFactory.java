package com.adn.core;

import com.adn.core.utils.model.AdPlatform;

import org.telrarix.ad.sdk.core.ssp.SspBidSource;

/**
 * Makes the bid source of a configured platform; platforms it does not know get none.
 */
public class BidSourceFactory {
    public static final String SSP = "ssp";

    public enum AdType {
        NATIVE, INTERSTITIAL, REWARD, SPLASH
    }

    static AllBidSource create(AdPlatform.Platform platform, AdType type) {
        return SSP.equals(platform.name) ? new SspBidSource(platform, type) : null;
    }
}

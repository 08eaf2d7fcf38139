package com.adn.core;

/**
 * Which host mediation runs the custom adapters; the reports name it.
 */
public class BidAdapterConfig {
    final String mediation;

    private BidAdapterConfig(String mediation) {
        this.mediation = mediation;
    }

    public static BidAdapterConfig forYd() {
        return new BidAdapterConfig("yd");
    }
}

package org.telrarix.ad.sdk.listener;

/**
 * Receives the events of a rendered SSP ad. INSTANCE ignores them all.
 */
public interface SuperAdListener {

    SuperAdListener INSTANCE = new SuperAdListener() {
    };

    default void clicks() {
    }

    default void startPlay() {
    }

    default void closeAd() {
    }
}

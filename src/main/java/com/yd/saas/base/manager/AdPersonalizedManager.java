/*
 * Holds one process-wide flag, true by default, which updateAdPersonalizedConfig simply overwrites
 * for later reads.
 */
package com.yd.saas.base.manager;

/**
 * Whether the app allows personalised ads.
 */
public final class AdPersonalizedManager {
    public static boolean isPersonalized = true;

    private AdPersonalizedManager() {
    }

    public static void updateAdPersonalizedConfig(boolean personalized) {
        isPersonalized = personalized;
    }
}

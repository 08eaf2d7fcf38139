/*
 * Rounds double prices to the ints that report entries carry.
 */
package com.adn.core.utils;

/**
 * Prices as whole cents.
 */
public final class DoubleToInt {
    private DoubleToInt() {
    }

    public static int doubleToInt(double value) {
        // Halves round up, so 12.5 gives 13.
        return (int) Math.round(value);
    }
}

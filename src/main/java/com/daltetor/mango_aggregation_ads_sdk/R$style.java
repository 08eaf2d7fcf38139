/*
 * Holds generated resource ids for two styles as static ints.
 */
package com.daltetor.mango_aggregation_ads_sdk;

public final class R$style {
    public static int TableScreenTheme = 2131886565;
    public static int Theme_AdClick_NoActionBar = 2131886702;
    private R$style() {
    }
}

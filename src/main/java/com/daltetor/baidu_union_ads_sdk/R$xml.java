/*
 * Holds the generated resource id for one XML resource as a static int.
 */
package com.daltetor.baidu_union_ads_sdk;

public final class R$xml {
    public static int bd_file_path = 2132017152;
    private R$xml() {
    }
}

/*
 * Guesses the device vendor by lowercasing Build.MANUFACTURER and Build.BRAND with the default
 * locale and searching them for vendor keywords. A null field is read as an empty string, so a
 * device with neither set matches no vendor.
 */
package com.daltetor.baidu_union_ads_sdk2;

import android.os.Build;

final class BrandUtils {
    private BrandUtils() {
    }

    private static String brand() {
        return Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
    }

    public static boolean isHonor() {
        return manufacturer().contains("honor") || brand().contains("honor");
    }

    public static boolean isHuawei() {
        return manufacturer().contains("huawei") || brand().contains("huawei");
    }

    public static boolean isOppo() {
        // Joining with a space keeps a keyword from matching across the end of one value and the
        // start of the other; for example manufacturer "oneplus" alone makes isOppo true.
        String value = manufacturer() + " " + brand();
        return value.contains("oppo") || value.contains("realme") || value.contains("oneplus");
    }

    public static boolean isVivo() {
        String value = manufacturer() + " " + brand();
        return value.contains("vivo") || value.contains("iqoo");
    }

    public static boolean isXiaomi() {
        String value = manufacturer() + " " + brand();
        return value.contains("xiaomi") || value.contains("redmi") || value.contains("poco");
    }

    public static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    }
}

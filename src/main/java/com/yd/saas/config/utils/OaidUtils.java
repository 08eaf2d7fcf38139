package com.yd.saas.config.utils;

/**
 * The OAID sent to the networks. When the app turns OAID use off, the OAID it supplies is used.
 */
public final class OaidUtils {
    public static boolean isCanUseOAID = true;
    private static String oaid = "";

    private OaidUtils() {
    }

    public static void setIsCanUseOAID(boolean canUse) {
        isCanUseOAID = canUse;
    }

    public static void setOaid(String value) {
        oaid = value;
    }

    public static String getOaid() {
        return oaid;
    }
}

package com.yd.saas.common.util;

public final class CommConstant {
    private CommConstant() {
    }

    /** The log tag of a network's class. */
    public static String getClassTag(String network, Class<?> cls) {
        return "YdSDK-" + network + "-" + cls.getSimpleName();
    }
}

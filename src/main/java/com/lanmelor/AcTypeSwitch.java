package com.lanmelor;

/**
 * The tracking switch. Off, every point is blocked; on, only the ac_types that AppSettings lists.
 */
public final class AcTypeSwitch {

    private static volatile boolean enabled = true;

    private AcTypeSwitch() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}

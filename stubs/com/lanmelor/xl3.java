// Stand-in for the OPPO (HeyTap) push SDK's register-statistic singleton, which ships minified under
// this name (push SDK, not rebuilt): VendorPushFacade turns its static registering off by reflection.
package com.lanmelor;

public final class xl3 {
    public static String l = "register_statistic";
    private static final xl3 INSTANCE = new xl3();

    private boolean needStaticRegister = true;

    public static xl3 getInstance() {
        return INSTANCE;
    }
}

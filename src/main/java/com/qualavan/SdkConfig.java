package com.qualavan;

/**
 * The SDK's configuration as the app gives it.
 */
public final class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    private volatile String appId;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    /** The SDK-wide app id, which points report unless they carry their own. */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}

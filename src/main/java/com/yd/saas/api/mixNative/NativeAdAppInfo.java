package com.yd.saas.api.mixNative;

/**
 * The advertised app's details; the clicks open its function and privacy pages.
 */
public interface NativeAdAppInfo {
    String getAppName();

    String getAppPermissionUrl();

    String getAppPrivacyUrl();

    String getAppVersion();

    String getFunctionUrl();

    String getPublisher();

    Object getFunctionClick();

    Object getPrivacyClick();
}

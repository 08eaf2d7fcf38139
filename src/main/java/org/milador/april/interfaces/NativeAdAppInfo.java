package org.milador.april.interfaces;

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

    ClickEvent getFunctionClick();

    ClickEvent getPrivacyClick();

    /** A network's click on one of the app's pages. */
    interface ClickEvent {
    }
}

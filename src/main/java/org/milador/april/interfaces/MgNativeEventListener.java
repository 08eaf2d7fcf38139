/*
 * Callbacks the app implements to follow a native ad from impression to close or failure.
 */
package org.milador.april.interfaces;

/**
 * A loaded native ad's events.
 */
public interface MgNativeEventListener {
    void onAdImpressed();

    void onAdClicked();

    void onAdClose();

    void onAdFailed(String msg);

    void onAdVideoStart();

    void onAdVideoEnd();
}

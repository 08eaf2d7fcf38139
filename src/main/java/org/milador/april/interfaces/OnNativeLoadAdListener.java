package org.milador.april.interfaces;

/**
 * MgFlowManager's answer: the mounted native ad, or the failure's message.
 */
public interface OnNativeLoadAdListener {
    void onNativeLoaded(MgNativeInfo nativeInfo);

    void onNativeAdFail(String msg);
}

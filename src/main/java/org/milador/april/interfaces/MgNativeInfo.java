package org.milador.april.interfaces;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * A loaded native ad as MgFlowManager hands it to the app: its material, the views it is mounted
 * in, and the app's views registered by prepare.
 */
public interface MgNativeInfo {
    Bitmap getAdLogo();

    Bitmap getAdLogoBitmap();

    String getAdLogoUrl();

    View getAdMediaView();

    String getCallToAction();

    String getDescription();

    NativeAdAppInfo nativeAdAppInfo();

    int getAdType();

    int getEcpm();

    String getIconUrl();

    List<String> getImageUrlList();

    String getMainImageUrl();

    String getTitle();

    String getVideoUrl();

    View getVideoView();

    boolean isNativeExpress();

    void prepare(MgNativePrepareInfo prepareInfo);

    void release();

    void setOnNativeExpressAdListener(MgNativeEventListener listener);
}

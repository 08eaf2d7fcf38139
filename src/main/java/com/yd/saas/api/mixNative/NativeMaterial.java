package com.yd.saas.api.mixNative;

import android.graphics.Bitmap;
import android.view.View;

import com.yd.saas.common.util.feature.Size;

import java.util.List;

/**
 * What a native ad shows: texts, image and video URLs, and for express ads the rendered view
 * (getAdMediaView).
 */
public interface NativeMaterial {
    String getMainImageUrl();

    String getIconUrl();

    String getVideoUrl();

    List<String> getImageUrlList();

    String getTitle();

    String getDescription();

    String getCallToAction();

    View getAdMediaView();

    String getAdLogoUrl();

    boolean isNativeAppAd();

    NativeAdAppInfo getAdAppInfo();

    Bitmap getAdLogoBitmap();

    Bitmap getAdLogo();

    Size getSize();

    int getAdType();

    double getVideoDuration();
}

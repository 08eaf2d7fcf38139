/*
 * Reads the fields of an AdInfoDTO directly, one accessor per field, and returns each value
 * unchanged, including null text or URLs and zero shake values. A null ad throws
 * NullPointerException.
 */
package org.telrarix.ad.sdk.utils;

import org.telrarix.ad.sdk.vo.mgo.AdInfoDTO;

/**
 * Reads the parts of an ad that the views show.
 */
public class AdInfoUtils {

    public static String appName(AdInfoDTO adInfoDTO) {
        return adInfoDTO.appName;
    }

    public static String getAdTitle(AdInfoDTO adInfoDTO) {
        return adInfoDTO.adTitle;
    }

    public static String adDescription(AdInfoDTO adInfoDTO) {
        return adInfoDTO.adDescription;
    }

    public static String corporationName(AdInfoDTO adInfoDTO) {
        return adInfoDTO.corporationName;
    }

    public static String appVersion(AdInfoDTO adInfoDTO) {
        return adInfoDTO.appVersion;
    }

    public static String getAppIconUrl(AdInfoDTO adInfoDTO) {
        return adInfoDTO.appIconUrl;
    }

    public static String getCoverUrl(AdInfoDTO adInfoDTO) {
        return adInfoDTO.coverUrl;
    }

    /**
     * MaterialLayout treats a null or empty value here as no video and shows the cover instead.
     */
    public static String getVideoUrl(AdInfoDTO adInfoDTO) {
        return adInfoDTO.videoUrl;
    }

    /**
     * SspBidSource fills this from the server's shake field, 0 when it is absent.
     */
    public static int getAdBaseInfoShake(AdInfoDTO adInfoDTO) {
        return adInfoDTO.shake;
    }

    /**
     * SspBidSource reads it as a double cast to float, 0 when it is absent.
     */
    public static float getAdBaseInfoShakeGrade(AdInfoDTO adInfoDTO) {
        return adInfoDTO.shakeGrade;
    }
}

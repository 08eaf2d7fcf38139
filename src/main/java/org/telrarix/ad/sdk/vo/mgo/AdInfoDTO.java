package org.telrarix.ad.sdk.vo.mgo;

/**
 * One SSP ad, as the views show it. shake is 1 when the ad is clicked by shaking; shakeGrade is the
 * acceleration beyond gravity (m/s²) that counts as a shake. A video ad has a videoUrl.
 */
public class AdInfoDTO {
    public String appName;
    public String adTitle;
    public String adDescription;
    public String corporationName;
    public String appVersion;
    public String appIconUrl;
    public String coverUrl;
    public String videoUrl;
    public int shake;
    public float shakeGrade;
}

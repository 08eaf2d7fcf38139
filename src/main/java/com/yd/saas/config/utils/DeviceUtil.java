/*
 * Keeps the SDK's shared settings as mutable static fields, along with the application context and
 * a main-looper Handler. getContext returns null until setContext is called. postUI and
 * postUIDelayed queue work on the main thread, which is how ResponseCall delivers its answers.
 */
package com.yd.saas.config.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yd.saas.base.bean.CustomLocation;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide device and settings state of the YD SDK; YdConfig writes it. Every data switch is
 * on until YdConfig.init copies the app's YdParamConfig in.
 */
public final class DeviceUtil {
    public static String channelId = "";
    public static String subChannel = "";
    public static String appId = "";
    public static String customConfig = "";
    public static String deviceImei = "";
    public static String deviceAndroidID = "";
    public static String deviceMac = "";
    /**
     * This is null until it is set or until initUserAgent fills it; ResponseCall sends it as the
     * User-Agent header only when it is non-null.
     */
    public static String userAgent;
    public static String userExt;
    public static String sourceTag;

    public static boolean isCanUseBootID = true;
    public static boolean isCanUseSSID = true;
    public static boolean isCanUseAndroid = true;
    public static boolean isCanUseIMEI = true;
    public static boolean isCanUseMac = true;
    public static boolean isCanUseIP = true;
    public static boolean isCanUseIMSI = true;
    public static boolean isCanUseLocation = true;
    public static boolean isCanUseSensor = true;
    public static boolean isInitializeGDT = true;
    public static boolean isInitializeKS = true;
    public static boolean isInitializeBD = true;
    public static boolean isInitializeCSJ = true;
    public static boolean isInitializeQTT = true;
    /** Set when the value above came from the app rather than the device. */
    public static boolean isGetImei;
    public static boolean isGetAndroidID;
    public static boolean isGetMac;
    public static boolean deviceHasAccelerometerSensor = true;
    public static boolean enableCollectAppInstallStatus = true;

    public static CustomLocation customLocation;
    /**
     * The map reference is final, but its contents stay mutable.
     */
    public static final Map<String, Object> customMap = new HashMap<>();

    private static Context context;
    /**
     * The Handler is bound to the main looper when the class loads, so postUI can be called from
     * any thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DeviceUtil() {
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    /** Without a custom user agent, the system's HTTP agent is used. */
    public static void initUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            // Both null and empty values are replaced. The system property may itself be null,
            // which leaves userAgent null.
            userAgent = System.getProperty("http.agent");
        }
    }

    public static void postUI(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * The delay is in milliseconds, counted by the Handler from the moment of posting.
     */
    public static void postUIDelayed(long delayMs, Runnable runnable) {
        MAIN.postDelayed(runnable, delayMs);
    }
}

/*
 * Keeps one process-wide configuration of the ad SDK behind getInstance. Every init overload fills
 * in empty strings and a default YdParamConfig and ends in the six-argument init, which runs
 * initConfig and sets the static isInit flag only after it returns. initConfig copies the
 * builder's switches and custom device values into static DeviceUtil and OaidUtils fields, hands
 * the application context to DeviceUtil, ResponseCall and SPUtil, then starts adapter
 * pre-initialization. The remaining setters update that shared static state, except the app-list
 * blacklist, which lives on the singleton.
 */
package com.yd.saas.ydsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdapterManager;
import com.yd.saas.base.bean.CustomLocation;
import com.yd.saas.base.cache.PreloadHelper;
import com.yd.saas.base.manager.AdPersonalizedManager;
import com.yd.saas.config.http.ResponseCall;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.OaidUtils;
import com.yd.saas.config.utils.SPUtil;

import java.util.Map;

public final class YdConfig {

    /**
     * Aggregation app ids whose app-list collection is turned off; null until disableAppListAccess
     * is called, and read by the two checks further down.
     */
    private int[] disableAppListAccessAdvs;
    /**
     * Static, so it belongs to the process rather than the instance; it becomes true only after a
     * successful init and nothing here resets it.
     */
    private static boolean isInit = false;

    public static final int DEFAULT_STATUS = 0;

    private YdConfig() {
    }

    public void init(Context context, String appId) {
        init(context, appId, "", "", defaultConfig(), false);
    }

    /**
     * A null ydParamConfig is replaced by defaultConfig, so these shorter overloads hand
     * initConfig a non-null config.
     */
    public void init(Context context, String appId, YdParamConfig ydParamConfig) {
        if (ydParamConfig != null) {
            init(context, appId, "", "", ydParamConfig, false);
        } else {
            init(context, appId, "", "", defaultConfig(), false);
        }
    }

    public void init(Context context, String appId, YdParamConfig ydParamConfig, boolean enableMeta) {
        if (ydParamConfig != null) {
            init(context, appId, "", "", ydParamConfig, enableMeta);
        } else {
            init(context, appId, "", "", defaultConfig(), enableMeta);
        }
    }

    public void init(Context context, String appId, String channelId) {
        init(context, appId, channelId, "", defaultConfig(), false);
    }

    public void init(Context context, String appId, String channelId, YdParamConfig ydParamConfig, boolean enableMeta) {
        if (ydParamConfig != null) {
            init(context, appId, channelId, "", ydParamConfig, enableMeta);
        } else {
            init(context, appId, channelId, "", defaultConfig(), enableMeta);
        }
    }

    public void init(Context context, String appId, String channelId, String subChannel) {
        init(context, appId, channelId, subChannel, defaultConfig(), false);
    }

    public void init(Context context, String appId, String channelId, String subChannel, YdParamConfig ydParamConfig, boolean enableMeta) {
        // A repeat call after success, or a null context, returns without doing anything; the null
        // check also keeps initConfig from reaching context.getApplicationContext() with null.
        if (isInit || context == null) return;
        try {
            initConfig(context, appId, channelId, subChannel, ydParamConfig, enableMeta);
            // isInit is set only when initConfig returns normally. Any Throwable is caught and
            // logged, leaving isInit false, so a later init call runs the whole setup again over
            // whatever static fields the failed run already changed.
            isInit = true;
        } catch (Throwable e) {
            LogcatUtil.debug(e);
        }
    }

    public void init(Context context, String appId, String channelId, String subChannel, boolean enableMeta) {
        init(context, appId, channelId, subChannel, defaultConfig(), enableMeta);
    }

    public void init(Context context, String appId, String channelId, boolean enableMeta) {
        init(context, appId, channelId, "", defaultConfig(), enableMeta);
    }


    /**
     * Builds a fresh YdParamConfig from an untouched Builder, giving the builder's defaults.
     */
    private YdParamConfig defaultConfig() {
        return new YdParamConfig.Builder().build();
    }

    public static YdConfig getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when Holder is first initialized, on the first getInstance
     * call, and JVM class initialization makes that happen once.
     */
    public static final class Holder {
        private static final YdConfig INSTANCE = new YdConfig();

        private Holder() {
        }
    }


    /**
     * The enableMeta flag of init arrives here as isDebug and is applied to LogcatUtil.isDebug,
     * but only when ydParamConfig is non-null.
     */
    private void initConfig(Context context, String appId, String channelId, String subChanelId, YdParamConfig ydParamConfig, boolean isDebug) {
        //设置渠道
        DeviceUtil.channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        // Null or empty ids are stored as empty strings, so this method never writes null into
        // channelId, subChannel or appId.
        DeviceUtil.subChannel = TextUtils.isEmpty(subChanelId) ? "" : subChanelId;
        DeviceUtil.appId = TextUtils.isEmpty(appId) ? "" : appId;

        // 获取配置信息
        StringBuilder temp = new StringBuilder();
        // Only direct callers of the six-argument init can reach here with null; then every switch
        // and custom value keeps whatever DeviceUtil and OaidUtils already held.
        if (ydParamConfig != null) {
            DeviceUtil.isCanUseBootID = ydParamConfig.getBuilder().isCanUseBootID();
            temp.append("isCanUseBootID:").append(DeviceUtil.isCanUseBootID).append("\n");
            DeviceUtil.isCanUseSSID = ydParamConfig.getBuilder().isCanUseSSID();
            temp.append("isCanUseSSID:").append(DeviceUtil.isCanUseSSID).append("\n");
            DeviceUtil.isCanUseAndroid = ydParamConfig.getBuilder().isCanUseAndroid();
            temp.append("isCanUseAndroid:").append(DeviceUtil.isCanUseAndroid).append("\n");
            DeviceUtil.isCanUseIMEI = ydParamConfig.getBuilder().isCanUseIMEI();
            temp.append("isCanUseIMEI:").append(DeviceUtil.isCanUseIMEI).append("\n");
            DeviceUtil.isCanUseMac = ydParamConfig.getBuilder().isCanUseMac();
            // The IP switch, the SDK init switches below and sourceTag are applied but not added
            // to the temp summary that is logged and kept in DeviceUtil.customConfig.
            DeviceUtil.isCanUseIP = ydParamConfig.getBuilder().isCanUseIP();
            temp.append("isCanUseMac:").append(DeviceUtil.isCanUseMac).append("\n");

            DeviceUtil.isCanUseIMSI = ydParamConfig.getBuilder().isCanUseIMSI();
            temp.append("isCanUseIMSI:").append(DeviceUtil.isCanUseIMSI).append("\n");
            DeviceUtil.isCanUseLocation = ydParamConfig.getBuilder().isCanUseLocation();
            // 各家广告sdk的初始化开关
            DeviceUtil.isInitializeGDT = ydParamConfig.getBuilder().isInitializeGDT();
            DeviceUtil.isInitializeKS = ydParamConfig.getBuilder().isInitializeKS();
            DeviceUtil.isInitializeBD = ydParamConfig.getBuilder().isInitializeBD();
            DeviceUtil.isInitializeCSJ = ydParamConfig.getBuilder().isInitializeCSJ();
            DeviceUtil.isInitializeQTT = ydParamConfig.getBuilder().isInitializeQTT();
            DeviceUtil.sourceTag = ydParamConfig.getBuilder().getSourceTag();

            temp.append("isCanUseLocation:").append(DeviceUtil.isCanUseLocation).append("\n");

            temp.append("isCanUseOaid:").append(ydParamConfig.getBuilder().isCanUseOaid()).append("\n");
            temp.append("isCanUseSensor:").append(ydParamConfig.getBuilder().isCanUseSensor()).append("\n");
            temp.append("customUserAgent:").append(ydParamConfig.getBuilder().getCustomUserAgent()).append("\n");
            temp.append("customIMEI:").append(ydParamConfig.getBuilder().getCustomIMEI()).append("\n");
            temp.append("customOAID:").append(ydParamConfig.getBuilder().getCustomOAID()).append("\n");
            temp.append("customAndroidId:").append(ydParamConfig.getBuilder().getCustomAndroidId()).append("\n");
            temp.append("customMac:").append(ydParamConfig.getBuilder().getCustomMac()).append("\n");
            temp.append("customLocation:").append(ydParamConfig.getBuilder().getCustomLocation()).append("\n");
            DeviceUtil.customConfig = temp.toString();
            LogcatUtil.d(temp.toString());

            // A non-empty custom IMEI, Android ID or MAC replaces the stored value and sets its
            // isGet flag to true; an empty or null one leaves both as they were.
            if (!TextUtils.isEmpty(ydParamConfig.getBuilder().getCustomIMEI())) {
                DeviceUtil.deviceImei = ydParamConfig.getBuilder().getCustomIMEI();
                DeviceUtil.isGetImei = true;
            }
            if (!TextUtils.isEmpty(ydParamConfig.getBuilder().getCustomAndroidId())) {
                DeviceUtil.deviceAndroidID = ydParamConfig.getBuilder().getCustomAndroidId();
                DeviceUtil.isGetAndroidID = true;
            }
            if (!TextUtils.isEmpty(ydParamConfig.getBuilder().getCustomMac())) {
                DeviceUtil.deviceMac = ydParamConfig.getBuilder().getCustomMac();
                DeviceUtil.isGetMac = true;
            }
            if (!TextUtils.isEmpty(ydParamConfig.getBuilder().getCustomUserAgent())) {
                DeviceUtil.userAgent = ydParamConfig.getBuilder().getCustomUserAgent();
            }

            // Unlike the checks above, the custom location is copied even when null, which clears
            // any value set earlier through setCustomLocation.
            DeviceUtil.customLocation = ydParamConfig.getBuilder().getCustomLocation();
            //允许显示日志堆栈
            LogcatUtil.isDebug = isDebug;
            DeviceUtil.isCanUseSensor = ydParamConfig.getBuilder().isCanUseSensor();
            // Turning sensors off also forces the accelerometer flag to false; turning them on
            // leaves that flag unchanged.
            if (!DeviceUtil.isCanUseSensor) {
                DeviceUtil.deviceHasAccelerometerSensor = false;
            }
            // With OAID disabled, the custom OAID is stored as the OAID, with null turned into an
            // empty string; with OAID enabled, OaidUtils is not touched here.
            if (!ydParamConfig.getBuilder().isCanUseOaid()) {
                OaidUtils.setIsCanUseOAID(false);

                String oaid = ydParamConfig.getBuilder().getCustomOAID();
                if (oaid == null) {
                    oaid = "";
                }
                OaidUtils.setOaid(oaid);
            }
        }
        //设置context
        DeviceUtil.setContext(context.getApplicationContext());
        // Like DeviceUtil above, ResponseCall and SPUtil receive the application context rather
        // than the argument, so an Activity passed to init is not what they get.
        ResponseCall.setContext(context.getApplicationContext());
        SPUtil.getInstance().init(context.getApplicationContext());
        //初始化默认UserAgent
        DeviceUtil.initUserAgent();

        // Off the main looper, preInitAdapter is handed to DeviceUtil.postUI. On the main looper
        // it runs at once inside init's try block, so an exception from it there is caught and
        // leaves isInit false.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            DeviceUtil.postUI(AdapterManager::preInitAdapter);
        } else {
            AdapterManager.preInitAdapter();
        }
    }

    public static boolean isInit() {
        return isInit;
    }

    /**
     * 关闭应用列表采集
     * 指定聚合的appId
     */
    public void disableAppListAccess(int... advIds) {
        // Replaces the previous list with the varargs array itself. An int[] passed directly is
        // stored without a copy, and a call with no ids stores an empty array, which re-enables
        // every id.
        disableAppListAccessAdvs = advIds;
    }

    /**
     * 检查是否指定了关闭应用列表采集
     *
     * @return true 已指定关闭应用列表采集，false 没有指定
     */
    public boolean hasDisableAppListAccess() {
        // False for null and for an empty array, for example after disableAppListAccess() with no
        // ids.
        return disableAppListAccessAdvs != null && disableAppListAccessAdvs.length > 0;
    }

    /**
     * 是否开启应用列表采集
     * 判断聚合的appId是否开启
     */
    public boolean isAppListAccessEnabled(int aggrAppId) {
        // Linear scan over the disabled ids: after disableAppListAccess(3, 7), id 7 gives false
        // and id 5 gives true; with nothing disabled every id is enabled.
        if (disableAppListAccessAdvs != null) {
            for (int disableId : disableAppListAccessAdvs) {
                if (disableId == aggrAppId) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 传入Activity，预加载广告
     *
     * @param activity Activity
     */
    public void setActivityAndPreloadAd(Activity activity) {
        // A null activity is ignored and no preload is requested; otherwise the preload context is
        // set before the request is made.
        if (activity != null) {
            PreloadHelper.getInstance().setPreLoadContext(activity);
            PreloadHelper.getInstance().requestPreloadAd();
        }
    }

    /**
     * 设置自定义地理位置
     */
    public void setCustomLocation(CustomLocation mCustomLocation) {
        // Null is accepted and clears the custom location; a later init with a config overwrites
        // this value.
        DeviceUtil.customLocation = mCustomLocation;
    }

    /**
     * 设置自定义扩展map
     */
    public void setCustomMap(Map<String, Object> map) {
        // A null map leaves the current entries. Any other map replaces them all, so an empty map
        // clears the custom map. Entries are copied in, so later changes to the caller's map are
        // not seen here.
        if (map != null) {
            DeviceUtil.customMap.clear();
            DeviceUtil.customMap.putAll(map);
        }
    }


    /*  设置是否收集设备上已安装 APP 应用列表*/
    public void setEnableCollectAppInstallStatus(boolean enableCollectAppInstallStatus) {
        DeviceUtil.enableCollectAppInstallStatus = enableCollectAppInstallStatus;
    }

    /**
     * @param isPersonalized 是否允许个性化广告投放
     */
    public void setPersonalizedState(boolean isPersonalized) {
        AdPersonalizedManager.updateAdPersonalizedConfig(isPersonalized);
    }


    /**
     * 设置自定义扩展字段，为空时不修改
     */
    public void setUserExt(String userExt) {
        // Null or empty input is ignored, so this method cannot clear a userExt set earlier.
        if (!TextUtils.isEmpty(userExt)) {
            DeviceUtil.userExt = userExt;
        }
    }
}

/*
 * Bridges a Flutter method channel to an Android ad SDK, handling three calls: SDK initialization,
 * a splash ad and a rewarded video. Each ad call checks the device and its arguments, initializes
 * the SDK on demand, then claims the single pending-result slot with a load timeout. It then
 * drives the SDK through reflection, using a dynamic-proxy listener. Listener callbacks cancel the
 * timeout, show the loaded ad on the main thread and finally report one status map through
 * sendResult, which replies once and then clears all per-request state. Engine and activity
 * lifecycle callbacks keep the context and activity fields current and clear state on detach.
 */
package com.lanmelor;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yd.saas.ydsdk.manager.YdConfig;
import com.yd.saas.ydsdk.manager.YdParamConfig;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.milador.april.MgRewardVideoManager;
import org.milador.april.MgSplashManager;
import org.milador.april.interfaces.OnRewardVideoListener;
import org.milador.april.interfaces.OnSplashAdListener;

/**
 * Keeps at most one ad request in flight at a time, tracked by pendingResult, timeoutTask,
 * splashLayout and rewardVerified.
 */
public final class MangoAdsPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private static final String CHANNEL = "com.daltetor.mango_aggregation_ads_sdk/ads";
    private static final String LOG_TAG = "MangoAdsBridge";
    /**
     * Listener method names that each mark the reward as earned; they are matched by name in
     * handleRewardVideoCallback.
     */
    private static final String VIDEO_CHECK_REWARD = "onVideoCheckReward";
    private static final String PLAY_FINISHED = "onPlayFinished";
    private static final String VIDEO_REWARD = "onReward";

    /**
     * Application context from the engine binding; null before attach and after detach, which also
     * silences logDebug.
     */
    public Context context;
    /**
     * Current host activity; null while detached, including during configuration changes, so ad
     * calls made then report unavailable.
     */
    public Activity activity;
    public MethodChannel channel;

    /**
     * Runs SDK view work, channel replies and the load timeout on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * App ID of the last successful SDK init; null until then. A matching ID lets later calls skip
     * re-initialization.
     */
    public String appId;

    /**
     * Reply for the one in-flight ad request; while non-null it blocks new ad requests, until
     * sendResult delivers a payload and clearState resets it.
     */
    public MethodChannel.Result pendingResult;
    /**
     * Full-screen host view added for the current splash ad; clearState removes it.
     */
    public FrameLayout splashLayout;

    /**
     * Load-timeout runnable scheduled by beginRequest; cancelled when the ad loads or when state
     * is cleared.
     */
    public Runnable timeoutTask;
    /**
     * Set by any reward callback during the current rewarded video, and read on close to choose
     * between rewardVerified and closed.
     */
    public boolean rewardVerified;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        // Routes every call on the channel to onMethodCall.
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // A null or unknown method name falls through to notImplemented.
        String method = call.method;
        if (method != null) {
            switch (method) {
                case "initialize":
                    // initialize takes only the app ID; a missing one becomes empty and is then
                    // rejected as blank.
                    String appId = call.argument("appId");
                    if (appId == null) {
                        appId = "";
                    }
                    initialize(appId, result);
                    return;
                case "showSplashAd":
                    loadSplash(call, result);
                    return;
                case "showRewardVideoAd":
                    showRewardVideo(call, result);
                    return;
                default:
                    break;
            }
        }
        result.notImplemented();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        channel = null;
        context = null;
        // Clears in-flight request state once the channel is gone, so no reply is sent afterwards.
        clearState();
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Only the activity is dropped for a configuration change; an in-flight request is kept,
        // unlike in onDetachedFromActivity.
        this.activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
        clearState();
    }

    /**
     * Answers every outcome through result.success with a status map, never result.error. It
     * reports failed for a missing context or blank ID, and unavailable for non-ARM devices,
     * secondary processes or an SDK exception. On success it reports shown with the message
     * initialized.
     */
    public final void initialize(String newAppId, MethodChannel.Result result) {
        Context currentContext = context;
        if (currentContext == null || StringsKt.isBlank(newAppId)) {
            result.success(failedResult("Mango 应用 ID 为空"));
            return;
        }
        if (!isArmDevice()) {
            result.success(unavailableResult("Mango Android SDK 仅支持 ARM 真机"));
            return;
        }
        if (!isMainProcess(currentContext)) {
            result.success(unavailableResult("Mango SDK 仅允许在主进程初始化"));
            return;
        }
        // The same ID skips re-initialization; a different ID runs the SDK init again and replaces
        // appId.
        if (Intrinsics.areEqual(appId, newAppId)) {
            logDebug("initialize response={status=initialized,reused=true,appId=" + newAppId + "}");
            result.success(shownResult("initialized"));
            return;
        }
        logDebug("initialize request={appId=" + newAppId + ",channel=sampleapp,personalized=false,installList=false,bootId=false,ssid=false,androidId=false,mac=false,imei=false,imsi=false,location=false,oaid=false,sensor=false,ip=true}");
        try {
            initSdk(currentContext, newAppId);
            // appId is recorded only after initSdk returns, so a failed init is retried on the
            // next call.
            appId = newAppId;
            logDebug("initialize response={status=initialized,reused=false,appId=" + newAppId + "}");
            result.success(shownResult("initialized"));
        } catch (Throwable error) {
            logDebug("initialize response={status=unavailable,error=" + rootMessage(error) + "}");
            result.success(unavailableResult("Mango Android SDK 初始化不可用：" + rootMessage(error)));
        }
    }

    /**
     * Validates in order: activity and ARM ABI, then a non-blank ad unit, then SDK init, then the
     * single-request slot. Each early failure replies directly, while later outcomes arrive
     * through sendResult.
     */
    public final void loadSplash(MethodCall call, MethodChannel.Result result) {
        Activity currentActivity = activity;
        String newAppId = call.argument("appId");
        if (newAppId == null) {
            newAppId = "";
        }
        String adUnitId = call.argument("adUnitId");
        if (adUnitId == null) {
            adUnitId = "";
        }
        Integer timeoutSeconds = call.argument("timeoutSeconds");
        // The default load timeout is 3 seconds; beginRequest raises any value below 1 to 1.
        int timeoutValue = timeoutSeconds != null ? timeoutSeconds : 3;
        logDebug("loadSplash request={appId=" + newAppId + ",adUnitId=" + adUnitId + ",timeoutSeconds=" + timeoutValue + "}");
        if (currentActivity == null || !isArmDevice()) {
            result.success(unavailableResult("当前设备不可展示 Mango 开屏广告"));
            return;
        }
        if (StringsKt.isBlank(adUnitId)) {
            result.success(failedResult("Mango 开屏广告位为空"));
            return;
        }
        // ensureInitialized and beginRequest reply on their own when they return false, so nothing
        // more is sent here.
        if (ensureInitialized(newAppId, result) && beginRequest(result, timeoutValue)) {
            // The white full-screen container is placed over the activity content before loading,
            // so the splash has a host view; clearState removes it whatever the outcome.
            FrameLayout container = new FrameLayout(currentActivity);
            container.setBackgroundColor(Color.WHITE);
            currentActivity.addContentView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            splashLayout = container;
            try {
                // The SDK listener is implemented through a dynamic proxy and the SDK is driven by reflection
                Object callback = Proxy.newProxyInstance(
                        OnSplashAdListener.class.getClassLoader(),
                        new Class[]{OnSplashAdListener.class},
                        (proxyObj, method, args) -> handleSplashCallback(
                                this, container, proxyObj, method, args)
                );
                // getInstance is static, hence the null receiver.
                Object manager = MgSplashManager.class.getMethod("getInstance").invoke(null);
                Method loadMethod = MgSplashManager.class.getMethod(
                        "loadSplash",
                        Context.class,
                        String.class,
                        OnSplashAdListener.class);
                loadMethod.invoke(manager, currentActivity, adUnitId, callback);
                logDebug("loadSplash response={status=requestAccepted}");
            } catch (Throwable error) {
                logDebug("loadSplash response={status=unavailable,error=" + rootMessage(error) + "}");
                // Goes through sendResult rather than result, so the slot claimed by beginRequest
                // is released and the container is removed.
                sendResult(unavailableResult("Mango 开屏 SDK 不可用：" + rootMessage(error)));
            }
        }
    }

    /**
     * Uses the same validation order as loadSplash, but the default timeout is 30 seconds. userId
     * and customData are forwarded to the SDK as given, or as empty strings when absent.
     */
    private final void showRewardVideo(MethodCall call, MethodChannel.Result result) {
        Activity currentActivity = activity;
        String newAppId = call.argument("appId");
        if (newAppId == null) {
            newAppId = "";
        }
        String adUnitId = call.argument("adUnitId");
        if (adUnitId == null) {
            adUnitId = "";
        }
        String userId = call.argument("userId");
        if (userId == null) {
            userId = "";
        }
        String customData = call.argument("customData");
        if (customData == null) {
            customData = "";
        }
        Integer timeoutSeconds = call.argument("timeoutSeconds");
        int timeoutValue = timeoutSeconds != null ? timeoutSeconds : 30;
        logDebug("loadRewardVideo request={appId=" + newAppId + ",adUnitId=" + adUnitId + ",userId=" + userId + ",customData=" + customData + ",timeoutSeconds=" + timeoutValue + "}");
        if (currentActivity == null || !isArmDevice()) {
            result.success(unavailableResult("当前设备不可展示 Mango 激励视频"));
            return;
        }
        if (StringsKt.isBlank(adUnitId)) {
            result.success(failedResult("Mango 激励视频广告位为空"));
            return;
        }
        if (ensureInitialized(newAppId, result) && beginRequest(result, timeoutValue)) {
            // Starts the new video with no reward recorded.
            rewardVerified = false;
            try {
                Object callback = Proxy.newProxyInstance(
                        OnRewardVideoListener.class.getClassLoader(),
                        new Class[]{OnRewardVideoListener.class},
                        (proxyObj, method, args) -> handleRewardVideoCallback(
                                this, proxyObj, method, args)
                );
                Object manager = MgRewardVideoManager.class.getMethod("getInstance").invoke(null);
                Method loadMethod = MgRewardVideoManager.class.getMethod(
                        "loadRewardVideo",
                        Context.class,
                        String.class,
                        String.class,
                        String.class,
                        OnRewardVideoListener.class);
                loadMethod.invoke(manager, currentActivity, adUnitId, userId, customData, callback);
                logDebug("loadRewardVideo response={status=requestAccepted}");
            } catch (Throwable error) {
                logDebug("loadRewardVideo response={status=unavailable,error=" + rootMessage(error) + "}");
                sendResult(unavailableResult("Mango 激励视频 SDK 不可用：" + rootMessage(error)));
            }
        }
    }

    /**
     * Returns true when the SDK is ready for newAppId, initializing it if the ID differs; when it
     * returns false it has already replied. Unlike initialize, it skips the ABI and process
     * checks. Example: appId is X and the call passes an empty ID, so the IDs differ, the blank
     * check fails and the reply is failed.
     */
    public final boolean ensureInitialized(String newAppId, MethodChannel.Result result) {
        if (Intrinsics.areEqual(appId, newAppId)) {
            return true;
        }
        if (StringsKt.isBlank(newAppId)) {
            result.success(failedResult("Mango 应用 ID 为空"));
            return false;
        }
        Context currentContext = context;
        if (currentContext == null) {
            result.success(unavailableResult("Mango 插件尚未附加"));
            return false;
        }
        try {
            initSdk(currentContext, newAppId);
            appId = newAppId;
            logDebug("initialize response={status=initialized,reused=false,appId=" + newAppId + ",source=ensureInitialized}");
            return true;
        } catch (Throwable error) {
            logDebug("initialize response={status=unavailable,error=" + rootMessage(error) + ",source=ensureInitialized}");
            result.success(unavailableResult("Mango Android SDK 初始化不可用：" + rootMessage(error)));
            return false;
        }
    }

    /**
     * Builds the parameter config and initializes the SDK singleton entirely through reflection,
     * so a missing method or an SDK exception is thrown and callers turn it into an unavailable
     * reply. The personalization and install-status switches are set on the singleton before init.
     * init then receives the built config, the channel name sampleapp and a final true flag.
     */
    public final void initSdk(Context context, String appId) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Object builder = YdParamConfig.Builder.class.getDeclaredConstructor().newInstance();
        // Every data collection switch is turned off except the IP one
        Iterator<String> iterator = CollectionsKt.listOf(new String[]{
                "setCanUseBootID", "setCanUseSSID", "setCanUseAndroid", "setCanUseMac",
                "setCanUseIMEI", "setCanUseIMSI", "setCanUseLocation", "setCanUseOaid",
                "setCanUseSensor"}).iterator();
        while (iterator.hasNext()) {
            // Each setter is looked up with a primitive boolean parameter; a missing name throws
            // NoSuchMethodException and aborts init.
            Method method = YdParamConfig.Builder.class.getMethod(iterator.next(), Boolean.TYPE);
            method.invoke(builder, false);
        }
        Method methodSetIP = YdParamConfig.Builder.class.getMethod("setCanUseIP", Boolean.TYPE);
        methodSetIP.invoke(builder, true);
        Object paramConfig = YdParamConfig.Builder.class.getMethod("build").invoke(builder);
        // Reading the static field makes sure YdConfig is loaded before it is used reflectively
        int defaultStatus = YdConfig.DEFAULT_STATUS;
        Object ydConfig = YdConfig.class.getMethod("getInstance").invoke(null);
        Method methodSetPersonalizedState = YdConfig.class.getMethod("setPersonalizedState", Boolean.TYPE);
        methodSetPersonalizedState.invoke(ydConfig, false);
        Method methodSetInstallStatus = YdConfig.class.getMethod("setEnableCollectAppInstallStatus", Boolean.TYPE);
        methodSetInstallStatus.invoke(ydConfig, false);
        Method methodInit = YdConfig.class.getMethod("init", Context.class, String.class, String.class, YdParamConfig.class, Boolean.TYPE);
        methodInit.invoke(ydConfig, context, appId, "sampleapp", paramConfig, Boolean.TRUE);
    }

    /**
     * Returns true if any supported ABI is arm64-v8a or armeabi-v7a, so a device listing only
     * x86_64 returns false.
     */
    public final boolean isArmDevice() {
        String[] supportedAbis = Build.SUPPORTED_ABIS;
        for (String abi : supportedAbis) {
            if (Intrinsics.areEqual(abi, "arm64-v8a") || Intrinsics.areEqual(abi, "armeabi-v7a")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares this process's name with the package name, which the main process carries. From API
     * 28 the name comes from Application.getProcessName; earlier it comes from the running-process
     * entry with this pid. Example: a process named com.example:push differs from com.example and
     * returns false.
     */
    public final boolean isMainProcess(Context context) {
        String processName;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            Object systemService = context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
            if (activityManager == null) {
                processName = null;
            } else {
                List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                if (processes == null) {
                    processName = null;
                } else {
                    Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator();
                    ActivityManager.RunningAppProcessInfo found;
                    while (true) {
                        if (!it.hasNext()) {
                            found = null;
                            break;
                        }
                        found = it.next();
                        if (found.pid == android.os.Process.myPid()) {
                            break;
                        }
                    }
                    if (found == null) {
                        processName = null;
                    } else {
                        processName = found.processName;
                    }
                }
            }
        }
        // An unknown process name counts as the main process, so init is not blocked.
        if (processName == null) {
            return true;
        }
        return Intrinsics.areEqual(processName, context.getPackageName());
    }

    /**
     * Listener logic for the splash proxy; every listener method, including any not matched here,
     * returns null. onLoad stops the timeout and shows the ad from the first argument. onClose and
     * onError end the request, while onShow and onClick leave it waiting for close.
     */
    public static final Object handleSplashCallback(MangoAdsPlugin plugin, FrameLayout frameLayout, Object proxy, Method method, Object[] args) {
        plugin.logDebug("loadSplash callback={method=" + method.getName() + ",args=" + (args != null ? Arrays.toString(args) : null) + "}");
        String name = method.getName();
        if (name != null) {
            switch (name) {
                case "onLoad":
                    plugin.cancelTimeout();
                    plugin.presentSplash(args != null ? ArraysKt.firstOrNull(args) : null, frameLayout);
                    break;
                case "onShow":
                case "onClick":
                    break;
                case "onClose":
                    plugin.sendResult(plugin.closedResult());
                    break;
                case "onError": {
                    // The first argument is the error detail; when there is none, a fixed
                    // unknown-error text is used.
                    Object detail = args != null ? ArraysKt.firstOrNull(args) : null;
                    if (detail == null) {
                        detail = "未知错误";
                    }
                    plugin.sendResult(plugin.failedResult("Mango 开屏失败：" + detail));
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Listener logic for the rewarded-video proxy. onLoad stops the timeout and shows the ad,
     * onError fails the request, and any of the three reward callbacks sets rewardVerified.
     * onClose reports rewardVerified if a reward arrived earlier, otherwise closed. Example:
     * onPlayFinished then onClose yields status rewardVerified.
     */
    public static final Object handleRewardVideoCallback(MangoAdsPlugin plugin, Object proxy, Method method, Object[] args) {
        plugin.logDebug("loadRewardVideo callback={method=" + method.getName() + ",args=" + (args != null ? Arrays.toString(args) : null) + "}");
        String methodName = method.getName();
        if (methodName != null) {
            switch (methodName) {
                case "onLoad": {
                    plugin.cancelTimeout();
                    plugin.presentRewardVideo(args != null ? ArraysKt.firstOrNull(args) : null);
                    break;
                }
                case "onError": {
                    Object detail = args != null ? ArraysKt.firstOrNull(args) : null;
                    if (detail == null) {
                        detail = "未知错误";
                    }
                    plugin.sendResult(plugin.failedResult("Mango 激励视频失败：" + detail));
                    break;
                }
                case "onClose":
                    plugin.sendResult(plugin.rewardVerified ? plugin.rewardVerifiedResult() : plugin.closedResult());
                    break;
                case VIDEO_CHECK_REWARD:
                case PLAY_FINISHED:
                case VIDEO_REWARD:
                    plugin.rewardVerified = true;
                    break;
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * A null ad fails at once. Otherwise show is looked up on the ad's runtime class with a
     * ViewGroup parameter and called on the main thread, with the splash container as host.
     */
    public final void presentSplash(Object ad, FrameLayout container) {
        if (ad == null) {
            sendResult(failedResult("Mango 开屏实例无效"));
            return;
        }
        mainHandler.post(() -> {
            try {
                ad.getClass().getMethod("show", ViewGroup.class).invoke(ad, container);
            } catch (Throwable error) {
                sendResult(failedResult("Mango 开屏展示失败：" + rootMessage(error)));
            }
        });
    }

    /**
     * Reads the activity at callback time; if it was detached meanwhile, the request fails.
     */
    public final void presentRewardVideo(Object ad) {
        Activity currentActivity = activity;
        if (ad == null || currentActivity == null) {
            sendResult(failedResult("Mango 激励视频实例无效"));
            return;
        }
        mainHandler.post(() -> {
            try {
                ad.getClass().getMethod("show", Activity.class).invoke(ad, currentActivity);
            } catch (Throwable error) {
                sendResult(failedResult("Mango 激励视频展示失败：" + rootMessage(error)));
            }
        });
    }

    /**
     * Claims the single request slot for result and schedules the timeout. If a request is already
     * pending, it replies failed on the new result and leaves the pending one untouched. The delay
     * is at least 1 second: 0 or -5 becomes 1000 ms, and 30 becomes 30000 ms.
     */
    public final boolean beginRequest(MethodChannel.Result result, int timeoutSeconds) {
        if (pendingResult != null) {
            result.success(failedResult("已有 Mango 广告正在展示"));
            return false;
        }
        pendingResult = result;
        // On expiry the request fails through sendResult, which also releases the slot and removes
        // any splash container.
        timeoutTask = () -> {
            sendResult(failedResult("Mango 广告加载超时"));
        };
        mainHandler.postDelayed(timeoutTask, RangesKt.coerceAtLeast(timeoutSeconds, 1) * 1000L);
        return true;
    }

    /**
     * Called once the ad loads, so the rest of the request, showing and closing, has no time
     * limit.
     */
    public final void cancelTimeout() {
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        timeoutTask = null;
    }

    /**
     * Delivers payload on the main thread as the reply to the pending request, then clears state.
     * Because clearState nulls pendingResult, only the first payload per request is sent. Example:
     * a timeout replies failed, and an onClose arriving afterwards finds no pending result and is
     * dropped.
     */
    private final void sendResult(Map<String, String> payload) {
        mainHandler.post(() -> {
            MethodChannel.Result result = pendingResult;
            if (result == null) {
                return;
            }
            logDebug("methodChannel response=" + payload);
            result.success(payload);
            clearState();
        });
    }

    /**
     * Resets all per-request state and also works with nothing pending, since each step checks for
     * null first. It removes the splash container and calls the destroy hooks on both SDK
     * managers.
     */
    private final void clearState() {
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        timeoutTask = null;
        if (splashLayout != null) {
            ViewParent parent = splashLayout.getParent();
            ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (parentGroup != null) {
                parentGroup.removeView(splashLayout);
            }
        }
        splashLayout = null;
        invokeStaticNoArg("org.milador.april.MgSplashManager", "onMgSplashDestroy");
        invokeStaticNoArg("org.milador.april.MgRewardVideoManager", "onMgBannerDestroy");
        pendingResult = null;
        rewardVerified = false;
    }

    /**
     * Calls a no-argument method on a class's getInstance singleton, with the class found by name
     * at runtime. Any failure, including a missing class, is ignored so cleanup continues.
     */
    public final void invokeStaticNoArg(String className, String methodName) {
        try {
            Class<?> managerClass = Class.forName(className);
            Object instance = managerClass.getMethod("getInstance").invoke(null);
            Method method = managerClass.getMethod(methodName);
            method.invoke(instance);
        } catch (Throwable error) {
        }
    }

    /**
     * Every status map sent over the channel has the keys status and message; a successful
     * initialize reuses shown with the message initialized.
     */
    public final Map<String, String> shownResult(String message) {
        return MapsKt.mapOf(TuplesKt.to("status", "shown"), TuplesKt.to("message", message));
    }

    public final Map<String, String> closedResult() {
        return MapsKt.mapOf(TuplesKt.to("status", "closed"), TuplesKt.to("message", "Mango 广告已关闭"));
    }

    public final Map<String, String> rewardVerifiedResult() {
        return MapsKt.mapOf(TuplesKt.to("status", "rewardVerified"), TuplesKt.to("message", "Mango 激励条件已达成"));
    }

    private final Map<String, String> failedResult(String message) {
        return MapsKt.mapOf(TuplesKt.to("status", "failed"), TuplesKt.to("message", message));
    }

    private final Map<String, String> unavailableResult(String message) {
        return MapsKt.mapOf(TuplesKt.to("status", "unavailable"), TuplesKt.to("message", message));
    }

    /**
     * Returns the message of the deepest cause, which for reflective calls is the SDK's own
     * exception inside InvocationTargetException; a cause equal to itself stops the walk. Example:
     * InvocationTargetException wrapping IllegalStateException with message no config gives no
     * config. A null message gives the class simple name instead.
     */
    public final String rootMessage(Throwable error) {
        Throwable current = error;
        while (current.getCause() != null && current.getCause() != current) {
            current = current.getCause();
        }
        String message = current.getMessage();
        if (message == null) {
            return current.getClass().getSimpleName();
        }
        return message;
    }

    /**
     * Returns silently when detached, because the debuggable flag is read through context.
     */
    public final void logDebug(String message) {
        if (context == null) {
            return;
        }
        // Only log in debuggable builds
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Log.d(LOG_TAG, message);
        }
    }
}

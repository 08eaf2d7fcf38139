/*
 * Bridges the Flutter UI to native Android features over four method channels: a launcher badge
 * setter, device information queries, a vendor push facade, and a trade page opener backed by
 * AlibcTradeSDK. configureFlutterEngine binds each channel to a static handler that receives this
 * activity, so the handlers reach instance state through that parameter. The trade path shares
 * sdkReady, sdkInitializing and pendingRequests: requests queue until a single lazy SDK init
 * finishes, and then they are opened or failed as a batch on the UI thread. onCreate also
 * registers lifecycle callbacks once per process, which pad the title bar of one named web
 * activity below the status bar.
 */
package com.example.flutter3_chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.lanmelor.DeviceIdProvider;
import com.daltetor.baidu_union_ads_sdk2.VendorPushCallback;
import com.daltetor.baidu_union_ads_sdk2.VendorPushFacade;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MainActivity extends FlutterActivity {
    /**
     * Set to true only by the init success callback. Once true, new requests skip the queue and
     * open at once. No shown code resets it.
     */
    public boolean sdkReady;
    /**
     * True from the moment init is started until success, failure or a thrown exception. It stops
     * a second init call while one is pending, so later requests only join the queue. Because
     * failure resets it, the next request retries init.
     */
    public boolean sdkInitializing;
    /**
     * Requests waiting for SDK init. Each entry is answered once: it is opened on success or given
     * an error on failure. All reads and writes happen on the main thread, because channel
     * handlers run there and the SDK callbacks post back with runOnUiThread.
     */
    public final List<TaobaoTradeRequest> pendingRequests = new ArrayList<TaobaoTradeRequest>();
    /**
     * The four channel names must match the strings on the Dart side. If one side changes alone,
     * Dart calls on that channel find no handler and fail with MissingPluginException.
     */
    public final String deviceInfoChannel = "com.example/device_info";
    public final String honorBadgeChannel = "com.example.flutter3_chat/honor_badge";
    public final String taobaoTradeChannel = "com.daltetor.chat/taobao_trade";
    public final String pushChannel = "com.daltetor.push/channel";
    /**
     * Static, so the guard spans every activity instance in the process, because the Application
     * outlives each activity. Volatile lets the unlocked fast check see the write made inside the
     * synchronized block.
     */
    public static volatile boolean lifecycleCallbacksRegistered;

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        // Super runs first, so the default engine setup is in place before the custom channels are
        // attached.
        super.configureFlutterEngine(flutterEngine);
        registerTaobaoTradeChannel(flutterEngine);
        registerPushChannel(flutterEngine);
        // The badge and device-info handlers are static methods that get this activity passed
        // explicitly.
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), honorBadgeChannel)
                .setMethodCallHandler(((call, result) -> handleBadgeCall(this, call, result)));
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), deviceInfoChannel)
                .setMethodCallHandler(((call, result) -> handleDeviceInfoCall(this, call, result)));
    }

    public final void registerTaobaoTradeChannel(FlutterEngine flutterEngine) {
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), taobaoTradeChannel)
                .setMethodCallHandler((call, result) -> handleTaobaoTradeCall(this, call, result));
    }

    public final void registerPushChannel(final FlutterEngine flutterEngine) {
        // Clearing the callback first means no callback bound to an earlier activity's channel
        // stays installed while this one is set up.
        VendorPushFacade.setCallback(null);
        // The intent that started this activity is handed to the facade here. onNewIntent passes
        // later intents through captureClickedIntent.
        VendorPushFacade.cacheClickedIntent(getApplicationContext(), getIntent());
        final MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), pushChannel);
        // Facade callbacks may arrive on any thread. Each one posts to the UI thread, because
        // MethodChannel.invokeMethod must run on the platform main thread.
        VendorPushFacade.setCallback(new VendorPushCallback() {
            @Override
            public void onToken(String vendor, String token) {
                Intrinsics.checkNotNullParameter(vendor, "vendor");
                Intrinsics.checkNotNullParameter(token, "token");
                // Dart receives method "onToken" with a map holding keys vendor and token.
                // onPushEvent and onError follow the same pattern with their own keys.
                MainActivity.this.runOnUiThread(() -> channel.invokeMethod("onToken", MapsKt.mapOf(TuplesKt.to("vendor", vendor), TuplesKt.to("token", token))));
            }

            @Override
            public void onPushEvent(String vendor, String eventType, String payload) {
                Intrinsics.checkNotNullParameter(vendor, "vendor");
                Intrinsics.checkNotNullParameter(eventType, "eventType");
                Intrinsics.checkNotNullParameter(payload, "payload");
                MainActivity.this.runOnUiThread(() -> channel.invokeMethod("onPushEvent", MapsKt.mapOf(TuplesKt.to("vendor", vendor), TuplesKt.to("eventType", eventType), TuplesKt.to("payload", payload))));
            }

            @Override
            public void onError(String vendor, String code) {
                Intrinsics.checkNotNullParameter(vendor, "vendor");
                Intrinsics.checkNotNullParameter(code, "code");
                MainActivity.this.runOnUiThread(() -> channel.invokeMethod("onError", MapsKt.mapOf(TuplesKt.to("vendor", vendor), TuplesKt.to("code", code))));
            }
        });
        // Calls from Dart to native on this channel are answered by handlePushCall.
        channel.setMethodCallHandler((call, result) -> handlePushCall(this, call, result));
    }

    public static final void handleBadgeCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        if (Intrinsics.areEqual(call.method, "setBadge")) {
            Integer countArg = call.argument("count");
            // A missing count becomes 0, and that value is still sent to the provider as the badge
            // number.
            int count = countArg != null ? countArg.intValue() : 0;
            Uri uri = activity.getBadgeUri();
            // Unsupported manufacturers answer false rather than an error, so Dart can treat the
            // call as a no-op.
            if (uri == null) {
                result.success(Boolean.FALSE);
                return;
            }

            // Any exception thrown by the provider call is turned into false, so Dart never sees
            // an error from setBadge.
            try {
                Bundle extra = new Bundle();
                extra.putString("package", activity.getApplicationContext().getPackageName());
                // The fully qualified activity name is a fixed string. Moving or renaming
                // MainActivity means this string must change too.
                extra.putString("class", "com.example.flutter3_chat.MainActivity");
                extra.putInt("badgenumber", count);
                // The provider gets the count under "badgenumber", along with the package and
                // class extras, through the "change_badge" method.
                activity.getContentResolver().call(uri, "change_badge", null, extra);
                result.success(Boolean.TRUE);
            } catch (Exception e) {
                result.success(Boolean.FALSE);
            }

        } else {
            result.notImplemented();
        }
    }

    public static final void handleDeviceInfoCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        if (Intrinsics.areEqual(call.method, "getUniqueId")) {
            // A new provider is created on every call, and nothing caches the id here.
            DeviceIdProvider uniqueProvider = new DeviceIdProvider();
            Context context = activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(context, "getApplicationContext(...)");
            CharSequence uniqueId = uniqueProvider.getUniqueId(context);
            // An empty id comes back as the error code UNAVAILABLE, so Dart gets an exception
            // instead of an empty string.
            if (uniqueId.length() > 0) {
                result.success(uniqueId);
            } else {
                result.error("UNAVAILABLE", "Unique ID not available.", null);
            }
        } else if (Intrinsics.areEqual(call.method, "getAndroidSdkInt")) {
            // Returns the platform API level as an int, for example 30 on Android 11.
            result.success(Build.VERSION.SDK_INT);
        } else {
            result.notImplemented();
        }
    }

    // Badge content provider of the Huawei / Honor launcher, null on other devices.
    public final Uri getBadgeUri() {
        String manufacturer = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
        // The match ignores case and looks for a substring, so a manufacturer value such as
        // "honor" fails this check and then matches the second one. If both substrings appear,
        // this first branch wins.
        if (StringsKt.contains(manufacturer, "HUAWEI", true)) {
            return Uri.parse("content://com.huawei.android.launcher.settings/badge/");
        } else {
            Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");
            return StringsKt.contains(manufacturer, "HONOR", true) ? Uri.parse("content://com.hihonor.android.launcher.settings/badge/") : null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, but registerLifecycleCallbacks registers only once per process.
        this.registerLifecycleCallbacks();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one instead
        // of the launch intent.
        this.setIntent(intent);
        VendorPushFacade.captureClickedIntent(getApplicationContext(), intent);
    }

    public final void registerLifecycleCallbacks() {
        // Double-checked locking: the unlocked read skips the lock after the first registration,
        // and the second check inside the lock stops two threads from both registering.
        if (lifecycleCallbacksRegistered) {
            return;
        }
        synchronized (MainActivity.class) {
            if (!lifecycleCallbacksRegistered) {
                Application application = this.getApplication();
                application.registerActivityLifecycleCallbacks(new StatusBarInsetAdjuster());
                lifecycleCallbacksRegistered = true;
            }
        }
    }

    public static final void handlePushCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        String method = call.method;
        // A null method or a method name not in the switch falls through to notImplemented.
        if (method != null) {
            switch (method) {
                case "initialize":
                    String vendor = VendorPushFacade.initialize(activity.getApplicationContext());
                    Intrinsics.checkNotNullExpressionValue(vendor, "initialize(...)");
                    // supported is false only when the facade returns exactly "UNKNOWN", for
                    // example giving {vendor: "UNKNOWN", supported: false}.
                    Map vendorInfo = MapsKt.mapOf(TuplesKt.to("vendor", vendor), TuplesKt.to("supported", !Intrinsics.areEqual(vendor, "UNKNOWN")));
                    result.success(vendorInfo);
                    return;
                case "getInitialPushEvent":
                    Object initialEvent = VendorPushFacade.consumeInitialEvent(activity.getApplicationContext());
                    // Whatever consumeInitialEvent returns is forwarded unchanged, and a null
                    // value is allowed here.
                    result.success(initialEvent);
                    return;
                case "clearDeliveredNotifications":
                    VendorPushFacade.clearDeliveredNotifications(activity.getApplicationContext());
                    result.success(null);
                    return;
            }
        }

        result.notImplemented();
    }

    public static final void handleTaobaoTradeCall(MainActivity activity, MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        if (!Intrinsics.areEqual(call.method, "openTaobaoTrade")) {
            result.notImplemented();
        } else {
            // The URL may be null. openTaobaoTradePage trims it and rejects anything that is empty
            // or invalid.
            String url = call.argument("url");
            activity.openTaobaoTradePage(url, result);
        }
    }

    // Requests arriving before the SDK is ready are queued and opened once initialization succeeds.
    public final void openTaobaoTradePage(String url, final MethodChannel.Result result) {
        String normalizedUrl = url != null ? StringsKt.trim(url).toString() : null;
        if (normalizedUrl == null) {
            normalizedUrl = "";
        }

        // Invalid URLs are answered at once with INVALID_URL and are never queued.
        if (!this.isValidHttpsUrl(normalizedUrl)) {
            result.error("INVALID_URL", "\u6dd8\u5b9d\u63a8\u5e7f\u94fe\u63a5\u5fc5\u987b\u662f\u6709\u6548\u7684 HTTPS \u5730\u5740", null);
        } else {
            TaobaoTradeRequest request = new TaobaoTradeRequest(normalizedUrl, result);
            // Once the SDK is ready, the request opens directly. Otherwise it waits in the queue,
            // and only the first waiting request starts init.
            if (this.sdkReady) {
                this.openTrade(request);
            } else {
                this.pendingRequests.add(request);
                if (!this.sdkInitializing) {
                    this.sdkInitializing = true;

                    try {
                        // Init is given the Application rather than this activity, so the SDK is
                        // not tied to this activity instance.
                        AlibcTradeSDK.init(this.getApplication(), new AlibcTradeInitCallback() {
                            @Override
                            public void onSuccess() {
                                final MainActivity activity = MainActivity.this;
                                // The SDK's callback thread is not assumed. Posting to the UI
                                // thread keeps every flag and queue change on one thread.
                                activity.runOnUiThread(new Runnable() {
                                    public final void run() {
                                        activity.sdkReady = true;
                                        activity.sdkInitializing = false;
                                        activity.flushPendingRequests();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, final String msg) {
                                final MainActivity activity = MainActivity.this;
                                activity.runOnUiThread(new Runnable() {
                                    public final void run() {
                                        activity.sdkInitializing = false;
                                        // The queue is copied and cleared before the results are
                                        // answered, so no request is answered twice and the list
                                        // is not changed during iteration. Each error message
                                        // carries the numeric code, with msg as details.
                                        List<TaobaoTradeRequest> requests = CollectionsKt.toList(activity.pendingRequests);
                                        activity.pendingRequests.clear();
                                        Iterator<TaobaoTradeRequest> iterator = requests.iterator();

                                        while (iterator.hasNext()) {
                                            MainActivity.TaobaoTradeRequest request = iterator.next();
                                            request.getResult().error("SDK_INIT_FAILED", "\u6dd8\u5b9d SDK \u521d\u59cb\u5316\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + code, msg);
                                        }

                                    }
                                });
                            }
                        }, AlibcTradeSDK.InitStrategy.INIT);
                    } catch (Exception e) {
                        // A synchronous throw from init gets the same cleanup as onFailure. The
                        // exception message becomes the error details, and the reset flag lets the
                        // next request retry init.
                        this.sdkInitializing = false;
                        List<TaobaoTradeRequest> requests = CollectionsKt.toList(this.pendingRequests);
                        this.pendingRequests.clear();
                        Log.w("TaobaoTrade", "\u6dd8\u5b9d SDK \u521d\u59cb\u5316\u8c03\u7528\u5f02\u5e38", e);

                        for (TaobaoTradeRequest failedRequest : requests) {
                            failedRequest.getResult().error("SDK_INIT_FAILED", "\u6dd8\u5b9d SDK \u521d\u59cb\u5316\u5f02\u5e38", e.getMessage());
                        }

                    }
                }
            }
        }
    }

    public final boolean isValidHttpsUrl(String url) {
        try {
            URI uri = new URI(url);
            return StringsKt.equals(uri.getScheme(), "https", true) && uri.getHost() != null && !StringsKt.isBlank(uri.getHost());
        } catch (Exception e) {
            return false;
        }
    }

    public final void flushPendingRequests() {
        // Copying before clearing means requests added while opening are not lost and the list is
        // not changed during iteration.
        List<TaobaoTradeRequest> requests = CollectionsKt.toList(this.pendingRequests);
        this.pendingRequests.clear();
        Iterator<TaobaoTradeRequest> iterator = requests.iterator();

        while (iterator.hasNext()) {
            TaobaoTradeRequest request = iterator.next();
            this.openTrade(request);
        }

    }

    public final void openTrade(final TaobaoTradeRequest request) {
        AlibcShowParams showParams = new AlibcShowParams();
        // Display options are set before the call and passed to openByUrl as showParams.
        showParams.setOpenType(OpenType.Auto);
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        try {
            AlibcTrade.openByUrl(this, "", request.getUrl(), null, null, null, showParams, null, null, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult tradeResult) {
                    Log.d("TaobaoTrade", "\u6dd8\u5b9d\u6807\u51c6\u7248\u4ea4\u6613\u5b8c\u6210");
                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.w("TaobaoTrade", "\u6dd8\u5b9d\u6807\u51c6\u7248\u9875\u9762\u56de\u8c03\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + code + "\uff0c\u4fe1\u606f\uff1a" + msg);
                }
            });
            // Success is sent as soon as openByUrl returns without throwing. The later trade
            // callbacks only write to the log, so Dart never learns how the trade ended.
            request.getResult().success(Boolean.TRUE);
        } catch (Exception e) {
            Log.w("TaobaoTrade", "\u6dd8\u5b9d SDK \u6253\u5f00\u94fe\u63a5\u5f02\u5e38", e);
            // An exception thrown by openByUrl becomes OPEN_FAILED, with the exception message as
            // details.
            request.getResult().error("OPEN_FAILED", "\u6dd8\u5b9d\u9875\u9762\u6253\u5f00\u5f02\u5e38", e.getMessage());
        }

    }

    /**
     * Pairs a validated URL with the Flutter result that must be answered once it is opened or has
     * failed. Equality and hashing compare both fields by value.
     */
    public static final class TaobaoTradeRequest {
        public final String url;
        public final MethodChannel.Result result;

        public TaobaoTradeRequest(String url, MethodChannel.Result result) {
            // The constructor rejects a null URL or result. The caller always passes a trimmed,
            // validated string.
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(result, "result");
            this.url = url;
            this.result = result;
        }

        public final String getUrl() {
            return this.url;
        }

        public final MethodChannel.Result getResult() {
            return this.result;
        }

        @Override
        public String toString() {
            return "TaobaoTradeRequest(url=" + this.url + ", result=" + this.result + ")";
        }

        @Override
        public int hashCode() {
            int result = this.url.hashCode();
            // Standard combination of the two hashes: 31 times hash(url) plus hash(result).
            return result * 31 + this.result.hashCode();
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof TaobaoTradeRequest)) {
                return false;
            } else {
                TaobaoTradeRequest otherRequest = (TaobaoTradeRequest) other;
                if (!Intrinsics.areEqual(this.url, otherRequest.url)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.result, otherRequest.result);
                }
            }
        }
    }

    // Pushes the title bar of the auth SDK's web activity below the status bar.
    public static final class StatusBarInsetAdjuster implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            // Applied in both onCreate and onResume, so the padding is set again each time the
            // activity comes back to the foreground. The other callbacks only check their
            // arguments for null.
            this.applyToAuthActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            this.applyToAuthActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(outState, "outState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Intrinsics.checkNotNullParameter(activity, "activity");
        }

        public final void applyToAuthActivity(Activity activity) {
            String className = activity.getClass().getName();
            // Matches an exact class-name string, so a subclass or a renamed class is not
            // adjusted, and this code needs no compile-time reference to that class.
            if (Intrinsics.areEqual(className, "com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity")) {
                View decorView = activity.getWindow().getDecorView();
                Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
                // Recomputes the padding each time insets are dispatched to the decor view, for
                // example after a rotation.
                decorView.setOnApplyWindowInsetsListener((view, insets) -> {
                    Intrinsics.checkNotNullParameter(view, "<unused var>");
                    Intrinsics.checkNotNullParameter(insets, "insets");
                    this.applyTitlePadding(activity, insets);
                    return insets;
                });
                // Posting defers the work until the decor view is attached, when
                // getRootWindowInsets can be non-null. requestApplyInsets then triggers the
                // listener above. If the insets are still null, getTopInset falls back to the
                // resource height.
                decorView.post(new Runnable() {
                    public final void run() {
                        StatusBarInsetAdjuster.this.applyTitlePadding(activity, decorView.getRootWindowInsets());
                        decorView.requestApplyInsets();
                    }
                });
            }

        }

        public final void applyTitlePadding(Activity activity, WindowInsets insets) {
            int statusHeight = this.getTopInset(activity, insets);
            // Nothing changes when no status bar height can be found at all.
            if (statusHeight > 0) {
                Resources resources = activity.getResources();
                // The title view is looked up by resource name in the app's package because its id
                // is not known at compile time. A value of 0 means no such id exists.
                int titleId = resources.getIdentifier("authsdk_title_rl", "id", activity.getPackageName());
                if (titleId != 0) {
                    View titleView = activity.findViewById(titleId);
                    if (titleView != null) {
                        int oldPaddingTop = titleView.getPaddingTop();
                        // Example: a status height of 72 with an old top padding of 0 gives a
                        // delta of 72, so the padding becomes 72 and a fixed height of 120 becomes
                        // 192. Applying it again gives a delta of 0, so repeated calls change
                        // nothing.
                        int delta = statusHeight - oldPaddingTop;
                        if (delta != 0) {
                            titleView.setPadding(titleView.getPaddingLeft(), statusHeight, titleView.getPaddingRight(), titleView.getPaddingBottom());
                            ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
                            // Only a fixed positive height is grown. wrap_content (-2) and
                            // match_parent (-1) are left alone.
                            if (layoutParams != null && layoutParams.height > 0) {
                                layoutParams.height += delta;
                                titleView.setLayoutParams(layoutParams);
                            }
                        }
                    }
                }
            }
        }

        public final int getTopInset(Activity activity, WindowInsets insets) {
            int topInset;
            // API 30 and above read the typed status bar insets. Older versions use the system
            // window top inset. A null insets argument gives 0 on both paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Insets statusBarInsets;
                if (insets != null) {
                    statusBarInsets = insets.getInsets(WindowInsets.Type.statusBars());
                } else {
                    statusBarInsets = null;
                }

                topInset = statusBarInsets != null ? statusBarInsets.top : 0;
            } else {
                topInset = insets != null ? insets.getSystemWindowInsetTop() : 0;
            }

            // A zero or missing inset falls back to the platform status_bar_height dimension.
            if (topInset > 0) {
                return topInset;
            } else {
                return getStatusBarHeight(activity);
            }
        }

        public final int getStatusBarHeight(Activity activity) {
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            // Returns 0 when the platform does not define the dimension. Otherwise it returns the
            // value in pixels for this activity's resources.
            return resourceId == 0 ? 0 : activity.getResources().getDimensionPixelSize(resourceId);
        }
    }
}

/*
 * Picks one brand-specific push service for the device, sets it up, and relays its tokens, errors
 * and push events to one static callback on the main thread. initialize detects the brand through
 * BrandUtils, creates notification channels and runs the matching vendor setup once; later calls
 * only ask for a Huawei token again. Vendor receivers and SDK callbacks report through emitToken,
 * emitError and emitEvent, which post to the main Handler and read the callback only when the post
 * runs. A click that finds no callback is kept as one JSON string in private preferences until
 * consumeInitialEvent returns and removes it. Huawei token fetches share flags guarded by the
 * class lock, so fetches never overlap.
 */
package com.daltetor.baidu_union_ads_sdk2;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.lanmelor.xl3;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class VendorPushFacade {

    /**
     * Main-looper handler; every delivery and the Honor and OPPO setup go through it, so callbacks
     * always run on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final String TAG = "VendorPush";

    private static final String PREFS = "vendor_push_runtime";

    /**
     * Preference key for at most one pending click, stored as JSON with vendor, eventType and
     * payload; each newly cached click overwrites the previous one.
     */
    private static final String PENDING_CLICK = "pending_clicked_event";

    private static final int MAX_HUAWEI_TOKEN_ATTEMPTS = 3;

    /**
     * Indexed by the attempt that just failed: after attempt 1 wait 1500 ms, after attempt 2 wait
     * 4000 ms, after attempt 3 no retry.
     */
    private static final long HUAWEI_TOKEN_RETRY_DELAYS_MS[] = {1500L, 4000L};

    /**
     * Set by every public entry point that takes a Context; preferences() and resourceString
     * dereference it, so one of those calls must come first.
     */
    private static Context appContext;

    /**
     * Read inside each posted runnable, so the callback in place when the post runs receives the
     * event, not the one present when it was emitted.
     */
    private static VendorPushCallback callback;

    /**
     * Set before the vendor switch, so a setup that throws is not rerun by a later initialize.
     */
    private static boolean initialized;

    /**
     * Once true it is never cleared here and blocks every later Huawei token request.
     */
    private static boolean huaweiTokenReady;

    /**
     * True from starting the background fetch until its success or failure is handled.
     */
    private static boolean huaweiTokenRequestInFlight;

    /**
     * True from a failure that schedules a delayed retry until that retry runs.
     */
    private static boolean huaweiTokenRetryScheduled;

    /**
     * Attempts in the current run; reset to 0 only when it has reached the maximum and the caller
     * asks for a reset.
     */
    private static int huaweiTokenAttemptCount;

    private VendorPushFacade() {
    }

    /**
     * Passing null stops token and error delivery; clicked events are then cached in preferences
     * instead.
     */
    public static void setCallback(@Nullable VendorPushCallback next) {
        callback = next;
    }

    /**
     * Holds the class lock shared with the Huawei token flags and returns the detected vendor
     * string. The incoming-call channel is created on every call, before the initialized check.
     */
    @NonNull
    public static synchronized String initialize(@NonNull Context context) {
        appContext = context.getApplicationContext();
        createIncomingCallNotificationChannel();
        String vendor = selectedVendor();
        // A repeat call skips vendor setup; for HUAWEI it requests a token with a reset attempt
        // count, which does nothing once a token is ready or a fetch or retry is pending.
        if (initialized) {
            if ("HUAWEI".equals(vendor)) {
                requestHuaweiToken(true);
            }
            return vendor;
        }
        initialized = true;
        try {
            switch (vendor) {
                case "HONOR":
                    initializeHonor();
                    break;
                case "HUAWEI":
                    initializeHuawei();
                    break;
                case "XIAOMI":
                    initializeXiaomi();
                    break;
                case "OPPO":
                    initializeOppo();
                    break;
                case "VIVO":
                    initializeVivo();
                    break;
                default:
                    // An unrecognised brand still marks the facade initialized and returns
                    // "UNKNOWN".
                    emitError("UNKNOWN", "unsupported_vendor");
                    break;
            }
        } catch (Throwable error) {
            Log.w(TAG, "initialize failed vendor=" + vendor + " type=" + error.getClass().getSimpleName());
            emitError(vendor, "initialize_failed");
        }
        return vendor;
    }

    /**
     * Writes the click straight to preferences whatever the callback state, for
     * consumeInitialEvent to pick up later. Intents without extras are ignored and leave an
     * existing cached click in place.
     */
    public static void cacheClickedIntent(@NonNull Context context, @Nullable Intent intent) {
        if (intent == null || intent.getExtras() == null || intent.getExtras().isEmpty()) {
            return;
        }
        appContext = context.getApplicationContext();
        String vendor = selectedVendor();
        try {
            JSONObject extras = bundleToJson(intent.getExtras());
            JSONObject event = new JSONObject();
            event.put("vendor", vendor);
            event.put("eventType", "clicked");
            event.put("payload", extras.toString());
            preferences().edit().putString(PENDING_CLICK, event.toString()).apply();
        } catch (Throwable error) {
            emitError(vendor, "intent_encode_failed");
        }
    }

    /**
     * Delivers at once through dispatchEvent, which caches the click only if no callback is set
     * when the post runs.
     */
    public static void captureClickedIntent(@NonNull Context context, @Nullable Intent intent) {
        if (intent == null || intent.getExtras() == null || intent.getExtras().isEmpty()) {
            return;
        }
        appContext = context.getApplicationContext();
        try {
            JSONObject extras = bundleToJson(intent.getExtras());
            dispatchEvent(selectedVendor(), "clicked", extras.toString());
        } catch (Throwable error) {
            emitError(selectedVendor(), "intent_encode_failed");
        }
    }

    @Nullable
    public static String consumeInitialEvent(@NonNull Context context) {
        appContext = context.getApplicationContext();
        String event = preferences().getString(PENDING_CLICK, null);
        if (event != null) {
            preferences().edit().remove(PENDING_CLICK).apply();
        }
        return event;
    }

    /**
     * Cancels all of this app's notifications, zeroes the Huawei launcher badge and drops any
     * cached click.
     */
    public static void clearDeliveredNotifications(@NonNull Context context) {
        appContext = context.getApplicationContext();
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
        clearHuaweiLauncherBadge();
        preferences().edit().remove(PENDING_CLICK).apply();
    }

    private static SharedPreferences preferences() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * For HUAWEI the flags are settled under the class lock, so a token reported from anywhere
     * stops further fetches and retries. Only the token length is logged.
     */
    public static void emitToken(@NonNull String vendor, @NonNull String token) {
        if ("HUAWEI".equals(vendor)) {
            synchronized (VendorPushFacade.class) {
                huaweiTokenReady = true;
                huaweiTokenRequestInFlight = false;
                huaweiTokenRetryScheduled = false;
            }
        }
        Log.i(TAG, "token vendor=" + vendor + " length=" + token.length());
        MAIN.post(() -> {
            VendorPushCallback target = callback;
            if (target != null) {
                target.onToken(vendor, token);
            }
        });
    }

    /**
     * With no callback at delivery time the error is dropped, never cached.
     */
    public static void emitError(@NonNull String vendor, @NonNull String code) {
        Log.w(TAG, "error vendor=" + vendor + " code=" + code);
        MAIN.post(() -> {
            VendorPushCallback target = callback;
            if (target != null) {
                target.onError(vendor, code);
            }
        });
    }

    /**
     * Wraps the message as {"payload":...,"extras":{...}}: a null payload becomes "" and null
     * extras an empty object, so "hi" with {id=7} gives {"payload":"hi","extras":{"id":"7"}}.
     * Setting appContext lets a receiver call this before initialize.
     */
    public static void emitEvent(
            @NonNull Context context,
            @NonNull String vendor,
            @NonNull String eventType,
            @Nullable String payload,
            @Nullable Map<String, String> extras
    ) {
        appContext = context.getApplicationContext();
        try {
            JSONObject data = new JSONObject();
            data.put("payload", payload == null ? "" : payload);
            JSONObject extra = new JSONObject();
            if (extras != null) {
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    extra.put(entry.getKey(), entry.getValue());
                }
            }
            data.put("extras", extra);
            dispatchEvent(vendor, eventType, data.toString());
        } catch (Throwable error) {
            emitError(vendor, "event_encode_failed");
        }
    }

    /**
     * A set callback gets every event type; without one only "clicked" events are cached, in the
     * same JSON shape cacheClickedIntent writes, and other types are dropped.
     */
    private static void dispatchEvent(String vendor, String eventType, String payload) {
        MAIN.post(() -> {
            VendorPushCallback target = callback;
            if (target != null) {
                target.onPushEvent(vendor, eventType, payload);
                return;
            }
            if ("clicked".equals(eventType) && appContext != null) {
                try {
                    JSONObject event = new JSONObject();
                    event.put("vendor", vendor);
                    event.put("eventType", eventType);
                    event.put("payload", payload);
                    preferences().edit().putString(PENDING_CLICK, event.toString()).apply();
                } catch (Throwable ignored) {
                    // Caching the click is best effort.
                }
            }
        });
    }

    @NonNull
    private static String selectedVendor() {
        if (BrandUtils.isHonor()) {
            return "HONOR";
        }
        if (BrandUtils.isHuawei()) {
            return "HUAWEI";
        }
        if (BrandUtils.isXiaomi()) {
            return "XIAOMI";
        }
        if (BrandUtils.isOppo()) {
            return "OPPO";
        }
        if (BrandUtils.isVivo()) {
            return "VIVO";
        }
        return "UNKNOWN";
    }

    /**
     * Resolves a string resource by name at run time; a missing resource yields "" and values are
     * trimmed, so whitespace-only config counts as empty to the TextUtils.isEmpty checks.
     */
    private static String resourceString(String name) {
        int id = appContext.getResources().getIdentifier(name, "string", appContext.getPackageName());
        if (id == 0) {
            return "";
        }
        return appContext.getString(id).trim();
    }

    /**
     * Copies at most 64 keys per level, recursing into nested bundles with their own limit; only
     * strings, numbers and booleans are kept, while nulls and other types are skipped.
     */
    private static JSONObject bundleToJson(Bundle bundle) throws Exception {
        JSONObject result = new JSONObject();
        Iterator<String> keys = bundle.keySet().iterator();
        for (int index = 0; keys.hasNext() && index < 64; index += 1) {
            String key = keys.next();
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                result.put(key, bundleToJson((Bundle) value));
            } else if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                result.put(key, value);
            }
        }
        return result;
    }

    /**
     * Runs on the main handler. A device without Honor push support falls back to the Huawei path;
     * a null or empty token reports "empty_token", and failure code 5 becomes "token_5".
     */
    private static void initializeHonor() {
        MAIN.post(() -> {
            try {
                if (!HonorPushClient.getInstance().checkSupportHonorPush(appContext)) {
                    initializeHuawei();
                    return;
                }
                HonorPushClient.getInstance().init(appContext, false);
                HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                    @Override
                    public void onSuccess(String token) {
                        String value = token == null ? "" : token;
                        if (!value.isEmpty()) {
                            emitToken("HONOR", value);
                        } else {
                            emitError("HONOR", "empty_token");
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        emitError("HONOR", "token_" + code);
                    }
                });
            } catch (Throwable error) {
                emitError("HONOR", "initialize_failed");
            }
        });
    }

    /**
     * Creates the channel before the first fetch, which starts with a fresh attempt count.
     */
    private static void initializeHuawei() {
        createHuaweiNotificationChannel();
        requestHuaweiToken(true);
    }

    /**
     * The app id is checked before the flags, so missing config reports an error on every call.
     * Flags are checked and claimed in one locked block, so concurrent callers cannot start two
     * fetches. initialize passes true to begin a new run of three after exhaustion; retries pass
     * false, so an exhausted run stops.
     */
    private static void requestHuaweiToken(boolean resetAttempts) {
        String appId = resourceString("vendor_push_huawei_app_id");
        if (TextUtils.isEmpty(appId)) {
            emitError("HUAWEI", "missing_client_config");
            return;
        }
        int attempt;
        synchronized (VendorPushFacade.class) {
            if (huaweiTokenReady || huaweiTokenRequestInFlight || huaweiTokenRetryScheduled) {
                return;
            }
            if (huaweiTokenAttemptCount >= MAX_HUAWEI_TOKEN_ATTEMPTS) {
                if (!resetAttempts) {
                    return;
                }
                huaweiTokenAttemptCount = 0;
            }
            huaweiTokenRequestInFlight = true;
            // The worker captures its own attempt number, so its failure picks the delay for that
            // attempt even if the counter changes meanwhile.
            attempt = huaweiTokenAttemptCount + 1;
            huaweiTokenAttemptCount = attempt;
        }
        // The fetch runs on its own named thread, off the main thread, and reports through the
        // same flag updates as emitToken.
        new Thread(() -> {
            try {
                String token = HmsInstanceId.getInstance(appContext).getToken(appId, "HCM");
                if (!TextUtils.isEmpty(token)) {
                    synchronized (VendorPushFacade.class) {
                        huaweiTokenReady = true;
                        huaweiTokenRequestInFlight = false;
                        huaweiTokenRetryScheduled = false;
                    }
                    emitToken("HUAWEI", token);
                } else {
                    completeHuaweiTokenFailure("empty_token", attempt);
                }
            } catch (ApiException error) {
                completeHuaweiTokenFailure("token_" + error.getStatusCode(), attempt);
            } catch (Throwable error) {
                completeHuaweiTokenFailure("token_failed", attempt);
            }
        }, "vendor-push-huawei").start();
    }

    /**
     * Every failed attempt emits an error, retried or not. Clearing in-flight and setting
     * retry-scheduled in one locked block leaves no gap for another fetch to start. Math.min keeps
     * the index inside the delay array if the maximum grows.
     */
    private static void completeHuaweiTokenFailure(@NonNull String code, int completedAttempt) {
        long delayMs = -1L;
        synchronized (VendorPushFacade.class) {
            huaweiTokenRequestInFlight = false;
            if (!huaweiTokenReady && completedAttempt < MAX_HUAWEI_TOKEN_ATTEMPTS) {
                int delayIndex = Math.min(completedAttempt - 1, HUAWEI_TOKEN_RETRY_DELAYS_MS.length - 1);
                delayMs = HUAWEI_TOKEN_RETRY_DELAYS_MS[delayIndex];
                huaweiTokenRetryScheduled = true;
            }
        }
        emitError("HUAWEI", code);
        if (delayMs < 0L) {
            return;
        }
        // The retry clears its own flag first so requestHuaweiToken's guard lets it through.
        MAIN.postDelayed(() -> {
            synchronized (VendorPushFacade.class) {
                huaweiTokenRetryScheduled = false;
            }
            requestHuaweiToken(false);
        }, delayMs);
    }

    private static void createHuaweiNotificationChannel() {
        createHighImportanceMessageChannel(
                "HUAWEI",
                "vendor_push_huawei_channel_id",
                "vendor_push_huawei_channel_name",
                "vendor_push_huawei_channel_description"
        );
    }

    private static void createOppoNotificationChannel() {
        createHighImportanceMessageChannel(
                "OPPO",
                "vendor_push_oppo_channel_id",
                "vendor_push_oppo_channel_name",
                "vendor_push_oppo_channel_description"
        );
    }

    /**
     * Below API 26 there are no channels. A missing id or name reports "missing_channel_config";
     * the description may be empty. An existing channel with that id is left as it is, so each
     * channel is created only once.
     */
    private static void createHighImportanceMessageChannel(
            @NonNull String vendor,
            @NonNull String idKey,
            @NonNull String nameKey,
            @NonNull String descriptionKey
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String channelId = resourceString(idKey);
        String channelName = resourceString(nameKey);
        String channelDescription = resourceString(descriptionKey);
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
            emitError(vendor, "missing_channel_config");
            return;
        }
        NotificationManager manager =
                (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || manager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel =
                new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(channelDescription);
        channel.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
        );
        channel.enableVibration(true);
        channel.setShowBadge(true);
        manager.createNotificationChannel(channel);
    }

    /**
     * Same settings as the message channels but without a badge, and missing config is skipped
     * silently instead of reported.
     */
    private static void createIncomingCallNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String channelId = resourceString("vendor_push_incoming_call_channel_id");
        String channelName = resourceString("vendor_push_incoming_call_channel_name");
        String channelDescription = resourceString("vendor_push_incoming_call_channel_description");
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
            return;
        }
        NotificationManager manager =
                (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || manager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel =
                new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        channel.setDescription(channelDescription);
        channel.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
        );
        channel.enableVibration(true);
        channel.setShowBadge(false);
        manager.createNotificationChannel(channel);
    }

    /**
     * Acts only when the brand is HUAWEI, not Honor. Asks the launcher's badge provider to set the
     * count to 0 for this package and the configured class name; failures are only logged.
     */
    private static void clearHuaweiLauncherBadge() {
        if (!"HUAWEI".equals(selectedVendor())) {
            return;
        }
        try {
            Bundle extra = new Bundle();
            extra.putString("package", appContext.getPackageName());
            extra.putString(
                    "class",
                    resourceString("vendor_push_huawei_badge_class_name")
            );
            extra.putInt("badgenumber", 0);
            appContext.getContentResolver().call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge",
                    null,
                    extra
            );
        } catch (Throwable error) {
            Log.w(TAG, "clear huawei badge failed type=" + error.getClass().getSimpleName());
        }
    }

    /**
     * The registration outcome arrives later in XiaomiMessageReceiver.onCommandResult, not here.
     */
    private static void initializeXiaomi() {
        String id = resourceString("vendor_push_xiaomi_app_id");
        String key = resourceString("vendor_push_xiaomi_app_key");
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(key)) {
            emitError("XIAOMI", "missing_client_config");
        } else {
            MiPushClient.registerPush(appContext, id, key);
        }
    }

    /**
     * Key and secret are checked at once; the SDK steps are posted to the main handler. stage
     * names the last step begun, so a throw inside register yields "register_register_failed".
     * Independently of the register callback, the SDK's register id is polled at 1200 ms and 4000
     * ms, and each id found is emitted, so onToken may get the same OPPO token several times.
     */
    private static void initializeOppo() {
        String key = resourceString("vendor_push_oppo_app_key");
        String secret = resourceString("vendor_push_oppo_app_secret");
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            emitError("OPPO", "missing_client_config");
            return;
        }
        MAIN.post(() -> {
            String stage = "channel";
            try {
                createOppoNotificationChannel();
                stage = "sdk_init";
                HeytapPushManager.init(appContext, false);
                stage = "sdk_config";
                HeytapPushManager.setAppKeySecret(key, secret);
                // One callback instance serves both setPushCallback and register.
                ICallBackResultService callback = oppoCallback();
                HeytapPushManager.setPushCallback(callback);
                stage = "android16_compat";
                disableOppoLegacyRegisterStatistic();
                stage = "register";
                HeytapPushManager.register(appContext, key, secret, callback);
                MAIN.postDelayed(() -> recoverOppoToken(), 1200L);
                MAIN.postDelayed(() -> recoverOppoToken(), 4000L);
            } catch (Throwable error) {
                Log.w(
                        TAG,
                        "oppo register failed stage=" + stage
                                + " type=" + error.getClass().getSimpleName()
                );
                emitError("OPPO", "register_" + stage + "_failed");
            }
        });
    }

    /**
     * Applies only from API level 36. Reflectively sets the boolean needStaticRegister to false on
     * the instance returned by the static getInstance; any failure is only logged and registration
     * continues.
     */
    private static void disableOppoLegacyRegisterStatistic() {
        if (Build.VERSION.SDK_INT < 36) {
            return;
        }
        try {
            // Reads a static field, which initializes the class before the reflective access.
            String staticValue = xl3.l;
            Object registerStatistic = xl3.class.getMethod("getInstance").invoke(null);
            Field field = xl3.class.getDeclaredField("needStaticRegister");
            field.setAccessible(true);
            field.setBoolean(registerStatistic, false);
            Log.i(TAG, "oppo android16 compatibility applied");
        } catch (Throwable error) {
            Log.w(TAG, "oppo android16 compatibility unavailable type=" + error.getClass().getSimpleName());
        }
    }

    /**
     * onRegister treats the first non-empty of registerId, packageName and content as the token
     * and needs code 0. Otherwise it tries recovery before the error, so a token may be emitted
     * alongside it. The status callbacks are ignored.
     */
    private static ICallBackResultService oppoCallback() {
        return new ICallBackResultService() {
            @Override
            public void onRegister(int code, String registerId, String packageName, String content) {
                String token = firstNonEmpty(registerId, packageName, content);
                if (code == 0 && !TextUtils.isEmpty(token)) {
                    emitToken("OPPO", token);
                } else {
                    recoverOppoToken();
                    emitError("OPPO", "register_" + code);
                }
            }

            @Override
            public void onUnRegister(int code, String packageName, String content) {
            }

            @Override
            public void onGetPushStatus(int code, int status) {
            }

            @Override
            public void onGetNotificationStatus(int code, int status) {
            }

            @Override
            public void onSetPushTime(int code, String content) {
            }

            @Override
            public void onError(int code, String packageName, String registerId, String content) {
                emitError("OPPO", "callback_" + code);
            }
        };
    }

    /**
     * Returns null instead of "" when all three are empty; for example, null, "", "x" gives "x".
     */
    private static String firstNonEmpty(String first, String second, String third) {
        if (!TextUtils.isEmpty(first)) {
            return first;
        }
        if (!TextUtils.isEmpty(second)) {
            return second;
        }
        return TextUtils.isEmpty(third) ? null : third;
    }

    /**
     * Emits the SDK's register id if it has one; otherwise it calls getRegister and emits nothing
     * itself. Errors are only logged.
     */
    private static void recoverOppoToken() {
        try {
            String token = HeytapPushManager.getRegisterID();
            if (!TextUtils.isEmpty(token)) {
                emitToken("OPPO", token);
                return;
            }
            HeytapPushManager.getRegister();
        } catch (Throwable error) {
            Log.w(TAG, "recoverOppoToken type=" + error.getClass().getSimpleName());
        }
    }

    /**
     * The config sets the privacy-statement flag to true. State 0 counts as success and state 3
     * becomes "turn_on_3"; the reg id arrives later in VivoMessageReceiver.onReceiveRegId. Other
     * throwables reach initialize's catch.
     */
    private static void initializeVivo() {
        try {
            PushConfig config = new PushConfig.Builder().agreePrivacyStatement(true).build();
            PushClient.getInstance(appContext).initialize(config);
            PushClient.getInstance(appContext).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (state != 0) {
                        emitError("VIVO", "turn_on_" + state);
                    }
                }
            });
        } catch (VivoPushException error) {
            emitError("VIVO", "initialize_failed");
        }
    }
}

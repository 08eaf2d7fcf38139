// Stand-in for the OPPO (HeyTap) push SDK's HeytapPushManager (push SDK, not rebuilt): register asks
// the push server stand-in for a register id and answers the callback on the main looper.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import pushserver.PushServer;

public class HeytapPushManager {
    /** Response codes of this stand-in besides 0: empty app key or secret, no connection to the push server. */
    public static final int CODE_INVALID_APP = 14;
    public static final int CODE_NETWORK = 15;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Context context;
    private static ICallBackResultService pushCallback;
    private static String registerId;

    public static void init(Context context, boolean debug) {
        Context app = context.getApplicationContext();
        if (app != HeytapPushManager.context) {
            registerId = null; // a register id belongs to the app instance that registered
        }
        HeytapPushManager.context = app;
    }

    public static void setAppKeySecret(String appKey, String appSecret) {
    }

    public static void setPushCallback(ICallBackResultService callback) {
        pushCallback = callback;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        pushCallback = callback;
        int code = TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) ? CODE_INVALID_APP
                : PushServer.reachable(context) ? 0 : CODE_NETWORK;
        String id = code == 0 ? PushServer.token(context, "OPPO", appKey, appSecret) : null;
        MAIN.post(() -> {
            if (code == 0) {
                registerId = id;
            }
            callback.onRegister(code, id, context.getPackageName(), "");
        });
    }

    /** The register id the push service holds for this app, null before a registration succeeded. */
    public static String getRegisterID() {
        return registerId;
    }

    /** Answers the held registration to the push callback again; nothing when there is none. */
    public static void getRegister() {
        String id = registerId;
        if (id != null && pushCallback != null) {
            MAIN.post(() -> pushCallback.onRegister(0, id, context.getPackageName(), ""));
        }
    }
}

// Stand-in for vivo's push SDK client (push SDK, not rebuilt). As in the real SDK the app id and key
// come from the manifest meta-data com.vivo.push.app_id and com.vivo.push.api_key; turnOnPush asks
// the push server stand-in, answers its state and broadcasts the reg id to the app's receiver.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import pushserver.PushServer;

public class PushClient {
    /** States of this stand-in besides 0 (on): not initialised, no connection to the push server. */
    public static final int STATE_NOT_INITIALIZED = 1001;
    public static final int STATE_NETWORK = 1002;

    private static PushClient instance;
    private final Context context;
    private String appId;
    private String apiKey;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushClient(app);
        }
        return instance;
    }

    public void initialize(PushConfig config) throws VivoPushException {
        String id = PushServer.manifestValue(context, "com.vivo.push.app_id");
        String key = PushServer.manifestValue(context, "com.vivo.push.api_key");
        if (id.isEmpty() || key.isEmpty()) {
            throw new VivoPushException("com.vivo.push.app_id and com.vivo.push.api_key are required");
        }
        appId = id;
        apiKey = key;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (appId == null) {
            listener.onStateChanged(STATE_NOT_INITIALIZED);
        } else if (!PushServer.reachable(context)) {
            listener.onStateChanged(STATE_NETWORK);
        } else {
            listener.onStateChanged(0);
            context.sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION)
                    .setPackage(context.getPackageName())
                    .putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, PushServer.token(context, "VIVO", appId, apiKey)));
        }
    }
}

// Stand-in for Honor push SDK's HonorPushClient (push SDK, not rebuilt). As in the real SDK the app
// id comes from the manifest meta-data com.hihonor.push.app_id; getPushToken asks the push server
// stand-in and answers the callback on the main looper.
package com.hihonor.push.sdk;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import pushserver.PushServer;

public class HonorPushClient {
    /** Error codes of this stand-in: no app id in the manifest, and no connection to the push server. */
    public static final int ERROR_NO_APP_ID = 8001002;
    public static final int ERROR_NETWORK = 8001003;

    private static final HonorPushClient INSTANCE = new HonorPushClient();
    private Context context;

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    /** Honor push runs on Honor devices. */
    public boolean checkSupportHonorPush(Context context) {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public void init(Context context, boolean autoInitEnabled) {
        this.context = context.getApplicationContext();
    }

    public void getPushToken(HonorPushCallback<String> callback) {
        Context app = context;
        String appId = PushServer.manifestValue(app, "com.hihonor.push.app_id");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId.isEmpty()) {
                callback.onFailure(ERROR_NO_APP_ID, "com.hihonor.push.app_id missing");
            } else if (!PushServer.reachable(app)) {
                callback.onFailure(ERROR_NETWORK, "push server not reachable");
            } else {
                callback.onSuccess(PushServer.token(app, "HONOR", appId));
            }
        });
    }
}

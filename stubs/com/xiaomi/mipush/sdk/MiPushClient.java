// Stand-in for Xiaomi's MiPush client (push SDK, not rebuilt): registerPush asks the push server
// stand-in for a reg id and broadcasts the "register" command result to the app's PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import pushserver.PushServer;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    /** Result codes of this stand-in besides 0: empty app id or key, no connection to the push server. */
    public static final long ERROR_INVALID_APP = 70000001L;
    public static final long ERROR_NETWORK = 70000002L;

    public static void registerPush(Context context, String appId, String appKey) {
        long code = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? ERROR_INVALID_APP
                : PushServer.reachable(context) ? 0L : ERROR_NETWORK;
        List<String> arguments = new ArrayList<>();
        if (code == 0L) {
            arguments.add(PushServer.token(context, "XIAOMI", appId, appKey));
        }
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushCommandMessage(COMMAND_REGISTER, arguments, code)));
    }
}

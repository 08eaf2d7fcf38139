// Stand-in for Huawei HMS Core's HmsInstanceId (push SDK, not rebuilt): getToken blocks while it
// asks the push server stand-in for the app's token and returns it, or throws ApiException.
package com.huawei.hms.aaid;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.common.ApiException;

import pushserver.PushServer;

public class HmsInstanceId {
    /** Status codes of this stand-in: an empty argument, and no connection to the push server. */
    public static final int ARGUMENTS_INVALID = 907135000;
    public static final int NETWORK_ERROR = 907135001;

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(scope)) {
            throw new ApiException(ARGUMENTS_INVALID, "app id and scope are required");
        }
        if (!PushServer.reachable(context)) {
            throw new ApiException(NETWORK_ERROR, "push server not reachable");
        }
        return PushServer.token(context, "HUAWEI", appId, scope);
    }
}

// Stand-in for Huawei HMS push's HmsMessageService (push SDK, not rebuilt): the app's service that
// HMS Core hands messages and new tokens to. Whoever plays the push server calls these methods.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

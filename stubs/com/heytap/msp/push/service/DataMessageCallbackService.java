// Stand-in for the OPPO (HeyTap) push SDK's DataMessageCallbackService (push SDK, not rebuilt): the
// app's service that the push service hands data messages to. Whoever plays the push server calls processMessage.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.mode.DataMessage;

public class DataMessageCallbackService extends Service {
    public void processMessage(Context context, DataMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

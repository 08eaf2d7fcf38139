// Stand-in for Alibaba Baichuan's Taobao trade SDK entry (trade SDK, not rebuilt): init answers on
// the main looper, onSuccess with an Application and onFailure without one.
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    /** Error code of this stand-in: init without an Application. */
    public static final int INIT_NO_APPLICATION = 1001;

    public enum InitStrategy {
        INIT
    }

    public static void init(Application application, AlibcTradeInitCallback callback, InitStrategy strategy) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (application == null) {
                callback.onFailure(INIT_NO_APPLICATION, "application is null");
            } else {
                callback.onSuccess();
            }
        });
    }
}

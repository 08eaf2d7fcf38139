/*
 * Runs MainActivity under Robolectric and sends one call on each channel in CALLS, printing each
 * reply. It then prints every call the platform made back on those channels.
 */
package com.example.flutter3_chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The start (README): launches MainActivity, plays one Dart call per channel, prints the replies and the calls back. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /** One call per channel: channel, method, arguments. */
    static final Object[][] CALLS = {
            {"com.example/device_info", "getAndroidSdkInt", null},
            {"com.example.flutter3_chat/honor_badge", "setBadge", Map.of("count", 3)},
            {"com.daltetor.chat/taobao_trade", "openTaobaoTrade", Map.of("url", "https://s.click.taobao.com/example")},
            {"com.daltetor.push/channel", "initialize", null},
            {"com.daltetor.mango_aggregation_ads_sdk/ads", "initialize", Map.of("appId", "mango-sample-app")},
    };

    @Test
    public void start() {
        // The channels come from CALLS, so every channel that is called is also recorded.
        String[] channels = new String[CALLS.length];
        for (int i = 0; i < CALLS.length; i++) {
            channels[i] = (String) CALLS[i][0];
        }
        DartSide dart = DartSide.launch(MainActivity.class, channels);
        for (Object[] call : CALLS) {
            // call waits for the reply, so each line shows the final success, error or
            // notImplemented form.
            System.out.println(call[0] + " " + call[1] + " -> " + dart.call((String) call[0], (String) call[1], call[2]));
        }
        // Running the main looper's pending tasks lets posted calls back reach the recorded lists
        // before printing.
        shadowOf(Looper.getMainLooper()).idle();
        for (String channel : channels) {
            dart.invoked(channel).forEach(c -> System.out.println(channel + " <- " + c.method + " " + c.arguments));
        }
    }
}

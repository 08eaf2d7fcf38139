/*
 * Tests VendorPushFacade through MainActivity's push channel and through each maker's message
 * service or receiver. Each launch sets a device maker and clears the facade's static state by
 * reflection, so one test can run several makers in turn. Events the platform sends to Dart are
 * taken from DartSide's recorded calls. Network loss is simulated on the connectivity shadow to
 * make registration fail.
 */
package com.example.flutter3_chat;

import static com.example.flutter3_chat.MainActivityTest.PUSH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.daltetor.baidu_union_ads_sdk2.HuaweiMessageService;
import com.daltetor.baidu_union_ads_sdk2.OppoHeytapMessageService;
import com.daltetor.baidu_union_ads_sdk2.OppoMessageService;
import com.daltetor.baidu_union_ads_sdk2.VendorPushFacade;
import com.daltetor.baidu_union_ads_sdk2.VivoMessageReceiver;
import com.daltetor.baidu_union_ads_sdk2.XiaomiMessageReceiver;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.mode.DataMessage;
import com.hihonor.push.sdk.HonorPushClient;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.RemoteMessage;
import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {
    /**
     * The Robolectric application, used as the context for the message receivers and for system
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets the device's maker, clears the facade's per-process state, launches MainActivity. */
    private static DartSide launchOn(String maker) {
        ShadowBuild.setManufacturer(maker);
        ShadowBuild.setBrand(maker);
        // The facade keeps these as static fields, so without a reset a second launch within one
        // test would find the first launch's state.
        for (String flag : new String[] {"initialized", "huaweiTokenReady", "huaweiTokenRequestInFlight", "huaweiTokenRetryScheduled"}) {
            ReflectionHelpers.setStaticField(VendorPushFacade.class, flag, false);
        }
        ReflectionHelpers.setStaticField(VendorPushFacade.class, "huaweiTokenAttemptCount", 0);
        return DartSide.launch(MainActivity.class, PUSH);
    }

    @Test
    public void initializeAnswersVendorAndTokenReachesDart() {
        for (String maker : new String[] {"HUAWEI", "HONOR", "Xiaomi", "OPPO", "vivo"}) {
            DartSide dart = launchOn(maker);
            // The reply's vendor is the maker in upper case; for example, vivo becomes VIVO.
            String vendor = maker.toUpperCase();
            assertEquals(Map.of("vendor", vendor, "supported", true), dart.call(PUSH, "initialize", null).value);
            // awaitInvoke removes the call it returns, so each maker's onToken is taken once.
            assertEquals(vendor, dart.awaitInvoke(PUSH, "onToken").get("vendor"));
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // After the supported makers have run, these notification channels exist.
        for (String channel : new String[] {"vendor_push_incoming_call", "vendor_push_huawei", "vendor_push_oppo"}) {
            assertNotNull(channel, manager.getNotificationChannel(channel));
        }
        // The maker robolectric matches no vendor, so initialize reports it as unsupported and
        // sends an onError.
        DartSide dart = launchOn("robolectric");
        assertEquals(Map.of("vendor", "UNKNOWN", "supported", false), dart.call(PUSH, "initialize", null).value);
        assertEquals("unsupported_vendor", dart.awaitInvoke(PUSH, "onError").get("code"));
    }

    @Test
    public void registrationFailuresReachDartAsOnError() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // No active network stands for being offline, so each SDK's registration is expected to
        // fail with its own network error code.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Each entry is a maker and the error code it sends: the step name followed by that SDK's
        // network error constant.
        Object[][] offline = {
                {"HONOR", "token_" + HonorPushClient.ERROR_NETWORK},
                {"Xiaomi", "register_" + MiPushClient.ERROR_NETWORK},
                {"OPPO", "register_" + HeytapPushManager.CODE_NETWORK},
                {"vivo", "turn_on_" + PushClient.STATE_NETWORK},
                {"HUAWEI", "token_" + HmsInstanceId.NETWORK_ERROR},
        };
        // Declared outside the loop so the last launch, whose registration is retried, can be used
        // after the loop.
        DartSide dart = null;
        for (Object[] failure : offline) {
            dart = launchOn((String) failure[0]);
            dart.call(PUSH, "initialize", null);
            assertEquals(failure[1], dart.awaitInvoke(PUSH, "onError").get("code"));
        }
        // Huawei retries 1500 ms after a failure; back online, that brings the token.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Advancing the main looper by that delay runs the retry, now with a network.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("HUAWEI", dart.awaitInvoke(PUSH, "onToken").get("vendor"));

        // Without push ids/keys no SDK is asked.
        dart = launchOn("Xiaomi");
        // A context whose application context is itself and whose package name differs, so the
        // facade finds no push ids or keys for it.
        ContextWrapper unconfigured = new ContextWrapper(app) {
            @Override
            public ContextWrapper getApplicationContext() {
                return this;
            }

            @Override
            public String getPackageName() {
                return "com.example.unconfigured";
            }
        };
        VendorPushFacade.initialize(unconfigured);
        // The error comes through the push channel of the activity launched just before.
        assertEquals("missing_client_config", dart.awaitInvoke(PUSH, "onError").get("code"));
    }

    private static void assertEvent(DartSide dart, String vendor, String eventType, String payload) throws Exception {
        // The payload is a JSON string holding the message payload and its extras. Extras are
        // compared as JSON text, and they are empty where the test builds its message without an
        // extras map.
        Map<?, ?> event = dart.awaitInvoke(PUSH, "onPushEvent");
        assertEquals(vendor, event.get("vendor"));
        assertEquals(eventType, event.get("eventType"));
        JSONObject data = new JSONObject((String) event.get("payload"));
        assertEquals(payload, data.getString("payload"));
        assertEquals(vendor.equals("OPPO") ? "{}" : "{\"chat\":\"42\"}", data.getJSONObject("extras").toString());
    }

    @Test
    public void vendorMessagesReachDartAsPushEvents() throws Exception {
        // Even with the unsupported maker, the message services and receivers still deliver their
        // events to Dart.
        DartSide dart = launchOn("robolectric");
        Map<String, String> extras = Map.of("chat", "42");
        // This service is created through Robolectric's service controller; the other services and
        // receivers are called as plain objects.
        Robolectric.buildService(HuaweiMessageService.class).create().get().onMessageReceived(new RemoteMessage(extras));
        // Its payload is the extras map itself, written as JSON.
        assertEvent(dart, "HUAWEI", "received", "{\"chat\":\"42\"}");
        new OppoMessageService().processMessage(app, new DataMessage("hello"));
        assertEvent(dart, "OPPO", "received", "hello");
        new OppoHeytapMessageService().processMessage(app, new DataMessage("hi"));
        assertEvent(dart, "OPPO", "received", "hi");
        VivoMessageReceiver vivo = new VivoMessageReceiver();
        vivo.onTransmissionMessage(app, new UnvarnishedMessage("pass", extras));
        assertEvent(dart, "VIVO", "received", "pass");
        vivo.onNotificationMessageClicked(app, new UPSNotificationMessage("chat://42", extras));
        assertEvent(dart, "VIVO", "clicked", "chat://42");
        XiaomiMessageReceiver xiaomi = new XiaomiMessageReceiver();
        xiaomi.onNotificationMessageArrived(app, new MiPushMessage("arrived", extras));
        assertEvent(dart, "XIAOMI", "received", "arrived");
        xiaomi.onNotificationMessageClicked(app, new MiPushMessage("tapped", extras));
        assertEvent(dart, "XIAOMI", "clicked", "tapped");
        xiaomi.onReceivePassThroughMessage(app, new MiPushMessage("through", extras));
        assertEvent(dart, "XIAOMI", "received", "through");
    }

    @Test
    public void clickedIntentsReachDartOnceAndClearDropsThem() throws Exception {
        Intent launch = new Intent(app, MainActivity.class).putExtra("chat", "42");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        DartSide dart = new DartSide(controller.get(), PUSH);
        // The launch intent's extras come back once, as a clicked event with those extras as
        // payload; asking a second time gets null.
        JSONObject initial = new JSONObject((String) dart.call(PUSH, "getInitialPushEvent", null).value);
        assertEquals("clicked", initial.getString("eventType"));
        assertEquals("{\"chat\":\"42\"}", initial.getString("payload"));
        assertNull(dart.call(PUSH, "getInitialPushEvent", null).value);

        // Before the callback is cleared below, a new intent reaches Dart at once as an
        // onPushEvent.
        controller.newIntent(new Intent().putExtra("chat", "43"));
        Map<?, ?> clicked = dart.awaitInvoke(PUSH, "onPushEvent");
        assertEquals("clicked", clicked.get("eventType"));
        assertEquals("{\"chat\":\"43\"}", clicked.get("payload"));

        // With no callback set, a click waits for getInitialPushEvent.
        VendorPushFacade.setCallback(null);
        controller.newIntent(new Intent().putExtra("chat", "44"));
        // Idling lets the new intent be handled before the event is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"chat\":\"44\"}", new JSONObject((String) dart.call(PUSH, "getInitialPushEvent", null).value).getString("payload"));

        // Another held click, which the clear below must drop.
        controller.newIntent(new Intent().putExtra("chat", "45"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowBuild.setManufacturer("HUAWEI");
        MainActivityTest.BadgeProvider badge = MainActivityTest.BadgeProvider.on("com.huawei.android.launcher.settings");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.notify(1, new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.stat_notify_chat).build());
        // Clearing cancels every posted notification, sets the matching launcher badge to 0 and
        // drops the held click.
        dart.call(PUSH, "clearDeliveredNotifications", null);
        assertEquals(0, shadowOf(manager).size());
        assertEquals(0, badge.changes.get(0).getInt("badgenumber"));
        assertNull(dart.call(PUSH, "getInitialPushEvent", null).value);
    }
}

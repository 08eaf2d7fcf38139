/*
 * Drives the Mango ads method channel of the app's Flutter activity through DartSide, against a
 * fresh AdServer per test. It checks both the reply maps and the state left behind in YD's
 * DeviceUtil and in the Mango manager singletons. launch runs before each test: it sets the ABI
 * list to arm64-v8a, starts the server, launches MainActivity and keeps its content view, which
 * the splash tests inspect. The status helpers reduce a reply to its "status" entry.
 * assertReleased is the shared check after an ad ends: the content view is empty and both managers
 * hold no YD object.
 */
package com.lanmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.example.flutter3_chat.DartSide;
import com.example.flutter3_chat.MainActivity;
import com.yd.saas.YdTests;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.ydsdk.manager.YdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.milador.april.MgRewardVideoManager;
import org.milador.april.MgSplashManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MangoAdsPluginTest {
    /**
     * Channel name that every call and send in this class goes through.
     */
    static final String ADS = "com.daltetor.mango_aggregation_ads_sdk/ads";
    AdServer server;
    DartSide dart;
    ViewGroup content;

    @Before
    public void launch() {
        // Set first in launch because initialize answers "unavailable" for an x86_64-only ABI
        // list, as the initialize test shows at its end.
        ShadowBuild.setSupportedAbis(new String[]{"arm64-v8a"});
        server = AdServer.start();
        dart = DartSide.launch(MainActivity.class);
        content = dart.activity.findViewById(android.R.id.content);
    }

    /**
     * Arguments shared by the show methods. The timeoutSeconds of 1 is why the slow splash case
     * ends after one second of idled main-looper time.
     */
    static Map<String, Object> ad(String adUnitId) {
        return Map.of("appId", "mango-app", "adUnitId", adUnitId, "userId", "u1", "timeoutSeconds", 1);
    }

    /**
     * Uses dart.call, whose reply value is read at once. The tests use dart.send instead where the
     * reply comes later and is polled through its done flag.
     */
    String status(String method, Map<String, Object> arguments) {
        // The + "" turns a missing status into the string "null", so the equality check fails
        // instead of throwing a NullPointerException.
        return ((Map<?, ?>) dart.call(ADS, method, arguments).value).get("status") + "";
    }

    static String status(DartSide.Reply reply) {
        return ((Map<?, ?>) reply.value).get("status") + "";
    }

    /**
     * Reads the managers' ydSpread and ydVideo fields by reflection. Any closed, failed or
     * timed-out ad must leave both null and the activity content empty.
     */
    void assertReleased() {
        assertEquals(0, content.getChildCount());
        assertNull(ReflectionHelpers.getField(MgSplashManager.getInstance(), "ydSpread"));
        assertNull(ReflectionHelpers.getField(MgRewardVideoManager.getInstance(), "ydVideo"));
    }

    @Test
    public void initializeSetsUpYdWithOnlyTheIpSwitchOn() {
        // Clears YD's process-wide init flag, so this call performs a real first initialization
        // even if an earlier test in the same process already ran one.
        ReflectionHelpers.setStaticField(YdConfig.class, "isInit", false);
        assertEquals(Map.of("status", "shown", "message", "initialized"),
                dart.call(ADS, "initialize", Map.of("appId", "mango-app")).value);
        assertEquals("mango-app", DeviceUtil.appId);
        assertEquals("sampleapp", DeviceUtil.channelId);
        assertTrue(DeviceUtil.isCanUseIP);
        // Only IP use is switched on; each of the other device and collection switches listed here
        // must stay off.
        assertFalse(DeviceUtil.isCanUseIMEI || DeviceUtil.isCanUseAndroid || DeviceUtil.isCanUseMac
                || DeviceUtil.isCanUseLocation || DeviceUtil.isCanUseSensor || DeviceUtil.enableCollectAppInstallStatus);

        // Another id: YD is set up once per process and keeps the first.
        assertEquals("shown", status("initialize", Map.of("appId", "other-app")));
        // The reply still says "shown", but DeviceUtil keeps the first app id.
        assertEquals("mango-app", DeviceUtil.appId);

        // The same id again answers without a new init.
        ReflectionHelpers.setStaticField(YdConfig.class, "isInit", false);
        // With the flag cleared and appId overwritten, the assertion below shows that this call
        // leaves DeviceUtil.appId untouched.
        DeviceUtil.appId = "";
        assertEquals("shown", status("initialize", Map.of("appId", "other-app")));
        assertEquals("", DeviceUtil.appId);

        // A whitespace-only appId fails before any init is attempted.
        assertEquals("failed", status("initialize", Map.of("appId", " ")));
        // In a process other than the app's main one, here a ":push" process, initialize answers
        // "unavailable". It also does so once the ABI list below holds only x86_64.
        ShadowApplication.setProcessName("com.example.flutter3_chat:push");
        assertEquals("unavailable", status("initialize", Map.of("appId", "mango-app")));
        ShadowBuild.setSupportedAbis(new String[]{"x86_64"});
        assertEquals("unavailable", status("initialize", Map.of("appId", "mango-app")));
    }

    @Test
    public void splashShowsInAWhiteFullScreenContainerUntilItCloses() {
        // The white, full-screen container is already in content when send returns. The ad inside
        // it is loaded later, so the test polls for the container's first child.
        DartSide.Reply reply = dart.send(ADS, "showSplashAd", ad("xf_splash"));
        ViewGroup container = (ViewGroup) content.getChildAt(0);
        assertEquals(Color.WHITE, ((ColorDrawable) container.getBackground()).getColor());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        YdTests.await(() -> container.getChildCount() > 0);

        // The ad's Skip control closes it.
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        YdTests.await(() -> reply.done);
        assertEquals(Map.of("status", "closed", "message", "Mango 广告已关闭"), reply.value);
        assertReleased();
    }

    @Test
    public void splashFailuresAnswerAndClearUp() {
        // A blank adUnitId fails immediately.
        assertEquals("failed", status("showSplashAd", ad(" ")));

        // The ad server answers 404 for an unknown key, and that HTTP status must appear in the
        // failure message.
        Map<?, ?> error = (Map<?, ?>) dart.call(ADS, "showSplashAd", ad("no_such_key")).value;
        assertEquals("failed", error.get("status"));
        assertTrue(error.get("message") + "", (error.get("message") + "").contains("HTTP 404"));
        assertReleased();

        // A DM source without an app id never answers, so YD waits longer than the plugin.
        server.override("/yd/sources/slow",
                "{\"sources\":[{\"advertiser\":37,\"app_id\":\"\",\"pos_id\":\"dm_splash\"}]}");
        // Sent rather than called, so this reply stays pending while the next request arrives.
        DartSide.Reply slow = dart.send(ADS, "showSplashAd", ad("slow"));
        // A second show request made while the splash is still pending is refused at once with a
        // failure, not queued.
        DartSide.Reply busy = dart.send(ADS, "showRewardVideoAd", ad("dm_reward"));
        assertEquals(Map.of("status", "failed", "message", "已有 Mango 广告正在展示"), busy.value);
        // One second of main-looper time reaches the plugin's 1 s timeoutSeconds. The slow reply
        // then completes as failed with the timeout message, and the abandoned splash must still
        // be released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        YdTests.await(() -> slow.done);
        assertEquals(Map.of("status", "failed", "message", "Mango 广告加载超时"), slow.value);
        assertReleased();
    }

    /** Plays a DM reward video, for the given time, then taps its close control. */
    String playRewardVideo(Duration played) {
        // Each call sends a new reward request for the same dm_reward key.
        DartSide.Reply reply = dart.send(ADS, "showRewardVideoAd", ad("dm_reward"));
        // The video appears in a dialog; the test waits until it is showing before any play time
        // is counted.
        YdTests.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Idling the main looper for the given duration is how playback time passes.
        shadowOf(Looper.getMainLooper()).idleFor(played);
        ViewGroup template = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        template.getChildAt(1).performClick();
        YdTests.await(() -> reply.done);
        // Clears ShadowDialog so the next call's wait cannot find this dialog, which is now
        // closed.
        ShadowDialog.reset();
        return status(reply);
    }

    @Test
    public void rewardVideoIsVerifiedOnlyWhenPlayedToTheEnd() {
        // Closed after 1 s the reply is "closed"; played for 15 s and then closed, it is
        // "rewardVerified".
        assertEquals("closed", playRewardVideo(Duration.ofSeconds(1)));
        assertEquals("rewardVerified", playRewardVideo(Duration.ofSeconds(15)));
        assertReleased();

        // An empty adUnitId fails just as a blank one does for splash.
        assertEquals("failed", status("showRewardVideoAd", ad("")));
        Map<?, ?> error = (Map<?, ?>) dart.call(ADS, "showRewardVideoAd", ad("no_such_key")).value;
        // Reward video failures carry a fixed message prefix followed by the cause.
        assertTrue(error.get("message") + "", (error.get("message") + "").startsWith("Mango 激励视频失败："));
    }
}

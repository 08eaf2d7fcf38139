/*
 * Tests MainActivity's platform channels through DartSide: device info, launcher badges, status
 * bar padding on the auth screen, and unknown methods. BadgeProvider stands in for a launcher's
 * content provider. A test can read the extras of each badge change from it, or make the launcher
 * refuse.
 */
package com.example.flutter3_chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Channel names, also imported by other tests in this package.
     */
    static final String DEVICE = "com.example/device_info";
    static final String BADGE = "com.example.flutter3_chat/honor_badge";
    static final String TAOBAO = "com.daltetor.chat/taobao_trade";
    static final String PUSH = "com.daltetor.push/channel";

    /** A launcher's badge provider: keeps each change_badge's extras, or throws. */
    public static class BadgeProvider extends ContentProvider {
        final List<Bundle> changes = new ArrayList<>();
        /**
         * When set, every call throws, as a launcher refusing the badge would.
         */
        boolean fail;

        static BadgeProvider on(String authority) {
            // Registers the provider under the given authority, so a content resolver call to that
            // authority reaches this instance.
            return Robolectric.setupContentProvider(BadgeProvider.class, authority);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if (fail) {
                throw new SecurityException();
            }
            if (method.equals("change_badge")) {
                changes.add(extras);
            }
            return null;
        }

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }

        @Override
        public String getType(Uri u) { return null; }

        @Override
        public Uri insert(Uri u, ContentValues v) { return null; }

        @Override
        public int delete(Uri u, String s, String[] a) { return 0; }

        @Override
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void deviceInfoAnswersAndroidIdOrUnavailable() {
        DartSide dart = DartSide.launch(MainActivity.class);
        // With no ANDROID_ID stored yet, getUniqueId answers with an UNAVAILABLE error instead of
        // a value.
        assertEquals("UNAVAILABLE", dart.call(DEVICE, "getUniqueId", null).errorCode);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", dart.call(DEVICE, "getUniqueId", null).value);
        assertEquals(Build.VERSION.SDK_INT, dart.call(DEVICE, "getAndroidSdkInt", null).value);
    }

    @Test
    public void setBadgeGoesToHuaweiOrHonorLauncher() {
        // Both providers exist before launch; the maker set before each call decides which one
        // gets the change.
        BadgeProvider huawei = BadgeProvider.on("com.huawei.android.launcher.settings");
        BadgeProvider honor = BadgeProvider.on("com.hihonor.android.launcher.settings");
        DartSide dart = DartSide.launch(MainActivity.class);
        ShadowBuild.setManufacturer("HUAWEI");
        assertEquals(true, dart.call(BADGE, "setBadge", Map.of("count", 5)).value);
        assertEquals(5, huawei.changes.get(0).getInt("badgenumber"));
        // The extras also carry the full class name of the launched activity.
        assertEquals("com.example.flutter3_chat.MainActivity", huawei.changes.get(0).getString("class"));
        ShadowBuild.setManufacturer("Honor");
        // Null arguments count as 0, and a provider that throws makes the reply false rather than
        // an error.
        assertEquals(true, dart.call(BADGE, "setBadge", null).value);
        assertEquals(0, honor.changes.get(0).getInt("badgenumber"));
        honor.fail = true;
        assertEquals(false, dart.call(BADGE, "setBadge", Map.of("count", 1)).value);
        ShadowBuild.setManufacturer("Xiaomi");
        assertEquals(false, dart.call(BADGE, "setBadge", Map.of("count", 1)).value);
        // A maker with no matching launcher answers false, and the first provider received no
        // change after its first one.
        assertEquals(1, huawei.changes.size());
    }

    @Test
    public void statusBarAdjusterPadsAuthTitleOnce() {
        // A static field may keep a value from an earlier test in the same run, so the flag is
        // cleared before launching.
        MainActivity.lifecycleCallbacksRegistered = false;
        DartSide.launch(MainActivity.class);
        ActivityController<AuthWebVeiwActivity> auth = Robolectric.buildActivity(AuthWebVeiwActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View title = auth.get().findViewById(R.id.authsdk_title_rl);
        int top = title.getPaddingTop();
        assertTrue(top > 0);
        // The title bar gets a top padding, and its height becomes 100 plus that padding; for
        // example, a padding of 24 gives a height of 124.
        assertEquals(100 + top, title.getLayoutParams().height);
        // Pausing and resuming must not pad again, so padding and height stay as they were after
        // the first pass.
        auth.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(top, title.getPaddingTop());
        assertEquals(100 + top, title.getLayoutParams().height);
    }

    @Test
    public void unknownMethodsAreNotImplemented() {
        DartSide dart = DartSide.launch(MainActivity.class);
        for (String channel : new String[] {DEVICE, BADGE, TAOBAO, PUSH}) {
            // The channel name is the assertion message, so a failure shows which channel answered
            // wrongly.
            assertTrue(channel, dart.call(channel, "unknownMethod", null).notImplemented);
        }
    }
}

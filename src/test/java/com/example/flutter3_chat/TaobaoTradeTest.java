/*
 * Tests the trade-page channel. Requests made while the trade SDK initializes are queued and all
 * answered once it is done, and later requests open at once. Bad URLs are refused up front, and a
 * failed init answers every queued request with an error. Opened pages show up as ACTION_VIEW
 * intents on the activity's shadow.
 */
package com.example.flutter3_chat;

import static com.example.flutter3_chat.MainActivityTest.TAOBAO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.yd.saas.YdTests;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TaobaoTradeTest {
    private static Map<String, Object> url(String url) {
        return Map.of("url", url);
    }

    @Test
    public void requestsWaitForSdkInitThenEachPageOpens() {
        DartSide dart = DartSide.launch(MainActivity.class);
        MainActivity activity = (MainActivity) dart.activity;
        // The spaces around this URL are expected to be trimmed, as the opened intent's data below
        // shows.
        DartSide.Reply first = dart.send(TAOBAO, "openTaobaoTrade", url(" https://s.click.taobao.com/1 "));
        DartSide.Reply second = dart.send(TAOBAO, "openTaobaoTrade", url("https://s.click.taobao.com/2"));
        assertFalse(first.done);
        // Both sends are still waiting on the init, so both sit in pendingRequests.
        assertEquals(2, activity.pendingRequests.size());
        YdTests.await(() -> second.done);
        assertEquals(true, first.value);
        assertEquals(true, second.value);
        // Ready: opens at once, no second init.
        assertEquals(true, dart.send(TAOBAO, "openTaobaoTrade", url("https://s.click.taobao.com/3")).value);
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 3; i >= 1; i--) { // latest first
            Intent opened = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://s.click.taobao.com/" + i, opened.getDataString());
        }
    }

    @Test
    public void nonHttpsOrBlankUrlIsInvalid() {
        DartSide dart = DartSide.launch(MainActivity.class);
        // Plain http, a blank string, a URL with no host, and absent arguments each get
        // INVALID_URL.
        for (Object args : new Object[] {url("http://s.click.taobao.com/1"), url("  "), url("https:///path"), null}) {
            assertEquals("INVALID_URL", dart.call(TAOBAO, "openTaobaoTrade", args).errorCode);
        }
        // Refused requests never join the queue.
        assertTrue(((MainActivity) dart.activity).pendingRequests.isEmpty());
    }

    @Test
    public void failedInitAnswersEveryQueuedRequest() {
        MainActivity detached = new MainActivity(); // no Application, so the trade SDK's init fails
        DartSide.Reply first = new DartSide.Reply();
        DartSide.Reply second = new DartSide.Reply();
        // Called directly, with a Reply as the result, instead of going through the channel.
        detached.openTaobaoTradePage("https://s.click.taobao.com/1", first);
        detached.openTaobaoTradePage("https://s.click.taobao.com/2", second);
        YdTests.await(() -> second.done);
        assertEquals("SDK_INIT_FAILED", first.errorCode);
        assertEquals("SDK_INIT_FAILED", second.errorCode);
        assertTrue(detached.pendingRequests.isEmpty());
        // Both the queue and the initializing flag are reset after the failure.
        assertFalse(detached.sdkInitializing);
    }
}

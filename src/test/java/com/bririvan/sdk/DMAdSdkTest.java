/*
 * Tests DMAdSdk's splash loading against a local AdServer, and SplashAggregator's auction over
 * stub channels. Stub channels bid on the aggregator's own scheduler after a set delay, so the
 * timing tests run in real time with Thread.sleep rather than on the looper. Each listener
 * callback is written into a list as a short string, so a whole sequence is compared in one
 * assertion.
 */
package com.bririvan.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.aggregate.AggregateChannel;
import com.bririvan.sdk.aggregate.BaseAggregator;
import com.bririvan.sdk.bid.BidInfo;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.config.AggregateConfig;
import com.bririvan.sdk.listener.ChannelAdListener;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.report.AggregateReporter;
import com.bririvan.sdk.splash.SplashAggregator;
import com.yd.saas.YdTests;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;

/** The DM splash aggregator's rules; DM's ads through YD are DmAdaptersTest's. */
@RunWith(RobolectricTestRunner.class)
public class DMAdSdkTest {
    /**
     * Callback strings in arrival order; a concurrent list because callbacks and the test's await
     * may run on different threads.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * Each stub channel's listener by name, so the test can send render callbacks as that channel.
     */
    private final Map<String, ChannelAdListener> heard = new ConcurrentHashMap<>();
    /**
     * The last ad passed to onLoadSuccess; a one-element array lets the anonymous listener set it.
     */
    private final DMTemplateAd[] got = new DMTemplateAd[1];
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = AdServer.start();
        DMAdSdk.getInstance().init("dm_app");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void floorMarkedChannelBiddingUnderTwoIsDropped() throws Exception {
        // When the only channel is marked min_price and bids 1, it is dropped and the load fails;
        // unmarked, the same bid of 1 wins.
        server.override("/dm/channels/dm_floor", "{\"channels\":[{\"name\":\"x\",\"min_price\":true}]}");
        server.override("/dm/ad/dm_floor/x", "{\"price\":1}");
        DMAdSdk.getInstance().loadSplashAdTemplate(activity, new DMAdConfig().setCodeId("dm_floor"), splash(events));
        YdTests.await(() -> events.size() == 1);
        server.override("/dm/channels/dm_floor", "{\"channels\":[{\"name\":\"x\"}]}");
        DMAdSdk.getInstance().loadSplashAdTemplate(activity, new DMAdConfig().setCodeId("dm_floor"), splash(events));
        YdTests.await(() -> events.size() == 2);
        assertEquals(List.of("fail", "load 1"), events);
        // Polled over every posted body, since the report may arrive after the callback.
        YdTests.await(() -> String.join("", server.posted("/dm/report")).contains("\"channel\":\"x\",\"price\":1"));
    }

    @Test
    public void splashSettlesOnceOnTheLastAnswerOrTheTimeout() throws Exception {
        List<String> silent = auction(channel("s", 5, -1));
        List<String> empty = auction();
        List<String> late = auction(channel("l", 5, AggregateConfig.TIMEOUT_MS + 300));
        List<String> fast = auction(channel("f1", 5, 0), channel("f2", 9, 50));
        // Silent never bids and late bids only after the timeout, so both can fail only by timing
        // out; empty has no channel at all.
        YdTests.await(() -> silent.size() + empty.size() + late.size() == 3);
        // The extra 600 ms outlasts the late bid at TIMEOUT_MS + 300 ms and gives any second
        // callback time to show. Each list must then hold exactly one entry, and fast settles on
        // 9, the higher of its two bids.
        Thread.sleep(600);
        assertEquals(List.of(List.of("fail"), List.of("fail"), List.of("fail"), List.of("load 9")),
                List.of(silent, empty, late, fast));
    }

    @Test
    public void onlyTheWinnersRenderResultIsForwarded() throws Exception {
        // a bids 5 and b bids 9 at once, so b wins and the one load event is load 9.
        auction(events, channel("a", 5, 0), channel("b", 9, 0));
        YdTests.await(() -> events.size() == 1);
        // Render calls from the losing channel a are dropped.
        heard.get("a").onRenderSuccess(ad(5), "a");
        heard.get("a").onRenderFail(1, "a");
        heard.get("b").onRenderSuccess(got[0], "b");
        // A repeated render success from b is dropped, yet b's later render failure still goes
        // through.
        heard.get("b").onRenderSuccess(got[0], "b");
        heard.get("b").onRenderFail(2, "b");
        assertEquals(List.of("load 9", "render 9", "renderFail 2"), events);
    }

    private List<String> auction(AggregateChannel... channels) {
        return auction(new CopyOnWriteArrayList<>(), channels);
    }

    private List<String> auction(List<String> out, AggregateChannel... channels) {
        new SplashAggregator().loadAds(activity, new DMAdConfig().setCodeId("t"), List.of(channels), splash(out));
        return out;
    }

    /** Bids {@code price} after {@code delayMs}; never when negative. */
    private AggregateChannel channel(String name, long price, long delayMs) {
        return new AggregateChannel(name) {
            @Override
            public void loadSplashAd(Context c, DMAdConfig config, AggregateReporter r, ChannelAdListener l) {
                // Stored on every load, so render calls in a test reach the listener of the latest
                // load for that name.
                heard.put(name, l);
                if (delayMs >= 0) {
                    BaseAggregator.scheduler.schedule(() -> l.onLoadSuccess(ad(price), new BidInfo(price)),
                            delayMs, TimeUnit.MILLISECONDS);
                }
            }
        };
    }

    private DMTemplateAd ad(long price) {
        // getBidPrice gives back this price, as the load 9 and render 9 strings show.
        return new DMTemplateAd(activity, new DMAdConfig(), new JSONObject(Map.of("price", price)));
    }

    private DMSplashAdListener splash(List<String> out) {
        return new DMSplashAdListener() {
            @Override
            public void onLoadSuccess(DMTemplateAd ad) { got[0] = ad; out.add("load " + ad.getBidPrice()); }

            @Override
            public void onLoadFail(int code, String message) { out.add("fail"); }

            @Override
            public void onRenderSuccess(DMTemplateAd ad) { out.add("render " + ad.getBidPrice()); }

            @Override
            public void onRenderFail(int code, String message) { out.add("renderFail " + code); }
        };
    }
}

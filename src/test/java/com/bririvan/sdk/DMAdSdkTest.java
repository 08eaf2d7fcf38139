package com.bririvan.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.bririvan.sdk.aggregate.AggregateChannel;
import com.bririvan.sdk.aggregate.BaseAggregator;
import com.bririvan.sdk.bid.BidInfo;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.config.AggregateConfig;
import com.bririvan.sdk.listener.ChannelAdListener;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.*;
import com.bririvan.sdk.report.AggregateReporter;
import com.bririvan.sdk.splash.SplashAggregator;

import adserver.AdServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DMAdSdkTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Map<String, ChannelAdListener> heard = new ConcurrentHashMap<>();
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
    public void bannerRendersAndItsDislikeItemClosesIt() throws Exception {
        DMAdSdk.getInstance().loadBannerAdTemplate(activity, new DMAdConfig().setCodeId("dm_banner"), loaded());
        await(() -> events.contains("render"));
        got[0].setDislikeAdListener(new DMTemplateAd.DislikeAdListener() {
            public void onShow() { events.add("dislike"); }
            public void onItemClick(int position, String reason) { events.add("item " + position); }
            public void onClose() { }
        });
        ViewGroup view = (ViewGroup) got[0].getTemplateView();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        view.performClick();
        view.getChildAt(1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(List.of("render", "show", "click", "dislike", "item 0"), events);
        assertNull(view.getParent());
    }

    @Test
    public void interstitialShowsWhenReadyAndCloses() throws Exception {
        DMAdSdk.getInstance().loadInteractionAdTemplate(activity, new DMAdConfig().setCodeId("dm_interstitial"), loaded());
        await(() -> got[0] != null && got[0].isReady());
        got[0].showInteractionAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup view = (ViewGroup) got[0].getTemplateView();
        view.performClick();
        view.getChildAt(1).performClick();
        assertEquals(List.of("render", "show", "click", "close"), events);
        assertFalse(got[0].isReady());
    }

    @Test
    public void rewardVideoRewardsAfterItsPlayTime() throws Exception {
        DMAdConfig config = new DMAdConfig().setCodeId("dm_reward").setRewardTime(15).setThirdUserId("user-7");
        DMAdSdk.getInstance().loadRewardVideoAdTemplate(activity, config, new DMRewardAdListener() {
            public void onLoadSuccess(DMTemplateAd ad) { events.add("load"); }
            public void onLoadFail(int code, String message) { }
            public void onRenderSuccess(DMTemplateAd ad) { got[0] = ad; }
            public void onRenderFail(int code, String message) { }
        });
        await(() -> got[0] != null);
        got[0].setRewardAdListener(new DMTemplateAd.RewardAdListener() {
            public void onAdShow() { events.add("show"); }
            public void onSkipVideo() { }
            public void onVideoError() { }
            public void onVideoComplete() { events.add("complete"); }
            public void onAdClick() { }
            public void onAdClose() { events.add("close"); }
            public void onRewardArrived(boolean valid, int type, Bundle extra) { events.add("reward"); }
        });
        got[0].showRewardVideoAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("load", "show"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        ((ViewGroup) got[0].getTemplateView()).getChildAt(1).performClick();
        assertEquals(List.of("load", "show", "complete", "reward", "close"), events);
        await(() -> String.join("", server.posted("/dm/reward")).contains("\"user_id\":\"user-7\""));
    }

    @Test
    public void splashLoadsTheHighestBidderAndRendersIt() throws Exception {
        DMAdSdk.getInstance().loadSplashAdTemplate(activity, new DMAdConfig().setCodeId("dm_splash"), splash(events));
        await(() -> events.contains("load 30"));
        got[0].startRender();
        await(() -> events.contains("render 30"));
        await(() -> String.join("", server.posted("/dm/report")).contains("\"channel\":\"alpha\""));
    }

    @Test
    public void floorMarkedChannelBiddingUnderTwoIsDropped() throws Exception {
        server.override("/dm/channels/dm_floor", "{\"channels\":[{\"name\":\"x\",\"min_price\":true}]}");
        server.override("/dm/ad/dm_floor/x", "{\"price\":1}");
        DMAdSdk.getInstance().loadSplashAdTemplate(activity, new DMAdConfig().setCodeId("dm_floor"), splash(events));
        await(() -> events.size() == 1);
        server.override("/dm/channels/dm_floor", "{\"channels\":[{\"name\":\"x\"}]}");
        DMAdSdk.getInstance().loadSplashAdTemplate(activity, new DMAdConfig().setCodeId("dm_floor"), splash(events));
        await(() -> events.size() == 2);
        assertEquals(List.of("fail", "load 1"), events);
    }

    @Test
    public void splashSettlesOnceOnTheLastAnswerOrTheTimeout() throws Exception {
        List<String> silent = auction(channel("s", 5, -1));
        List<String> empty = auction();
        List<String> late = auction(channel("l", 5, AggregateConfig.TIMEOUT_MS + 300));
        List<String> fast = auction(channel("f1", 5, 0), channel("f2", 9, 50));
        await(() -> silent.size() + empty.size() + late.size() == 3);
        Thread.sleep(600);
        assertEquals(List.of(List.of("fail"), List.of("fail"), List.of("fail"), List.of("load 9")),
                List.of(silent, empty, late, fast));
    }

    @Test
    public void onlyTheWinnersRenderResultIsForwarded() throws Exception {
        auction(events, channel("a", 5, 0), channel("b", 9, 0));
        await(() -> events.size() == 1);
        heard.get("a").onRenderSuccess(ad(5), "a");
        heard.get("a").onRenderFail(1, "a");
        heard.get("b").onRenderSuccess(got[0], "b");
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
                heard.put(name, l);
                if (delayMs >= 0) {
                    BaseAggregator.scheduler.schedule(() -> l.onLoadSuccess(ad(price), new BidInfo(price)),
                            delayMs, TimeUnit.MILLISECONDS);
                }
            }
        };
    }

    private DMTemplateAd ad(long price) {
        return new DMTemplateAd(activity, new DMAdConfig(), new JSONObject(Map.of("price", price)));
    }

    private DMSplashAdListener splash(List<String> out) {
        return new DMSplashAdListener() {
            public void onLoadSuccess(DMTemplateAd ad) { got[0] = ad; out.add("load " + ad.getBidPrice()); }
            public void onLoadFail(int code, String message) { out.add("fail"); }
            public void onRenderSuccess(DMTemplateAd ad) { out.add("render " + ad.getBidPrice()); }
            public void onRenderFail(int code, String message) { out.add("renderFail " + code); }
        };
    }

    private DMLoadTemplateAdListener loaded() {
        return new DMLoadTemplateAdListener() {
            public void onFailed(int code, String message) { }

            public void onSuccess(DMTemplateAd ad) {
                got[0] = ad;
                ad.setTemplateAdListener(new DMTemplateAd.AdInteractionListener() {
                    public void onAdShow() { events.add("show"); }
                    public void onAdClose() { events.add("close"); }
                    public void onAdClick() { events.add("click"); }
                    public void onRenderSuccess() { events.add("render"); }
                    public void onRenderFail(int code, String message) { }
                });
                ad.startRender();
            }
        };
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}

/*
 * Runs DM sources through YD's public request classes (banner, interstitial, splash and reward
 * video). It checks the listener event order, the eCPM each request reports, and what the ad
 * server receives on /dm/bidding and /dm/reward. Each test first calls YdTests.initYd, requests a
 * dm_* key and waits for the first event, then drives the ad's views by clicking them. Ads shown
 * in a dialog are reached through dialogAd. The recorder field is fresh for each test because
 * JUnit creates a new instance for each one.
 */
package com.yd.saas.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yd.saas.YdTests;
import com.yd.saas.base.adapter.Mediation;
import com.yd.saas.ydsdk.YdBanner;
import com.yd.saas.ydsdk.YdInterstitial;
import com.yd.saas.ydsdk.YdSpread;
import com.yd.saas.ydsdk.YdVideo;
import com.yd.saas.ydsdk.manager.YdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import adserver.AdServer;

/** DM ads through YD requests; the YD positions dm_* list one C2S DM source each. */
@RunWith(RobolectricTestRunner.class)
public class DmAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final YdTests.Recorder recorder = new YdTests.Recorder();

    /** The template view of the ad shown in the latest dialog. */
    private static ViewGroup dialogAd() {
        // Idles first, so a dialog that show posted to the main looper is on screen before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The template is the first child of the dialog's content. The tests click its second
        // child to close the ad.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private YdBanner requestBanner(String key, YdTests.Recorder listener) throws Exception {
        YdBanner banner = new YdBanner.Builder(activity).setKey(key).setBannerListener(listener).build();
        banner.requestBanner();
        YdTests.await(() -> !listener.events.isEmpty());
        return banner;
    }

    @Test
    public void bannerIsReceivedShownAndClosedByItsDislikeItem() throws Exception {
        AdServer server = YdTests.initYd();
        YdBanner banner = requestBanner("dm_banner", recorder);
        // The banner's eCPM is the DM bid of 15.
        assertEquals(15, banner.getECPM());
        ViewGroup view = (ViewGroup) recorder.view;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
        // A click on the banner root records "click". Its second child opens a dislike dialog, and
        // the first item there closes the banner and detaches it.
        view.performClick();
        view.getChildAt(1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(List.of("received", "show", "click", "close"), recorder.events);
        assertNull(view.getParent());
        // After the close, the win notice with price 15 is posted to /dm/bidding off the main
        // thread, so the test polls for it.
        YdTests.await(() -> String.join("", server.posted("/dm/bidding")).contains("\"win\":true,\"price\":15"));
    }

    @Test
    public void interstitialIsShownOnlyWhileReady() throws Exception {
        YdTests.initYd();
        YdInterstitial interstitial = new YdInterstitial.Builder(activity).setKey("dm_interstitial")
                .setInterstitialListener(recorder).build();
        // show before the ad has loaded records nothing.
        interstitial.show();
        interstitial.requestInterstitial();
        YdTests.await(() -> !recorder.events.isEmpty());
        assertEquals(20, interstitial.getECPM());
        interstitial.show();
        ViewGroup ad = dialogAd();
        ad.performClick();
        ad.getChildAt(1).performClick();
        // A further show after the close adds no event, and the dialog stays dismissed.
        interstitial.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("received", "show", "click", "close"), recorder.events);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aggregatedSplashIsShownInTheContainerAndCloses() throws Exception {
        YdTests.initYd();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        YdSpread spread = new YdSpread.Builder(activity).setKey("dm_splash").setSpreadListener(recorder).build();
        spread.requestSpread();
        YdTests.await(() -> !recorder.events.isEmpty());
        // The channel alpha bids 30, beta 20.
        assertEquals(30, spread.getECPM());
        // show adds the winning template to the container. Its second child closes it and leaves
        // the container empty.
        spread.show(container);
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(List.of("received", "show", "close"), recorder.events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void losersHearTheWinningPriceAndACachedAdOutlivesDestroy() throws Exception {
        AdServer server = YdTests.initYd();
        // An XF source priced 80 beats the DM bid of 15.
        assertEquals(80, requestBanner("dm_bidding", recorder).getECPM());
        // The loss notice is posted in the background; its first post must carry win false, the
        // winning price 80 and the other-channel reason.
        YdTests.await(() -> !server.posted("/dm/bidding").isEmpty());
        assertTrue(server.posted("/dm/bidding").get(0)
                .contains("\"win\":false,\"price\":80,\"reason\":\"BUY_THROUGH_OTHER_CHANNEL\""));

        // The preload list now names dm_banner, so preloading bids DM again. The second
        // /dm/bidding post is how the test knows the preload happened.
        server.override("/yd/preload", "{\"keys\":[\"dm_banner\"]}");
        YdConfig.getInstance().setActivityAndPreloadAd(activity);
        YdTests.await(() -> server.posted("/dm/bidding").size() == 2);
        YdTests.Recorder cached = new YdTests.Recorder();
        YdBanner banner = requestBanner("dm_banner", cached);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(cached.view);
        // Destroying the request that was served from the cache leaves the ad's view attached.
        banner.destroy();
        assertNotNull(cached.view.getParent());
    }

    @Test
    public void sourceWithoutAnAppIdIsNotLoaded() throws Exception {
        YdTests.initYd();
        new YdBanner.Builder(activity).setKey("dm_no_app").setBannerListener(recorder).build().requestBanner();
        // Each poll also idles 25 ms of looper time, so any delayed work for the source gets to
        // run before the no-fill result.
        YdTests.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            return !recorder.events.isEmpty();
        });
        assertEquals(Mediation.ERROR_NO_FILL, recorder.error.getCode());
    }

    @Test
    public void rewardVideoPlaysForTheRequestsUser() throws Exception {
        AdServer server = YdTests.initYd();
        // The user id given to the builder must appear in the /dm/reward post.
        YdVideo video = new YdVideo.Builder(activity).setKey("dm_reward").setUserId("user-9")
                .setVideoListener(recorder).build();
        video.requestRewardVideo();
        YdTests.await(() -> !recorder.events.isEmpty());
        assertEquals(25, video.getECPM());
        video.show();
        ViewGroup ad = dialogAd();
        ad.performClick();
        // Fifteen seconds of looper time play the video to the end, which records "completed"
        // before the close; no "reward" event is recorded on this path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        ad.getChildAt(1).performClick();
        assertEquals(List.of("received", "show", "click", "completed", "close"), recorder.events);
        YdTests.await(() -> String.join("", server.posted("/dm/reward")).contains("\"user_id\":\"user-9\""));
    }
}

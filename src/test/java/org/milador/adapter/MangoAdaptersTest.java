/*
 * Drives three Mango ad formats (splash, reward video and interstitial) through the YD request
 * classes against the local ad server. Each test checks the winning eCPM, the order of listener
 * callbacks and the JSON reports posted to /mango/report. Failure cases replace one server
 * response with AdServer.override, where a null body makes the server answer 500. Dialog formats
 * are opened through showDialog, which pauses the Choreographer before the show.
 */
package org.milador.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.adn.dynamic.sdk.R;
import com.yd.saas.YdTests;
import com.yd.saas.ydsdk.YdInterstitial;
import com.yd.saas.ydsdk.YdSpread;
import com.yd.saas.ydsdk.YdVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.telrarix.ad.sdk.core.ssp.SspBidSource;

import java.time.Duration;
import java.util.List;

import adserver.AdServer;

/**
 * Mango's custom adapters through YD requests: the YD positions mg_* name them, the Mango server
 * lists the SSP slots that bid, the SSP server holds each slot's ad and price.
 */
@RunWith(RobolectricTestRunner.class)
public class MangoAdaptersTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own set-up activity
     * to host containers and dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Collects the callback names in order, plus the last error, for the main request of each
     * test.
     */
    private final YdTests.Recorder recorder = new YdTests.Recorder();

    /**
     * Polls until the concatenation of every body POSTed to /mango/report contains entry, so entry
     * must match the JSON text exactly, key order included.
     */
    private static void awaitReport(AdServer server, String entry) throws InterruptedException {
        YdTests.await(() -> String.join("", server.posted("/mango/report")).contains(entry));
    }

    /** The dialog's CTA pulses without end, so from its show on, frames are drawn only as the clock moves. */
    private static Dialog showDialog(Runnable show) {
        ShadowChoreographer.setPaused(true);
        show.run();
        // Advancing the main looper by 20 ms runs the work queued by show, so the dialog exists
        // before it is fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashAuctionWinnerIsShownInTheContainer() throws Exception {
        AdServer server = YdTests.initYd();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        YdSpread spread = new YdSpread.Builder(activity).setKey("mg_splash").setSpreadListener(recorder).build();
        spread.requestSpread();
        // Waits for the first callback; the eCPM is read only after it.
        YdTests.await(() -> !recorder.events.isEmpty());
        // The SSP slots bid 250 and 380; the platform "other" has no source.
        assertEquals(380, spread.getECPM());
        // The win report names the winning slot ssp_splash_b with its 380 price, and it is awaited
        // before the ad is shown.
        awaitReport(server, "\"event\":\"win\",\"platform\":\"ssp\",\"slot_id\":\"ssp_splash_b\",\"price\":380");
        spread.show(container);
        container.getChildAt(0).performClick();
        // Advancing the main clock by the splash display time ends the splash, giving close and
        // emptying the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SspBidSource.SPLASH_MS));
        assertEquals(List.of("received", "show", "click", "close"), recorder.events);
        assertEquals(0, container.getChildCount());
        awaitReport(server, "\"event\":\"click\"");
        // This is checked after the click report has arrived; by then the show report for the same
        // slot and price is expected too.
        assertTrue(String.join("", server.posted("/mango/report")).contains("\"event\":\"show\",\"platform\":\"ssp\",\"slot_id\":\"ssp_splash_b\",\"price\":380"));

        // The config now lists only the slot ssp_none, so no slot bids and the request ends in
        // error code 101 rather than received.
        server.override("/mango/config/mg_app/mg_splash", "{\"platforms\":[{\"platform\":\"ssp\",\"slot_id\":\"ssp_none\"}]}");
        YdTests.Recorder noBid = new YdTests.Recorder();
        new YdSpread.Builder(activity).setKey("mg_splash").setSpreadListener(noBid).build().requestSpread();
        YdTests.await(() -> !noBid.events.isEmpty());
        assertEquals(101, noBid.error.getCode());
    }

    @Test
    public void rewardVideoRewardsOnItsFirstCompletion() throws Exception {
        YdTests.initYd();
        YdVideo video = new YdVideo.Builder(activity).setKey("mg_reward").setVideoListener(recorder).build();
        video.requestRewardVideo();
        YdTests.await(() -> !recorder.events.isEmpty());
        assertEquals(420, video.getECPM());
        Dialog dialog = showDialog(video::show);
        ViewGroup material = dialog.findViewById(R.id.native_image_ad_material);
        ShadowVideoView player = shadowOf((VideoView) material.getChildAt(0));
        // Completion fires twice so the test can check that the second one adds neither a
        // completed nor a reward event.
        player.getOnPreparedListener().onPrepared(null);
        player.getOnCompletionListener().onCompletion(null);
        player.getOnCompletionListener().onCompletion(null);
        // The secondary CTA gives click and the close icon gives close, completing the six events
        // in order.
        dialog.findViewById(R.id.rl_interstitial_cta_a).performClick();
        dialog.findViewById(R.id.iv_interstitial_close).performClick();
        assertEquals(List.of("received", "show", "completed", "reward", "click", "close"), recorder.events);
    }

    @Test
    public void interstitialIsShownInTheDialog() throws Exception {
        AdServer server = YdTests.initYd();
        YdInterstitial interstitial = new YdInterstitial.Builder(activity).setKey("mg_interstitial")
                .setInterstitialListener(recorder).build();
        interstitial.requestInterstitial();
        YdTests.await(() -> !recorder.events.isEmpty());
        assertEquals(300, interstitial.getECPM());
        Dialog dialog = showDialog(interstitial::show);
        dialog.findViewById(R.id.rl_interstitial_cta).performClick();
        dialog.findViewById(R.id.iv_interstitial_close).performClick();
        assertEquals(List.of("received", "show", "click", "close"), recorder.events);
        awaitReport(server, "\"event\":\"click\",\"platform\":\"ssp\",\"slot_id\":\"ssp_interstitial\"");

        // A malformed image URL leaves its image empty; the ad still bids and shows.
        server.override("/ssp/ad/ssp_interstitial", "{\"price\":300,\"ad\":{\"appIconUrl\":\"not a url\",\"coverUrl\":\"img/ad.png\"}}");
        // A separate recorder keeps this ad's events apart from the first ad's.
        YdTests.Recorder badIcon = new YdTests.Recorder();
        YdInterstitial second = new YdInterstitial.Builder(activity).setKey("mg_interstitial")
                .setInterstitialListener(badIcon).build();
        second.requestInterstitial();
        YdTests.await(() -> !badIcon.events.isEmpty());
        showDialog(second::show);
        // The bad icon URL raises no error callback, so only received and show are expected.
        assertEquals(List.of("received", "show"), badIcon.events);
    }

    @Test
    public void failedConfigIsALoadError() throws Exception {
        AdServer server = YdTests.initYd();
        for (String slot : List.of("mg_splash", "mg_reward", "mg_interstitial")) {
            // A null override makes the server answer 500 for each position's config under mg_app.
            server.override("/mango/config/mg_app/" + slot, null);
        }
        YdTests.Recorder splash = new YdTests.Recorder();
        YdTests.Recorder reward = new YdTests.Recorder();
        new YdSpread.Builder(activity).setKey("mg_splash").setSpreadListener(splash).build().requestSpread();
        new YdVideo.Builder(activity).setKey("mg_reward").setVideoListener(reward).build().requestRewardVideo();
        new YdInterstitial.Builder(activity).setKey("mg_interstitial").setInterstitialListener(recorder).build()
                .requestInterstitial();
        // The interstitial uses the shared recorder, so all three formats are checked the same
        // way.
        List<YdTests.Recorder> recorders = List.of(splash, reward, recorder);
        // Waits until every recorder holds an error, whatever order the three requests fail in.
        YdTests.await(() -> recorders.stream().allMatch(each -> each.error != null));
        for (YdTests.Recorder each : recorders) {
            assertEquals(101, each.error.getCode());
            assertTrue(each.error.getMsg(), each.error.getMsg().startsWith("no config for mg_app/"));
        }
    }
}

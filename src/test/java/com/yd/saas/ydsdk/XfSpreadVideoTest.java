/*
 * Loads XF splash and reward video ads through YdSpread and YdVideo. It checks the eCPM each
 * request reports, in cents, and the listener events for each way an ad can end. loadSplash builds
 * a request for xf_splash, starts it and waits for its first event. Each of the three splash cases
 * therefore gets a fresh ad, shown in the same container.
 */
package com.yd.saas.ydsdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yd.saas.YdTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XfSpreadVideoTest {

    private static YdSpread loadSplash(Activity activity, YdTests.Recorder recorder) throws Exception {
        YdSpread spread = new YdSpread.Builder(activity).setKey("xf_splash").setSpreadListener(recorder).build();
        spread.requestSpread();
        YdTests.await(() -> !recorder.events.isEmpty());
        return spread;
    }

    @Test
    public void xfSplashShowsClicksAndCloses() throws Exception {
        YdTests.initYd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);

        YdTests.Recorder clicked = new YdTests.Recorder();
        YdSpread spread = loadSplash(activity, clicked);
        // C2S: the bid floor of 2.5 yuan is the price, in cents.
        assertEquals(250, spread.getECPM());
        spread.show(container);
        // The ad is the container's first child. A click records "click" but not "close", which
        // comes only after one more second of looper time.
        container.getChildAt(0).performClick();
        assertEquals(List.of("received", "show", "click"), clicked.events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("received", "show", "click", "close"), clicked.events);

        YdTests.Recorder skipped = new YdTests.Recorder();
        loadSplash(activity, skipped).show(container);
        ((ViewGroup) container.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(List.of("received", "show", "close"), skipped.events);

        YdTests.Recorder timedOut = new YdTests.Recorder();
        loadSplash(activity, timedOut).show(container);
        // The third ad is neither clicked nor skipped; five seconds of looper time end it with
        // "close".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("received", "show", "close"), timedOut.events);
    }

    @Test
    public void xfRewardVideoPlaysAndRewards() throws Exception {
        YdTests.initYd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YdTests.Recorder recorder = new YdTests.Recorder();
        YdVideo video = new YdVideo.Builder(activity).setKey("xf_video").setUserId("u1")
                .setVideoListener(recorder).build();
        video.requestRewardVideo();
        YdTests.await(() -> !recorder.events.isEmpty());
        // C2S without a floor: 0.01 yuan is bid, 1 cent.
        assertEquals(1, video.getECPM());

        video.show();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The video is added last to the activity's content, and clicking it records "click".
        content.getChildAt(content.getChildCount() - 1).performClick();
        // Two seconds of looper time let the video complete and grant the reward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("received", "show", "click", "completed", "reward"), recorder.events);

        activity.finish();
        // Once the activity is finishing, show fails with error code 400.
        video.show();
        assertEquals(400, recorder.error.getCode());
    }
}

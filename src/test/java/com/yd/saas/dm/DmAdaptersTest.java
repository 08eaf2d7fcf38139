package com.yd.saas.dm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.yd.saas.YdTests;
import com.yd.saas.ydsdk.YdVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void rewardVideoPlaysForTheRequestsUser() throws Exception {
        AdServer server = YdTests.initYd();
        YdVideo video = new YdVideo.Builder(activity).setKey("dm_reward").setUserId("user-9")
                .setVideoListener(recorder).build();
        video.requestRewardVideo();
        YdTests.await(() -> !recorder.events.isEmpty());
        assertEquals(25, video.getECPM());
        video.show();
        ViewGroup ad = dialogAd();
        ad.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        ad.getChildAt(1).performClick();
        assertEquals(List.of("received", "show", "click", "completed", "close"), recorder.events);
        YdTests.await(() -> String.join("", server.posted("/dm/reward")).contains("\"user_id\":\"user-9\""));
    }
}

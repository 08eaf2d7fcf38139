/*
 * Tests YD's mediation over several ad sources through YdBanner and YdVideo requests, against the
 * server that YdTests.initYd starts. The tests check that the highest-eCPM loaded source wins and
 * that server and no-fill failures reach the listener with their codes. They also check that a
 * destroyed request produces no event. A key preloaded through setActivityAndPreloadAd is served
 * from Mediation.CACHE and then removed from it.
 */
package com.yd.saas.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.yd.saas.YdTests;
import com.yd.saas.config.http.ResponseCall;
import com.yd.saas.ydsdk.YdBanner;
import com.yd.saas.ydsdk.YdVideo;
import com.yd.saas.ydsdk.manager.YdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {
    /**
     * A new activity is built for each test, since JUnit creates a new instance per test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns once the first listener event has arrived, so callers can read the error or the eCPM
     * directly.
     */
    private YdBanner requestBanner(String key, YdTests.Recorder recorder) throws Exception {
        YdBanner banner = new YdBanner.Builder(activity).setKey(key).setBannerListener(recorder).build();
        banner.requestBanner();
        YdTests.await(() -> !recorder.events.isEmpty());
        return banner;
    }

    @Test
    public void highestEcpmWins() throws Exception {
        YdTests.initYd();
        YdTests.Recorder recorder = new YdTests.Recorder();
        // Loaded: price 80, C2S 1.5 and 0.5 yuan; the 9-yuan bid fails to load.
        YdBanner banner = requestBanner("xf_mixed", recorder);
        assertEquals(List.of("received"), recorder.events);
        // eCPM is in cents. The 1.5-yuan bid becomes 150, above both the price 80 and the 50 of
        // the 0.5-yuan bid, so it wins.
        assertEquals(150, banner.getECPM());
    }

    @Test
    public void requestDestroyedWhileItsSourcesRunTakesNoWinner() throws Exception {
        YdTests.initYd();
        YdTests.Recorder recorder = new YdTests.Recorder();
        YdBanner banner = new YdBanner.Builder(activity).setKey("xf_mixed").setBannerListener(recorder).build();
        banner.requestBanner();
        // Destroyed right after the request, while its sources are still loading.
        banner.destroy();
        // The real sleep lets the background source work finish. Idling past Mediation.TIMEOUT_MS
        // then fires any delayed decision. Neither may produce an event or an eCPM.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper(Mediation.TIMEOUT_MS, TimeUnit.MILLISECONDS);
        assertEquals(List.of(), recorder.events);
        assertEquals(0, banner.getECPM());
    }

    @Test
    public void failuresWithoutAnAdAreReported() throws Exception {
        AdServer server = YdTests.initYd();
        // A null override makes this key's sources request fail, which is reported as
        // ResponseCall.ERROR_SERVER.
        server.override("/yd/sources/xf_down", null);
        // The only source names advertiser 99 and nothing loads from it, which is reported as
        // Mediation.ERROR_NO_FILL.
        server.override("/yd/sources/xf_unknown", "{\"type\":\"banner\",\"sources\":[{\"advertiser\":99}]}");
        YdTests.Recorder down = new YdTests.Recorder();
        requestBanner("xf_down", down);
        assertEquals(ResponseCall.ERROR_SERVER, down.error.getCode());
        YdTests.Recorder unknown = new YdTests.Recorder();
        requestBanner("xf_unknown", unknown);
        assertEquals(Mediation.ERROR_NO_FILL, unknown.error.getCode());
    }

    @Test
    public void preloadedKeyIsServedFromTheCacheAtOnce() throws Exception {
        AdServer server = YdTests.initYd();
        YdConfig.getInstance().setActivityAndPreloadAd(activity);
        // Waits until preloading has cached this key. Only then is its sources endpoint broken, so
        // the later request can succeed only from the cache.
        YdTests.await(() -> Mediation.CACHE.containsKey("xf_video_cached"));
        server.override("/yd/sources/xf_video_cached", null);

        YdTests.Recorder recorder = new YdTests.Recorder();
        YdVideo video = new YdVideo.Builder(activity).setKey("xf_video_cached").setVideoListener(recorder).build();
        video.requestRewardVideo();
        // "received" is already recorded when requestRewardVideo returns, without any await. The
        // cache entry is used up by this request.
        assertEquals(List.of("received"), recorder.events);
        assertEquals(120, video.getECPM());
        assertFalse(Mediation.CACHE.containsKey("xf_video_cached"));
    }
}

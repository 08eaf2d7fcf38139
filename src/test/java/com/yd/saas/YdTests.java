package com.yd.saas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.manager.YdConfig;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/** The YD tests' start (ad-server stand-in, SDK init as the app does it), wait and listener. */
public final class YdTests {
    private YdTests() {
    }

    public static AdServer initYd() {
        AdServer server = AdServer.start();
        YdConfig.getInstance().init(RuntimeEnvironment.getApplication(), "yd-app");
        return server;
    }

    /**
     * Runs the main looper until done, while background threads post to it, for at most 10 s;
     * its clock moves with the wait, so frames and short delays run too.
     */
    public static void await(BooleanSupplier done) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Records the events of any YD request. */
    public static class Recorder implements AdViewBannerListener, AdViewSpreadListener, AdViewVideoListener,
            AdViewInterstitialListener {
        public final List<String> events = new ArrayList<>();
        public View view;
        public YdError error;

        @Override
        public void onReceived(View view) {
            this.view = view;
            events.add("received");
        }

        @Override
        public void onReceived() {
            events.add("received");
        }

        @Override
        public void onAdExposure() {
            events.add("show");
        }

        @Override
        public void onAdClick(String key) {
            events.add("click");
        }

        @Override
        public void onVideoCompleted() {
            events.add("completed");
        }

        @Override
        public void onVideoReward() {
            events.add("reward");
        }

        @Override
        public void onClosed() {
            events.add("close");
        }

        @Override
        public void onAdFailed(YdError error) {
            this.error = error;
            events.add("error");
        }
    }
}

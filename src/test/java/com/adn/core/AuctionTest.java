/*
 * Tests AdBidManager's auction and the config that API.initConfig keeps. The test receives each
 * bidder's callback, bids by hand, and moves the main looper's clock up to the timeout. The config
 * test breaks a route on a local AdServer and expects the config from an earlier fetch to answer
 * again.
 */
package com.adn.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.adn.core.utils.init.API;
import com.adn.core.utils.model.AdPlatform;
import com.adn.core.utils.model.ConfigInterface;
import com.yd.saas.YdTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import adserver.AdServer;

/** The auction's rules and the Mango config's fallback. */
@RunWith(RobolectricTestRunner.class)
public class AuctionTest {
    /**
     * One answer callback per bidder, added as the manager calls the requests; the test bids
     * through these.
     */
    private final List<Consumer<Double>> answers = new ArrayList<>();
    /**
     * Every result the auction delivers; a second entry would mean it settled twice.
     */
    private final List<AdBidManager.MaxPriceResult> results = new ArrayList<>();

    private void auction(int bidders) {
        List<AdBidManager.BidRequest> requests = new ArrayList<>();
        for (int i = 0; i < bidders; i++) {
            // Each request only stores its callback, so no bid exists until the test calls it.
            requests.add(answers::add);
        }
        new AdBidManager().requestMaxPriceAsync(requests, BidAdapterHelper.TIMEOUT, -1, results::add);
    }

    @Test
    public void timeoutSettlesWithTheBidsSoFar() {
        auction(2);
        answers.get(1).accept(80.0);
        // Idling TIMEOUT - 1 ms and then 1 ms pins settling to exactly TIMEOUT, with 80 as the
        // only bid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BidAdapterHelper.TIMEOUT - 1));
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // This bid arrives after settling, so there is still one result naming index 1, although
        // 500 outbids 80.
        answers.get(0).accept(500.0);
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).index);
    }

    @Test
    public void keptConfigStandsInWhenTheServerFails() throws Exception {
        AdServer server = AdServer.start();
        Context context = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        ConfigInterface callback = new ConfigInterface() {
            @Override
            public void callAdConfig(AdPlatform adPlatform) {
                got.add(adPlatform.platforms.get(1).slotId);
            }

            @Override
            public void callError(String message) {
                got.add("error");
            }
        };
        API.getInstance().initConfig(context, "mg_app", "mg_splash", "sp_test", callback);
        YdTests.await(() -> got.size() == 1);
        // With the route broken, the same arguments get the kept config again; sp_other has none
        // kept, so callError runs.
        server.override("/mango/config/mg_app/mg_splash", null);
        API.getInstance().initConfig(context, "mg_app", "mg_splash", "sp_test", callback);
        YdTests.await(() -> got.size() == 2);
        API.getInstance().initConfig(context, "mg_app", "mg_splash", "sp_other", callback);
        YdTests.await(() -> got.size() == 3);
        assertEquals(List.of("ssp_splash_b", "ssp_splash_b", "error"), got);
    }
}

/*
 * Loads native feed ads through MgFlowManager.loadFlow, which mounts the result into the given
 * container. The tests cover the express path, the self-rendered path and the failure messages.
 * The load listener keeps the MgNativeInfo and attaches the event listener. Event callbacks and
 * load failures go into one ordered list of strings. After a load, prepare wires a close view or
 * click views onto the ad.
 */
package org.milador.april;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adn.dynamic.sdk.R;
import com.yd.saas.YdTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milador.april.interfaces.MgNativeEventListener;
import org.milador.april.interfaces.MgNativeInfo;
import org.milador.april.interfaces.MgNativePrepareInfo;
import org.milador.april.interfaces.OnNativeLoadAdListener;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telrarix.ad.sdk.core.control.MaterialLayout;
import org.telrarix.ad.sdk.core.natives.views.DefaultView;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

/**
 * The native feed through YD's mixed-native request: mg_native is an SSP ad of the default
 * template (express), mg_native_self one without a template (self-rendered).
 */
@RunWith(RobolectricTestRunner.class)
public class MgFlowManagerTest {
    /**
     * The container and click view belong to the test instance and are reused by every load within
     * one test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);
    private final View clickView = new View(activity);
    private final List<String> events = new ArrayList<>();
    /**
     * Replaced on each successful load; a test detects a new ad by waiting for this reference to
     * change.
     */
    private MgNativeInfo info;

    private final OnNativeLoadAdListener listener = new OnNativeLoadAdListener() {
        @Override
        public void onNativeLoaded(MgNativeInfo nativeInfo) {
            info = nativeInfo;
            // The event listener is attached inside the load callback, so this ad's impression,
            // click and close events reach the list.
            nativeInfo.setOnNativeExpressAdListener(eventListener);
        }

        @Override
        public void onNativeAdFail(String msg) {
            // Failure messages are stored unchanged, so tests compare the full "load onAdFailed,
            // code:..,msg:.." text.
            events.add(msg);
        }
    };

    private final MgNativeEventListener eventListener = new MgNativeEventListener() {
        @Override
        public void onAdImpressed() {
            events.add("impressed");
        }

        @Override
        public void onAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onAdFailed(String msg) {
            events.add(msg);
        }

        @Override
        public void onAdVideoStart() {
            events.add("video start");
        }

        @Override
        public void onAdVideoEnd() {
            events.add("video end");
        }
    };

    /**
     * Only the activity is set here; each test adds a close view or click views as it needs.
     */
    private MgNativePrepareInfo prepareInfo() {
        MgNativePrepareInfo prepareInfo = new MgNativePrepareInfo();
        prepareInfo.setActivity(activity);
        return prepareInfo;
    }

    @Test
    public void expressAdIsMountedAndForwardsItsEvents() throws Exception {
        AdServer server = YdTests.initYd();
        // The container is on screen before the load, and impressed is expected first among the
        // events.
        activity.setContentView(container);
        MgFlowManager.getInstance().loadFlow(activity, "mg_native", container, clickView, listener);
        YdTests.await(() -> info != null);
        assertTrue(info.isNativeExpress());
        assertEquals(260, info.getEcpm());
        // loadFlow puts a wrapper as the container's first child, and the ad view sits inside that
        // wrapper.
        View ad = ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertTrue(ad instanceof DefaultView);

        MgNativePrepareInfo prepareInfo = prepareInfo();
        View close = new View(activity);
        prepareInfo.setCloseView(close);
        // After prepare attaches the close view, the CTA inside the DefaultView gives clicked and
        // the close view gives close.
        info.prepare(prepareInfo);
        ad.findViewById(R.id.rl_mg_feed_cta).performClick();
        close.performClick();
        assertEquals(List.of("impressed", "clicked", "close"), events);
        // The click also reaches the Mango report, naming platform ssp and slot ssp_native.
        YdTests.await(() -> String.join("", server.posted("/mango/report"))
                .contains("\"event\":\"click\",\"platform\":\"ssp\",\"slot_id\":\"ssp_native\""));
    }

    @Test
    public void selfRenderedAdMountsTheClickViewAndTheMediaView() throws Exception {
        YdTests.initYd();
        FrameLayout media = new FrameLayout(activity);
        // With a media container, the click view is mounted into the container and the material
        // goes into media.
        MgFlowManager.getInstance().loadFlow(activity, "mg_native_self", container, clickView, media, listener);
        YdTests.await(() -> info != null);
        assertFalse(info.isNativeExpress());
        assertSame(clickView, ((ViewGroup) container.getChildAt(0)).getChildAt(0));
        assertTrue(media.getChildAt(0) instanceof MaterialLayout);
        // getVideoView returns the same MaterialLayout that was placed in media.
        assertSame(media.getChildAt(0), info.getVideoView());
        // Shown after the listener is set: the impression comes when the media reaches the screen.
        activity.setContentView(media);
        YdTests.await(() -> !events.isEmpty());

        // Without click views the load's click view takes the clicks; else the views given.
        MgNativePrepareInfo prepareInfo = prepareInfo();
        info.prepare(prepareInfo);
        clickView.performClick();
        View button = new View(activity);
        prepareInfo.setClickViewList(List.of(button));
        info.prepare(prepareInfo);
        button.performClick();
        assertEquals(List.of("impressed", "clicked", "clicked"), events);

        // A feed refresh: the same container and click view take the next ad.
        MgNativeInfo first = info;
        // The listener replaces info, so the wait below compares against the previous object.
        MgFlowManager.getInstance().loadFlow(activity, "mg_native_self", container, clickView, media, listener);
        YdTests.await(() -> info != first);
        assertSame(clickView, ((ViewGroup) container.getChildAt(0)).getChildAt(0));
    }

    @Test
    public void failureGivesItsCodeAndMessage() throws Exception {
        AdServer server = YdTests.initYd();
        // A 500 for the position's YD sources fails the load with code 1001, and nothing is
        // mounted in the container.
        server.override("/yd/sources/mg_native", null);
        MgFlowManager.getInstance().loadFlow(activity, "mg_native", container, clickView, listener);
        YdTests.await(() -> !events.isEmpty());
        assertTrue(events.get(0), events.get(0).startsWith("load onAdFailed, code:1001,msg:"));
        assertEquals(0, container.getChildCount());

        // A failed Mango config and an auction with no bid are the adapter's error 101.
        server = YdTests.initYd();
        server.override("/mango/config/mg_app/mg_native", null);
        // The list keeps the first failure, so this failure is the second entry.
        MgFlowManager.getInstance().loadFlow(activity, "mg_native", container, clickView, listener);
        YdTests.await(() -> events.size() == 2);
        assertEquals("load onAdFailed, code:101,msg:no config for mg_app/mg_native", events.get(1));
        // The config now lists only the slot ssp_none, so the auction has no bid; this is reported
        // as code 101 with the message "result.index".
        server.override("/mango/config/mg_app/mg_native", "{\"platforms\":[{\"platform\":\"ssp\",\"slot_id\":\"ssp_none\"}]}");
        MgFlowManager.getInstance().loadFlow(activity, "mg_native", container, clickView, listener);
        YdTests.await(() -> events.size() == 3);
        assertEquals("load onAdFailed, code:101,msg:result.index", events.get(2));
    }
}

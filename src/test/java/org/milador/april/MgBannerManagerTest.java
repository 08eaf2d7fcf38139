/*
 * Loads banners by key through the MgBannerManager singleton, which goes through YD. The tests
 * check the view's size, the callback order, that destroy stops further reports, and the error for
 * a key without fill.
 */
package org.milador.april;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.yd.saas.YdTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.milador.april.interfaces.OnBannerAdListener;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Each event is stored as a string (show with its eCPM, error with its message), so a single list
 * equality checks both order and content.
 */
@RunWith(RobolectricTestRunner.class)
public class MgBannerManagerTest {
    final List<String> events = new ArrayList<>();
    View received;
    final OnBannerAdListener listener = new OnBannerAdListener() {
        @Override
        public void onReceived(View view) {
            // The received view is kept so the test can mount the banner and reach its inner
            // views.
            received = view;
            events.add("received");
        }

        @Override
        public void onShow(int ecpm) {
            events.add("show " + ecpm);
        }

        @Override
        public void onClick() {
            events.add("click");
        }

        @Override
        public void onClose() {
            events.add("close");
        }

        @Override
        public void onError(String msg) {
            events.add("error " + msg);
        }
    };

    @Test
    public void xfBannerThroughYd() throws Exception {
        YdTests.initYd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MgBannerManager.getInstance().loadBanner(activity, "xf_banner", 600, 100, listener);
        YdTests.await(() -> !events.isEmpty());
        // The 600 and 100 passed to loadBanner become the received view's layout width and height.
        assertEquals(600, received.getLayoutParams().width);
        assertEquals(100, received.getLayoutParams().height);

        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(received);
        // The received view wraps the banner; a click on the banner gives click, and its second
        // child acts as the close button.
        ViewGroup banner = (ViewGroup) ((ViewGroup) received).getChildAt(0);
        banner.performClick();
        banner.getChildAt(1).performClick();
        assertEquals(List.of("received", "show 80", "click", "close"), events);

        // After destroy, a banner click adds no event, so the count stays at 4.
        MgBannerManager.getInstance().onMgBannerDestroy();
        banner.performClick();
        assertEquals(4, events.size());
    }

    @Test
    public void keyWithNoFillGivesError() throws Exception {
        YdTests.initYd();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This overload takes no size; the key xf_nofill ends in the error message "empty position
        // id".
        MgBannerManager.getInstance().loadBanner(activity, "xf_nofill", listener);
        YdTests.await(() -> !events.isEmpty());
        assertEquals(List.of("error empty position id"), events);
    }
}

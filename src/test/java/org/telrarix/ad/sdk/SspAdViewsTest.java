/*
 * Builds the SSP ad views directly from an AdInfoDTO, with no YD or Mango request, and checks what
 * they show and which BaseAdListener callbacks user actions trigger. Images are downloaded from
 * the local AdServer, so tests wait for the expected bitmap widths before asserting. The
 * interstitial tests cover click data from touches and shakes, the closing rules and the end of
 * the animations on dismiss. The three native layouts are checked for text, material width, video
 * playback and clicks.
 */
package org.telrarix.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.adn.dynamic.sdk.R;
import com.yd.saas.YdTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVideoView;
import org.telrarix.ad.sdk.core.control.MaterialLayout;
import org.telrarix.ad.sdk.core.interstitial.InterstitialDialog;
import org.telrarix.ad.sdk.core.natives.views.DefaultView;
import org.telrarix.ad.sdk.core.natives.views.LeftIMaterialView;
import org.telrarix.ad.sdk.core.natives.views.RightMaterialView;
import org.telrarix.ad.sdk.core.natives.views.SingleMaterialView;
import org.telrarix.ad.sdk.core.ssp.BaseAdListener;
import org.telrarix.ad.sdk.core.ssp.StatisticsChip.ClickData;
import org.telrarix.ad.sdk.vo.mgo.AdInfoDTO;

import java.time.Duration;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class SspAdViewsTest {

    /**
     * Counts clicks, plays and closes, and keeps only the last ClickData, so a test always reads
     * the data of the latest click.
     */
    static class Recorder extends BaseAdListener {
        int clicks, plays, closes;
        ClickData data;
        @Override public void setClickData(ClickData clickData) { data = clickData; }
        @Override public void clicks() { clicks++; }
        @Override public void startPlay() { plays++; }
        @Override public void closeAd() { closes++; }
    }

    private Activity activity;
    private final Recorder listener = new Recorder();

    @Before
    public void setUp() {
        // Starts the server once per JVM and clears its overrides and recorded posts, so each test
        // is served the plain files.
        AdServer.start();
        // the dialog's CTA pulses without end: draw frames only as the clock moves
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Its icon (32 px wide) and cover (64 px) tell apart by width. */
    private AdInfoDTO ad(int shake) {
        AdInfoDTO ad = new AdInfoDTO();
        // Both images come from the local server under /ssp/img.
        String base = "http://127.0.0.1:" + AdServer.PORT + "/ssp/img";
        ad.appName = "Tiny Chat";
        ad.adTitle = "Chat now";
        ad.adDescription = "Free";
        ad.corporationName = "Tiny Co";
        ad.appIconUrl = base + "/icon.png";
        ad.coverUrl = base + "/ad.png";
        // As the visibility checks show, shake 0 gives the CTA layout and shake 1 gives the shake
        // layout.
        ad.shake = shake;
        return ad;
    }

    /** 0 while the view shows no bitmap. */
    private static int imageWidth(View view) {
        Drawable image = view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
        // A drawable that is not a bitmap also counts as 0, so tests keep waiting until the real
        // bitmap has loaded.
        return image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap().getWidth() : 0;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void interstitialShowsTheAppAndReportsClicksAndClose() throws Exception {
        AdInfoDTO ad = ad(0);
        // Set only here, to check that the version text is shown when shake is 0.
        ad.appVersion = "2.1";
        InterstitialDialog dialog = new InterstitialDialog(activity, new Handler(Looper.getMainLooper()), ad, listener);
        dialog.show();
        View root = dialog.findViewById(R.id.rl_interstitial_base);
        MaterialLayout material = dialog.findViewById(R.id.native_image_ad_material);
        // Waits for both downloads: the 32 px icon in the logo and the 64 px cover as the
        // material's first child.
        YdTests.await(() -> imageWidth(root.findViewById(R.id.iv_interstitial_logo)) == 32 && imageWidth(material.getChildAt(0)) == 64);
        assertEquals("Tiny Chat", text(root, R.id.tv_interstitial_ad_name));
        assertEquals("Tiny Co", text(root, R.id.tv_text_address));
        assertEquals("2.1", text(root, R.id.tv_interstitial_ad_version));
        assertEquals(View.VISIBLE, visibility(root, R.id.rl_interstitial_cta));
        assertEquals(View.GONE, visibility(root, R.id.rl_interstitial_shake));

        root.findViewById(R.id.rl_interstitial_cta).performClick();
        // This plain CTA click carries no sld value in its ClickData, unlike a shake.
        assertNull(listener.data.sld);
        material.performClick();
        // The CTA and the material each count one click.
        assertEquals(2, listener.clicks);
        View info = root.findViewById(R.id.rl_interstitial_cta_a);
        // The down at (7, 9) and the up at (8, 10) fill the click data: downX comes from the down
        // event ("7") and upY from the up event ("10").
        info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 7, 9, 0));
        info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 8, 10, 0));
        // after 2 s the gift bounces, then its background shows
        YdTests.await(() -> listener.clicks == 3 && visibility(root, R.id.iv_test_ad_close_bg) == View.VISIBLE);
        assertEquals("7", listener.data.downX);
        assertEquals("10", listener.data.upY);

        // Neither the back key nor a touch outside dismisses the dialog; only the close icon does,
        // calling closeAd once.
        dialog.onBackPressed();
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -5, -5, 0));
        assertTrue(dialog.isShowing());
        root.findViewById(R.id.iv_interstitial_close).performClick();
        assertEquals(1, listener.closes);
        assertFalse(dialog.isShowing());
        // The CTA's pulse (2400 ms a round) and the gift's turning end with the dialog.
        View cta = root.findViewById(R.id.rl_interstitial_cta);
        View giftBackground = root.findViewById(R.id.iv_test_ad_close_bg);
        // After dismissal, 3000 ms covers more than one 2400 ms pulse round; from then on the
        // CTA's scale stays 1 and the gift's rotation stays fixed through eight more 300 ms steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        float turn = giftBackground.getRotation();
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(1f, cta.getScaleX(), 0f);
            assertEquals(turn, giftBackground.getRotation(), 0f);
        }
    }

    @Test
    public void shakeAreaAlternatesLayoutsAndAShakePastTheGradeClicks() {
        ShadowSensorManager sensors = shadowOf(activity.getSystemService(SensorManager.class));
        Sensor accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
        // An accelerometer is added to the shadow sensor manager so the dialog has a sensor to
        // listen to.
        sensors.addSensor(accelerometer);
        AdInfoDTO ad = ad(1);
        // Acceleration beyond gravity must exceed this grade of 5 to count as a shake click.
        ad.shakeGrade = 5;
        Handler handler = new Handler(Looper.getMainLooper());
        // The dialog is only constructed, never shown, yet its layout is inflated and its sensor
        // listener already reacts to the events below.
        View first = new InterstitialDialog(activity, handler, ad, listener).findViewById(R.id.rl_interstitial_base);
        // With shake set, the CTA and the version text are hidden and the shake area is shown,
        // here in its vertical layout.
        assertEquals(View.GONE, visibility(first, R.id.rl_interstitial_cta));
        assertEquals(View.GONE, visibility(first, R.id.tv_interstitial_ad_version));
        assertEquals(View.VISIBLE, visibility(first, R.id.rl_interstitial_shake));
        assertEquals(View.VISIBLE, visibility(first, R.id.rl_mg_shake_info_vertical));
        assertEquals(View.GONE, visibility(first, R.id.rl_mg_shake_info_horizontal));

        // 0.45 m/s² beyond gravity stays under the grade; 6.5 passes it
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 3, 9.8f}).build());
        assertEquals(0, listener.clicks);
        // This reading passes the grade and gives one click. Its data has sld "2" and each axis in
        // hundredths of m/s²: 12.345 becomes "1234", 5 becomes "500" and 9.8 becomes "980".
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{12.345f, 5, 9.8f}).build());
        assertEquals(1, listener.clicks);
        ClickData shake = listener.data;
        assertEquals("2", shake.sld);
        assertEquals("1234", shake.xMaxAcc);
        assertEquals("500", shake.yMaxAcc);
        assertEquals("980", shake.zMaxAcc);
        first.findViewById(R.id.iv_interstitial_close).performClick();
        // Closing the dialog unregisters its accelerometer listener.
        assertTrue(sensors.getListeners().isEmpty());

        // A second dialog built from the same ad uses the horizontal shake layout, so successive
        // dialogs alternate between the two layouts.
        View second = new InterstitialDialog(activity, handler, ad, listener).findViewById(R.id.rl_interstitial_base);
        assertEquals(View.GONE, visibility(second, R.id.rl_mg_shake_info_vertical));
        assertEquals(View.VISIBLE, visibility(second, R.id.rl_mg_shake_info_horizontal));
    }

    @Test
    public void defaultViewShowsTheAdAndReportsClicksFromInfoCtaAndShake() throws Exception {
        // With shake 1 the default view also shows its shake info area, which is clickable too.
        DefaultView view = new DefaultView(activity, listener, ad(1));
        YdTests.await(() -> imageWidth(view.findViewById(R.id.iv_mg_feed)) == 64);
        assertEquals("Tiny Chat", text(view, R.id.tv_mg_feed_name));
        assertEquals("Free", text(view, R.id.tv_mg_feed_ad_desc));
        assertEquals("Tiny Co", text(view, R.id.tv_mg_feed_ad_info));
        assertEquals(View.VISIBLE, visibility(view, R.id.rl_mg_shake_info));
        // The info row, the CTA and the shake area each report one click, three in all.
        view.findViewById(R.id.rl_mg_geed_info).performClick();
        view.findViewById(R.id.rl_mg_feed_cta).performClick();
        view.findViewById(R.id.rl_mg_shake_info).performClick();
        assertEquals(3, listener.clicks);
    }

    @Test
    public void leftViewGivesTheMaterialHalfTheWidthAndReportsClicks() throws Exception {
        LeftIMaterialView view = new LeftIMaterialView(activity, listener, ad(0));
        activity.setContentView(view);
        View container = view.findViewById(R.id.left_image_ad_container);
        MaterialLayout material = view.findViewById(R.id.native_image_ad_material);
        // Waits for layout as well as the image: the material takes half the container's width,
        // for example 540 px of a 1080 px container.
        YdTests.await(() -> imageWidth(material.getChildAt(0)) == 64 && container.getWidth() > 0
                && material.getWidth() == container.getWidth() / 2);
        assertEquals("Tiny Chat", text(view, R.id.left_image_ad_title));
        assertEquals("Chat now", text(view, R.id.left_image_ad_description));
        // The container and the call-to-action button each report a click.
        container.performClick();
        view.findViewById(R.id.left_image_ad_call_to_action).performClick();
        assertEquals(2, listener.clicks);
    }

    @Test
    public void rightViewPlaysAVideoMaterialInHalfTheWidth() throws Exception {
        AdInfoDTO ad = ad(0);
        // A video URL makes the material a VideoView instead of an image; the player callbacks are
        // then fired by hand.
        ad.videoUrl = "http://127.0.0.1/ad.mp4";
        RightMaterialView view = new RightMaterialView(activity, listener, ad);
        activity.setContentView(view);
        View container = view.findViewById(R.id.right_image_ad_container);
        MaterialLayout material = view.findViewById(R.id.native_image_ad_material);
        YdTests.await(() -> material.getChildAt(0) instanceof VideoView && container.getWidth() > 0
                && material.getWidth() == container.getWidth() / 2);
        assertEquals("Tiny Chat", text(view, R.id.right_image_ad_title));
        assertEquals("Chat now", text(view, R.id.right_image_ad_description));
        ShadowVideoView video = shadowOf((VideoView) material.getChildAt(0));
        // Together, the prepared and completion callbacks raise plays to 2.
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals(2, listener.plays);
        // A click on the container reports exactly one click.
        container.performClick();
        assertEquals(1, listener.clicks);
    }

    @Test
    public void singleViewShowsTheCoverAndReportsClicks() throws Exception {
        SingleMaterialView view = new SingleMaterialView(activity, listener, ad(0));
        activity.setContentView(view);
        // A width of 64 px means the cover, not the icon, fills the single image.
        YdTests.await(() -> imageWidth(view.findViewById(R.id.single_image_ad_image)) == 64);
        // In the single view, the container is the click area.
        view.findViewById(R.id.single_image_ad_container).performClick();
        assertEquals(1, listener.clicks);
    }
}

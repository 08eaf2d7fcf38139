/*
 * Shows an interstitial ad as a centered, non-cancelable dialog. The constructor sizes the window,
 * fills in the app name, corporation, version and a logo that is downloaded in the background, and
 * wires several click targets that all report to the passed listener. When the ad's shake flag
 * equals 1, a ShakeDetector records the accelerations into clickData before onClick runs;
 * otherwise the call-to-action area is shown instead. Material rendering and a delayed gift
 * animation are posted to chipHandler, so that handler must run on the thread that owns the views.
 * Shake listening stops on close and on dismiss.
 */
package org.telrarix.ad.sdk.core.interstitial;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import com.adn.dynamic.sdk.R;
import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.net.URL;

import org.telrarix.ad.sdk.callback.MaterialCallback;
import org.telrarix.ad.sdk.core.control.MaterialLayout;
import org.telrarix.ad.sdk.core.control.ShakeDetector;
import org.telrarix.ad.sdk.core.ssp.BaseAdListener;
import org.telrarix.ad.sdk.core.ssp.StatisticsChip;
import org.telrarix.ad.sdk.listener.SuperAdListener;
import org.telrarix.ad.sdk.utils.AdInfoUtils;
import org.telrarix.ad.sdk.utils.AnimationUtil;
import org.telrarix.ad.sdk.utils.ExecutorUtils;
import org.telrarix.ad.sdk.utils.LogUtils;
import org.telrarix.ad.sdk.vo.mgo.AdInfoDTO;

public class InterstitialDialog extends Dialog {

    /**
     * This defaults to the singleton, but the constructor always overwrites it with the listener
     * it is passed.
     */
    SuperAdListener superAdListener = SuperAdListener.INSTANCE;
    Context context;
    Handler chipHandler;
    private AdInfoDTO adInfoDTO;
    RelativeLayout rl_interstitial_base;
    ImageView ivInterstitialClose;
    RelativeLayout rlInterstitialCta;
    RelativeLayout rlInterstitialAdInfo;
    RelativeLayout rlInterstitialCtaA;
    RelativeLayout rlInterstitialShake;
    ImageView ivInterstitialLogo;
    TextView tvInterstitialAdName;
    TextView tvTextAddress;
    TextView tvInterstitialAdVersion;
    MediaPlayer mediaPlayer;
    VideoView videoView;
    private ShakeDetector shakeDetector;
    private View shakeClickLayout;
    /**
     * Holds the shake values gathered since the last click. onClick hands this object to the
     * listener and then replaces it with a fresh instance, so each reported click carries only
     * data collected after the previous click.
     */
    private StatisticsChip.ClickData clickData = new StatisticsChip.ClickData();

    private static final String PREFS_SHAKE_STYLE = "interstitial_shake_style";
    private static final String KEY_USE_VERTICAL = "use_vertical";

    public InterstitialDialog(@NonNull Context context,
                              Handler chipHandler, AdInfoDTO adInfoDTO, SuperAdListener superAdListener) {
        super(context, R.style.TransparentNoTitleDialog);
        this.context = context;
        this.chipHandler = chipHandler;
        this.adInfoDTO = adInfoDTO;
        this.superAdListener = superAdListener;
        setContentView(R.layout.view_interstitial);
        // The back key and outside taps cannot close the dialog, so closeView is the only path in
        // this class that calls dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            float density = this.context.getResources().getDisplayMetrics().density;
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The cast to int happens before the multiply, giving 20dp margins on each side and
            // 80dp of total vertical margin. For example, at density 3.0 on a 1080x2400 screen,
            // 20dp is 60 px, so the width is 1080 - 120 = 960 and the height is 2400 - 480 = 1920.
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels - ((int) (20 * density)) * 2;
            layoutParams.height = context.getResources().getDisplayMetrics().heightPixels - ((int) (20 * density)) * 8;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        this.rl_interstitial_base = findViewById(R.id.rl_interstitial_base);
        View view = findViewById(R.id.iv_interstitial_ad);
        if (view != null) {
            // The ad image is cropped to the outline of its own background shape.
            view.setClipToOutline(true);
        }
        // Close icon
        this.ivInterstitialClose = findViewById(R.id.iv_interstitial_close);
        ivInterstitialClose.setOnClickListener(v -> closeView());
        // Stop listening for the shake once the dialog is gone
        this.setOnDismissListener(dialog -> {
            if (null != shakeDetector) {
                shakeDetector.stopListening();
            }
        });
        // call to action
        this.rlInterstitialCta = findViewById(R.id.rl_interstitial_cta);
        // ad info
        this.rlInterstitialAdInfo = findViewById(R.id.rl_interstitial_ad_info);
        // Both start hidden. The shake branch below decides whether the call-to-action area or the
        // shake area becomes visible.
        rlInterstitialCta.setVisibility(View.GONE);
        rlInterstitialAdInfo.setVisibility(View.GONE);
        // Ad app info
        this.ivInterstitialLogo = findViewById(R.id.iv_interstitial_logo);
        // This call must come after the logo view lookup, because the background task posts its
        // bitmap into ivInterstitialLogo.
        drawingLogo();
        this.tvInterstitialAdName = findViewById(R.id.tv_interstitial_ad_name);
        tvInterstitialAdName.setText(AdInfoUtils.appName(this.adInfoDTO));
        this.tvTextAddress = findViewById(R.id.tv_text_address);
        tvTextAddress.setText(AdInfoUtils.corporationName(this.adInfoDTO));
        this.tvInterstitialAdVersion = findViewById(R.id.tv_interstitial_ad_version);
        // A null version hides the version text instead of showing it empty.
        if (AdInfoUtils.appVersion(this.adInfoDTO) != null) {
            tvInterstitialAdVersion.setText(AdInfoUtils.appVersion(this.adInfoDTO));
        }else {
            tvInterstitialAdVersion.setVisibility(View.GONE);
        }
        // click interstitial-cta-a
        this.rlInterstitialCtaA = findViewById(R.id.rl_interstitial_cta_a);
        // This target reports click data read back from the touched view itself. The other targets
        // use the clickData field, which only a shake fills.
        StatisticsChip.bindTouchTracker(rlInterstitialCtaA);
        rlInterstitialCtaA.setOnClickListener(v -> {
            StatisticsChip.ClickData data = StatisticsChip.getClickDataFromView(v);
            // Hand the tracked touch data to the listener before reporting the click
            if (this.superAdListener instanceof BaseAdListener) {
                ((BaseAdListener) this.superAdListener).setClickData(data);
            }
            this.superAdListener.clicks();
        });
        // enlarge and shrink the call to action area
        rlInterstitialCta.setOnClickListener(v -> onClick());
        // The pulse repeats until the dialog is dismissed. It starts even when the shake branch
        // hides the CTA afterwards.
        startHintAnimation(rlInterstitialCta);
        // shake area
        this.rlInterstitialShake = findViewById(R.id.rl_interstitial_shake);
        // This runs on every construction, so the stored style flips even for ads without shake.
        // The returned layout is used only in the shake branch.
        shakeClickLayout = pickShakeLayout(context);
        if (1 == AdInfoUtils.getAdBaseInfoShake(this.adInfoDTO)) {
            // If the shake is valid, the call to action is not displayed. Instead, the shake place holder is displayed.
            // A detected shake fills the clickData with the shake scene and accelerations before reporting the click
            shakeClickLayout.setOnClickListener(v -> onClick());
            shakeDetector = new ShakeDetector(context, event -> {
                this.clickData.sld = "2";
                // Each acceleration is scaled by 100 and truncated before it is stored as text.
                // For example, a currentAccX of 12.345 is stored as "1234".
                this.clickData.xMaxAcc = String.valueOf((int)(shakeDetector.currentAccX * 100));
                this.clickData.yMaxAcc = String.valueOf((int)(shakeDetector.currentAccY * 100));
                this.clickData.zMaxAcc = String.valueOf((int)(shakeDetector.currentAccZ * 100));
                onClick();
            });
            shakeDetector.setAddGravity(AdInfoUtils.getAdBaseInfoShakeGrade(this.adInfoDTO));
            shakeDetector.startListening();
            rlInterstitialCta.setVisibility(View.GONE);
            shakeClickLayout.setVisibility(View.VISIBLE);
            rlInterstitialShake.setVisibility(View.VISIBLE);
        }else {
            rlInterstitialCta.setVisibility(View.VISIBLE);
            rlInterstitialShake.setVisibility(View.GONE);
        }

        // This block runs after the constructor returns. It is skipped if the hosting activity is
        // already destroyed or finishing, so nothing renders into a dying window.
        this.chipHandler.post(() -> {
            if (isContextDestroyed()) {
                return;
            }
            MaterialLayout materialLayout = findViewById(R.id.native_image_ad_material);
            // The material layout is passed as its own container.
            materialLayout.render(superAdListener, adInfoDTO, materialLayout, buildMaterialCallback());
            ImageView ivTestAdClose = findViewById(R.id.iv_test_ad_close);
            // Tapping this animated gift icon reports a click through onClick with whatever
            // clickData is pending, not a close.
            ivTestAdClose.setOnClickListener(v -> onClick());
            Glide.with(context).asGif().load(R.drawable.gift)
                    .into(ivTestAdClose);
            // After 2000 ms the icon plays a bounce. When the bounce ends, its backdrop appears
            // and starts rotating, and a second background is shown.
            this.chipHandler.postDelayed(() -> {
                AnimationUtil.playRubberBallAnimation(ivTestAdClose, () -> {
                    View bg = findViewById(R.id.iv_test_ad_close_bg);
                    bg.setVisibility(View.VISIBLE);
                    AnimationUtil.playInfiniteRotateAnimation(bg);
                    findViewById(R.id.iv_test_ad_bg).setVisibility(View.VISIBLE);
                });
            }, 2000);
        });
    }

    /**
     * build material callback
     */
    private MaterialCallback buildMaterialCallback() {
        // Image material needs no extra handling. Video material is made to loop: on completion it
        // is rewound to 0 and restarted, and startPlay is reported for each replay.
        return new MaterialCallback() {
            @Override
            public void image(MaterialBean materialBean) {

            }

            @Override
            public void video(VideoView videoView, MediaPlayer mediaPlayer, MaterialBean materialBean) {
                videoView.setOnCompletionListener(mp -> {
                    System.out.println("视频播放完成，已自动暂停");
                    videoView.pause();
                    videoView.seekTo(0);
                    videoView.start();
                    superAdListener.startPlay();
                });
            }
        };
    }


    /**
     * The detector is stopped before closeAd is reported and the dialog dismissed. The dismiss
     * listener then calls stopListening a second time.
     */
    private void closeView() {
        if (null != shakeDetector) {
            shakeDetector.stopListening();
        }
        superAdListener.closeAd();
        dismiss();
    }

    /**
     * draw logo
     */
    private void drawingLogo() {
        // The network read runs on the single background executor, because network I/O cannot run
        // on the main thread. The decoded bitmap is then posted to chipHandler for the view
        // update. A malformed URL or a failed read is only logged, and the logo stays as inflated.
        ExecutorUtils.SINGLE.execute(() -> {
            try {
                URL iconUrl = new URL(AdInfoUtils.getAppIconUrl(this.adInfoDTO));
                try (InputStream iconStream = iconUrl.openStream()) {
                    Bitmap logoBitmap = BitmapFactory.decodeStream(iconStream);
                    chipHandler.post(() -> ivInterstitialLogo.setImageBitmap(logoBitmap));
                }
            } catch (Exception ex) {
                LogUtils.e(ex.getMessage());
            }
        });
    }

    /**
     * Only an Activity context can be checked; any other context is treated as alive.
     */
    private boolean isContextDestroyed() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isDestroyed() || activity.isFinishing();
        }
        return false;
    }

    /**
     * The pending clickData is shared with a BaseAdListener, the click is reported, and then a new
     * ClickData is started so shake values never carry into the next click. A plain tap with no
     * preceding shake therefore sends an empty ClickData.
     */
    private void onClick() {
        if (this.superAdListener instanceof BaseAdListener) {
            ((BaseAdListener) this.superAdListener).setClickData(clickData);
        }
        this.superAdListener.clicks();
        this.clickData = new StatisticsChip.ClickData();
    }

    /**
     * Alternates between the two shake layouts across dialogs by flipping a stored boolean on each
     * call. A stored false, which is also the first-run default, returns the vertical layout and
     * saves true, so the next dialog gets the horizontal one. The apply call writes
     * asynchronously.
     */
    private View pickShakeLayout(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_SHAKE_STYLE, Context.MODE_PRIVATE);
        boolean useVertical = prefs.getBoolean(KEY_USE_VERTICAL, false);

        prefs.edit().putBoolean(KEY_USE_VERTICAL, !useVertical).apply();

        View verticalLayout = findViewById(R.id.rl_mg_shake_info_vertical);
        View horizontalLayout = findViewById(R.id.rl_mg_shake_info_horizontal);
        return useVertical ? horizontalLayout : verticalLayout;
    }

    /**
     * Each cycle scales the target from 1.0 up to 1.1 over 1200 ms and back down over 1200 ms, 2.4
     * s in all, with each half easing in and out.
     */
    private void startHintAnimation(View target) {
        int duration = 1200;
        // zoom
        ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 1.1f);
        ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 1.1f);
        // shrink
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(target, "scaleX", 1.1f, 1.0f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(target, "scaleY", 1.1f, 1.0f);

        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.playTogether(scaleUpX, scaleUpY);
        scaleUp.setDuration(duration);
        scaleUp.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(scaleDownX, scaleDownY);
        scaleDown.setDuration(duration);
        scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(scaleUp, scaleDown);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Restarting the finished set from its own end callback repeats the pulse while
                // the dialog shows; after dismiss it stops.
                if (null != animator && isShowing()) {
                    animator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        set.start();
    }
}

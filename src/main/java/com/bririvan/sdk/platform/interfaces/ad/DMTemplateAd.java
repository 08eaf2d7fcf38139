/*
 * Turns one server ad object into a view and runs its life cycle for interstitial, reward and
 * splash placements. The constructor keeps the title, image URL and price. startRender loads the
 * image on a pool thread and then, inside a DMAdSdk.onMain callback, builds templateView and
 * reports render success or failure. The show methods place that view in a dialog or a container;
 * its attach, click and close-control handlers pass each event to every listener that is set. The
 * shown and completed flags stop show and complete from firing twice, and the closed flag, set by
 * remove(), drops a pending completion.
 */
package com.bririvan.sdk.platform.interfaces.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.thread.ThreadPoolManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.function.BiConsumer;

/**
 * A DM template ad: the server's title, image and price. startRender() fetches the image and builds
 * one plain view (title, image, a close control); the view reports show when it is first put on
 * screen, click when tapped, and close from the close control (a banner with a dislike listener
 * asks for a dislike reason first). Listeners are called on the main looper.
 */
public class DMTemplateAd {
    /**
     * Item order matters: the index the user picks goes to onItemClick together with the entry at
     * that index.
     */
    private static final String[] DISLIKE_REASONS = {"不感兴趣", "内容重复", "广告太多"};

    private final Context context;
    private final DMAdConfig config;
    private final String title;
    private final String image;
    /**
     * Read with optLong, so a missing or unparsable price becomes 0.
     */
    private final long price;
    private AdListener adListener;
    private DislikeAdListener dislikeAdListener;
    private RewardAdListener rewardAdListener;
    private SplashAdListener splashAdListener;
    /**
     * Set only by the render callback and cleared by destroy; isReady and every show method depend
     * on it.
     */
    private View templateView;
    /**
     * Kept so remove() can dismiss the interstitial or reward dialog; stays null for a splash ad.
     */
    private Dialog dialog;
    /**
     * Lets onShow report once even if the view is attached to a window again.
     */
    private boolean shown;
    /**
     * Set by remove(); once true, isReady is false and a pending reward completion is dropped.
     */
    private boolean closed;
    /**
     * Set when the reward timer fires; close() then reports no skip.
     */
    private boolean completed;

    public DMTemplateAd(Context context, DMAdConfig config, JSONObject ad) {
        this.context = context;
        this.config = config;
        // The opt getters do not throw on a missing key, so a partial ad object still constructs.
        this.title = ad.optString("title");
        this.image = ad.optString("image");
        this.price = ad.optLong("price");
    }

    /** The bid in cents. */
    public long getBidPrice() {
        return price;
    }

    /** Null until rendered. */
    public View getTemplateView() {
        return templateView;
    }

    public boolean isReady() {
        return templateView != null && !closed;
    }

    public void setTemplateAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
        dislikeAdListener = listener;
    }

    public void setRewardAdListener(RewardAdListener listener) {
        rewardAdListener = listener;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        splashAdListener = listener;
    }

    /** A template ad listener for the SDK's own use that hears only the render result. */
    public static AdListener renderListener(Runnable onSuccess, BiConsumer<Integer, String> onFail) {
        // Show and click callbacks are ignored; only the render result is forwarded.
        return new AdListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onRenderSuccess() {
                onSuccess.run();
            }

            @Override
            public void onRenderFail(int code, String msg) {
                onFail.accept(code, msg);
            }
        };
    }

    /** Renders in the background, then reports to the template ad listener. */
    public void startRender() {
        // openStream blocks on the network, so the download and decoding run on a pool thread.
        ThreadPoolManager.getExecutor().execute(() -> {
            Bitmap bitmap = null;
            // try-with-resources closes the stream whether decoding succeeds or throws.
            try (InputStream in = DMAdSdk.url(context, image).openStream()) {
                // decodeStream returns null for data it cannot decode, which lands on the same
                // failure path as an exception.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception ignored) {
                // reported below as a render failure
            }
            // Copied into an effectively final local so the lambda below can capture it; bitmap
            // itself is reassigned.
            Bitmap picture = bitmap;
            DMAdSdk.onMain(() -> {
                // No view is built on failure, so templateView stays null and isReady stays false.
                if (picture == null) {
                    if (adListener != null) {
                        adListener.onRenderFail(-5002, "图片加载失败: " + image);
                    }
                    return;
                }
                // Building here keeps all view work inside the DMAdSdk.onMain callback, together
                // with the listener call.
                templateView = buildView(picture);
                if (adListener != null) {
                    adListener.onRenderSuccess();
                }
            });
        });
    }

    private View buildView(Bitmap picture) {
        // Dp sizes from the config become pixels: at density 2.0, a width of 320 dp gives 640 px.
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.WHITE);
        // A size of 0 or less counts as unset: the width then fills the parent and the height
        // wraps its content.
        root.setLayoutParams(new ViewGroup.LayoutParams(
                config.getWidthDp() > 0 ? (int) (config.getWidthDp() * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                config.getHeightDp() > 0 ? (int) (config.getHeightDp() * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        box.addView(titleView);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(picture);
        // Height 0 with weight 1 gives the image whatever height the title leaves in the box.
        box.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
        // The close control is added after the box, so it draws on top in the top-right corner.
        // Its own click listener takes the tap, so a close does not also count as an ad click.
        close.setOnClickListener(v -> onCloseTap());
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        root.setOnClickListener(v -> onClick());
        // Show is reported when the view reaches a window rather than when a show method runs.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }

    public void showInteractionAd(Activity activity) {
        // An interstitial uses a default-themed dialog; its close is reported only when adListener
        // is an AdInteractionListener.
        showInDialog(new Dialog(activity));
    }

    /** Plays for the config's reward time, then reports complete and the reward. */
    public void showRewardVideoAd(Activity activity) {
        if (!isReady()) {
            rewardAdListener.onVideoError();
            return;
        }
        // Full-screen no-title theme so the reward view covers the activity.
        showInDialog(new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen));
        // Reward time is in seconds: a reward time of 15 posts onComplete 15000 ms later.
        // onComplete ignores the call if the ad was closed first.
        templateView.postDelayed(this::onComplete, config.getRewardTime() * 1000L);
    }

    public void showSplashAd(ViewGroup container) {
        // The container takes the view as it is; show is reported once the view is attached to a
        // window.
        container.addView(templateView);
    }

    private void showInDialog(Dialog adDialog) {
        dialog = adDialog;
        // Not cancelable, so Back does not dismiss the ad; it leaves only through the close
        // control or destroy.
        dialog.setCancelable(false);
        dialog.setContentView(templateView);
        dialog.show();
    }

    private void onShow() {
        if (shown) {
            return;
        }
        shown = true;
        // Every listener that is set hears the show, not only the one for the placement in use.
        if (adListener != null) {
            adListener.onAdShow();
        }
        if (rewardAdListener != null) {
            rewardAdListener.onAdShow();
        }
        if (splashAdListener != null) {
            splashAdListener.onAdShow();
        }
    }

    private void onClick() {
        if (adListener != null) {
            adListener.onAdClick();
        }
        if (rewardAdListener != null) {
            rewardAdListener.onAdClick();
        }
        if (splashAdListener != null) {
            splashAdListener.onAdClick();
        }
    }

    private void onComplete() {
        // A close before the timer fires cancels the reward; a second timer call is ignored.
        if (closed || completed) {
            return;
        }
        completed = true;
        if (rewardAdListener != null) {
            rewardAdListener.onVideoComplete();
        }
        try {
            // The reward goes to the server between the complete and reward-arrived callbacks,
            // carrying the config's code id, request id and third-party user id.
            DMAdSdk.post(context, "reward", new JSONObject().put("code_id", config.getCodeId())
                    .put("request_id", config.getRequestId()).put("user_id", config.getThirdUserId()));
        } catch (JSONException ignored) {
            // put never fails for these values
        }
        if (rewardAdListener != null) {
            // Reward type 0 and an empty Bundle are passed each time, and the reward is marked
            // valid.
            rewardAdListener.onRewardArrived(true, 0, new Bundle());
        }
    }

    private void onCloseTap() {
        // Without a dislike listener, the close control closes at once and the close listeners are
        // told.
        if (dislikeAdListener == null) {
            close();
            return;
        }
        // Built on the view's context, which is the Context given to the constructor.
        new AlertDialog.Builder(templateView.getContext())
                .setItems(DISLIKE_REASONS, (d, which) -> {
                    // Picking a reason removes the ad before the dislike listener hears the
                    // choice; this path calls remove(), not close().
                    remove();
                    dislikeAdListener.onItemClick(which, DISLIKE_REASONS[which]);
                })
                .setOnCancelListener(d -> dislikeAdListener.onClose())
                .show();
        // Reported after show(), once the reason list is up.
        dislikeAdListener.onShow();
    }

    private void close() {
        // Removal comes first, so isReady is already false when the listeners run.
        remove();
        if (adListener instanceof AdInteractionListener) {
            ((AdInteractionListener) adListener).onAdClose();
        }
        if (rewardAdListener != null) {
            // A reward ad closed before its timer fired counts as skipped.
            if (!completed) {
                rewardAdListener.onSkipVideo();
            }
            rewardAdListener.onAdClose();
        }
        if (splashAdListener != null) {
            // 0: closed by the user
            splashAdListener.onAdClose(0);
        }
    }

    private void remove() {
        closed = true;
        // Dismissed only if a dialog was used; a splash ad has none.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Detaches the view from whatever holds it, which covers a splash container where there is
        // no dialog.
        if (templateView != null && templateView.getParent() instanceof ViewGroup) {
            ((ViewGroup) templateView.getParent()).removeView(templateView);
        }
    }

    /**
     * The price here is the caller's figure for the auction, separate from the ad's own bid.
     */
    public void biddingSuccess(int price) {
        reportBidding(true, price, null);
    }

    public void biddingFailed(int price, DMAdBiddingCode code) {
        reportBidding(false, price, code);
    }

    private void reportBidding(boolean win, int bidPrice, DMAdBiddingCode code) {
        try {
            // org.json removes a key put with null, so a win is posted without a reason field.
            DMAdSdk.post(context, "bidding", new JSONObject().put("code_id", config.getCodeId())
                    .put("request_id", config.getRequestId()).put("win", win).put("price", bidPrice)
                    .put("reason", code == null ? null : code.name()));
        } catch (JSONException ignored) {
            // put never fails for these values
        }
    }

    /** Removes the ad from the screen; it is not ready any more. */
    public void destroy() {
        // remove() runs before templateView is cleared because it needs the view to find its
        // parent; afterwards isReady is false.
        remove();
        templateView = null;
    }

    public interface DislikeAdListener {
        void onShow();

        void onItemClick(int position, String reason);

        void onClose();
    }

    public interface AdListener {
        void onAdShow();

        void onAdClick();

        void onRenderSuccess();

        void onRenderFail(int code, String msg);
    }

    /** The interstitial's listener: an AdListener that also hears the close. */
    public interface AdInteractionListener extends AdListener {
        void onAdClose();
    }

    public interface RewardAdListener {
        void onAdShow();

        void onSkipVideo();

        void onVideoError();

        void onVideoComplete();

        void onAdClick();

        void onAdClose();

        void onRewardArrived(boolean rewardValid, int rewardType, Bundle extra);
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        /** {@code type} 0: closed by the user. */
        void onAdClose(int type);
    }
}

package org.telrarix.ad.sdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class AnimationUtil {

    /**
     * Bounces the view like a rubber ball (squash and stretch settling back to its size), then runs
     * the callback.
     */
    public static void playRubberBallAnimation(View view, Runnable onEnd) {
        float[] scales = {1f, 1.25f, 0.8f, 1.15f, 0.95f, 1f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scales),
                ObjectAnimator.ofFloat(view, "scaleY", scales));
        set.setDuration(800);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
        set.start();
    }

    /**
     * Turns the view round and round, one turn every 3 seconds, until the view leaves its window.
     */
    public static void playInfiniteRotateAnimation(View view) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        rotation.setDuration(3000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.addUpdateListener(animation -> {
            if (!view.isAttachedToWindow()) {
                animation.cancel();
            }
        });
        rotation.start();
    }
}

package com.yd.saas.base.adapter;

import android.app.Activity;

import com.yd.saas.base.base.builder.InnerVideoBuilder;
import com.yd.saas.config.exception.YdError;

import java.util.Optional;
import java.util.function.Function;

/**
 * A reward-video adapter: shown on the request's activity, reports completion and reward.
 */
public abstract class AdViewVideoAdapter extends AdViewAdapter {

    public abstract void showRewardVideo();

    protected void onLoadedEvent() {
        onLoaded();
    }

    protected void onVideoCompletedEvent() {
        if (owner != null) owner.onVideoCompleted();
    }

    protected void onRewardEvent() {
        if (owner != null) owner.onReward();
    }

    protected void onAdFailed(YdError error) {
        disposeError(error);
    }

    /** The request's activity while it is neither finishing nor destroyed. */
    protected Optional<Activity> getActivityValid() {
        return Optional.of(getContext()).filter(c -> c instanceof Activity).map(c -> (Activity) c)
                .filter(a -> !a.isFinishing() && !a.isDestroyed());
    }

    /** A field of the request's builder; empty when the request (a preload) has none. */
    protected <R> Optional<R> getBuilderFieldOptional(Function<InnerVideoBuilder, R> field) {
        return builder instanceof InnerVideoBuilder
                ? Optional.ofNullable(field.apply((InnerVideoBuilder) builder)) : Optional.empty();
    }
}

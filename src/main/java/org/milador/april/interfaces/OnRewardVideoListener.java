package org.milador.april.interfaces;

import org.milador.april.MgRewardVideoManager;

/**
 * MgRewardVideoManager's reward-video events: onLoad hands over the video to show with
 * show(Activity); onPlayFinished when it played to the end, onReward when the reward is granted.
 */
public interface OnRewardVideoListener {
    void onLoad(MgRewardVideoManager.RewardVideoAd ad);

    void onError(String msg);

    void onClose();

    void onVideoCheckReward();

    void onPlayFinished();

    void onReward();
}

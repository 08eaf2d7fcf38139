package org.milador.april;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdVideo;

import org.milador.april.interfaces.OnRewardVideoListener;

/**
 * Process-wide singleton, shaped like MgBannerManager, over YD's reward video. It holds one video,
 * replaced on every load. YD passes the user id on for the reward; it has no custom data.
 */
public class MgRewardVideoManager {

    public static final class SInstanceHolder {
        static final MgRewardVideoManager sInstance = new MgRewardVideoManager();

        private SInstanceHolder() {
        }
    }

    public static MgRewardVideoManager getInstance() {
        return MgRewardVideoManager.SInstanceHolder.sInstance;
    }

    private MgRewardVideoManager() {
    }

    YdVideo ydVideo;

    public void loadRewardVideo(final Context context, final String rewardId, String userId, String customData, OnRewardVideoListener rewardVideoListener) {
        ydVideo = new YdVideo.Builder(context).setKey(rewardId).setUserId(userId).setVideoListener(new AdViewVideoListener() {
            @Override
            public void onReceived() {
                rewardVideoListener.onLoad(new RewardVideoAd(ydVideo));
            }

            @Override
            public void onAdExposure() {
            }

            @Override
            public void onAdClick(String key) {
            }

            @Override
            public void onVideoCompleted() {
                rewardVideoListener.onPlayFinished();
            }

            @Override
            public void onVideoReward() {
                rewardVideoListener.onReward();
            }

            @Override
            public void onClosed() {
                rewardVideoListener.onClose();
            }

            @Override
            public void onAdFailed(YdError ydError) {
                rewardVideoListener.onError(ydError.getMsg());
            }
        }).build();
        ydVideo.requestRewardVideo();
    }

    /** Named as MgBannerManager's release, the name the Flutter plugin calls. */
    public void onMgBannerDestroy() {
        if (null != ydVideo) {
            ydVideo.destroy();
            ydVideo = null;
        }
    }

    /** A loaded video. YD plays it on the activity it was loaded with. */
    public static final class RewardVideoAd {
        private final YdVideo ydVideo;

        RewardVideoAd(YdVideo ydVideo) {
            this.ydVideo = ydVideo;
        }

        public void show(Activity activity) {
            ydVideo.show();
        }
    }
}

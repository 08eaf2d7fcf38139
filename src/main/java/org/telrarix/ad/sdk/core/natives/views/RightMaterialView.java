/*
 * Builds the right-image native ad from view_native_right_image. The app name and the ad title
 * fill the two text views, and a tap anywhere on the container reports a click. After a posted
 * task, MaterialLayout is sized to half the container width and rendered with a callback that
 * loops video material.
 */
package org.telrarix.ad.sdk.core.natives.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.adn.dynamic.sdk.R;

import org.telrarix.ad.sdk.callback.MaterialCallback;
import org.telrarix.ad.sdk.core.control.MaterialLayout;
import org.telrarix.ad.sdk.listener.SuperAdListener;
import org.telrarix.ad.sdk.utils.AdInfoUtils;
import org.telrarix.ad.sdk.vo.mgo.AdInfoDTO;

public class RightMaterialView extends RelativeLayout {
    public RightMaterialView(Context context, SuperAdListener superAdListener, AdInfoDTO adInfoDTO) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_native_right_image, this, true);
        RelativeLayout rightImageAdContainer = findViewById(R.id.right_image_ad_container);
        rightImageAdContainer.setOnClickListener(view -> {
            superAdListener.clicks();
        });
        TextView rightImageAdTitle = findViewById(R.id.right_image_ad_title);
        rightImageAdTitle.setText(AdInfoUtils.appName(adInfoDTO));
        TextView rightImageAdDescription = findViewById(R.id.right_image_ad_description);
        rightImageAdDescription.setText(AdInfoUtils.getAdTitle(adInfoDTO));
        post(() -> {
            MaterialLayout nativeMaterialLayout = findViewById(R.id.native_image_ad_material);
            // The container width is 0 until it is measured, so this sizing waits for the posted
            // task. For example, a 720 px container gives 360 px of material.
            nativeMaterialLayout.getLayoutParams().width = rightImageAdContainer.getWidth() / 2;
            nativeMaterialLayout.render(superAdListener, adInfoDTO, rightImageAdContainer, buildMaterialCallback(superAdListener));
        });
    }

    /**
     * build material callback
     */
    private MaterialCallback buildMaterialCallback(SuperAdListener superAdListener) {
        return new MaterialCallback() {
            @Override
            public void image(MaterialBean materialBean) {

            }

            @Override
            public void video(VideoView videoView, MediaPlayer mediaPlayer, MaterialBean materialBean) {
                // On completion the video rewinds to 0 and restarts, and each restart reports
                // startPlay, so playback keeps looping while the view lives.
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
}

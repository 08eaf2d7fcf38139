/*
 * Builds a native ad that places an app name, an ad title and a call-to-action button beside a
 * material area, which MaterialLayout renders as an image or a video. Taps on the container or on
 * the button report clicks through the listener. Rendering waits for a posted task so the
 * container has been laid out; the material then takes half the container's width. Video material
 * loops: on completion it rewinds to the start, restarts, and reports startPlay.
 */
package org.telrarix.ad.sdk.core.natives.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.adn.dynamic.sdk.R;

import org.telrarix.ad.sdk.callback.MaterialCallback;
import org.telrarix.ad.sdk.core.control.MaterialLayout;
import org.telrarix.ad.sdk.listener.SuperAdListener;
import org.telrarix.ad.sdk.utils.AdInfoUtils;
import org.telrarix.ad.sdk.vo.mgo.AdInfoDTO;

public class LeftIMaterialView extends RelativeLayout {

    MediaPlayer mediaPlayer;
    VideoView videoView;
    public LeftIMaterialView(Context context, SuperAdListener superAdListener, AdInfoDTO adInfoDTO) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_native_left_image, this, true);
        RelativeLayout leftImageAdContainer = findViewById(R.id.left_image_ad_container);
        leftImageAdContainer.setOnClickListener(view -> {
            superAdListener.clicks();
        });
        TextView leftImageAdTitle = findViewById(R.id.left_image_ad_title);
        leftImageAdTitle.setText(AdInfoUtils.appName(adInfoDTO));
        TextView leftImageAdDescription = findViewById(R.id.left_image_ad_description);
        // The description line shows the ad title, not a description field.
        leftImageAdDescription.setText(AdInfoUtils.getAdTitle(adInfoDTO));
        Button leftImageAdCallToAction = findViewById(R.id.left_image_ad_call_to_action);
        leftImageAdCallToAction.setOnClickListener(view -> {
            superAdListener.clicks();
        });
        post(() -> {
            MaterialLayout nativeMaterialLayout = findViewById(R.id.native_image_ad_material);
            // Before layout the container width is 0, which is why this runs in the posted task.
            // Integer division halves it: a 1081 px container gives 540 px of material.
            nativeMaterialLayout.getLayoutParams().width = leftImageAdContainer.getWidth() / 2;
            nativeMaterialLayout.render(superAdListener, adInfoDTO, leftImageAdContainer, buildMaterialCallback(superAdListener));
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
                // This listener reports startPlay only for the replays it starts itself after each
                // completion.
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

/*
 * Fills a FrameLayout with one ad's material. When the ad has a video URL it adds a full-size
 * VideoView; otherwise it adds a full-size, center-cropped ImageView that Glide loads from the
 * cover URL. render ties a tap on the given container to the listener's click and tells the
 * MaterialCallback which kind it built.
 */
package org.telrarix.ad.sdk.core.control;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import org.telrarix.ad.sdk.callback.MaterialCallback;
import org.telrarix.ad.sdk.listener.SuperAdListener;
import org.telrarix.ad.sdk.utils.AdInfoUtils;
import org.telrarix.ad.sdk.vo.mgo.AdInfoDTO;

/**
 * Shows an ad's material: its video when it has one, else its cover image.
 */
public class MaterialLayout extends FrameLayout {

    /**
     * This two-argument constructor is the only one, so the layout is created in code with null
     * attrs or inflated from XML.
     */
    public MaterialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Renders the material and reports a tap on the container as a click. A video starts once its
     * player is ready and reports startPlay.
     */
    public void render(SuperAdListener superAdListener, AdInfoDTO adInfoDTO, View container, MaterialCallback callback) {
        // The listener goes on container, which may be this layout itself or an outer view.
        container.setOnClickListener(v -> superAdListener.clicks());
        MaterialCallback.MaterialBean materialBean = new MaterialCallback.MaterialBean();
        String videoUrl = AdInfoUtils.getVideoUrl(adInfoDTO);
        // A null or empty video URL falls back to the image.
        if (!TextUtils.isEmpty(videoUrl)) {
            VideoView videoView = new VideoView(getContext());
            // Each call adds a new child on top of any earlier one.
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            videoView.setOnPreparedListener(mediaPlayer -> {
                // The callback runs before start so it can adjust the player first; startPlay
                // follows start.
                callback.video(videoView, mediaPlayer, materialBean);
                videoView.start();
                superAdListener.startPlay();
            });
            // The URI is set last, after the prepared listener is in place, so that listener sees
            // the player once it is ready.
            videoView.setVideoURI(Uri.parse(videoUrl));
        } else {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Glide.with(getContext()).load(AdInfoUtils.getCoverUrl(adInfoDTO)).into(imageView);
            // Reported right away, without waiting for Glide to finish loading.
            callback.image(materialBean);
        }
    }
}

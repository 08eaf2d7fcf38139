package org.telrarix.ad.sdk.callback;

import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * Told which material a MaterialLayout rendered: an image, or a video once its player is ready.
 */
public interface MaterialCallback {

    /**
     * The rendered material; the views read nothing from it yet.
     */
    class MaterialBean {
    }

    void image(MaterialBean materialBean);

    void video(VideoView videoView, MediaPlayer mediaPlayer, MaterialBean materialBean);
}

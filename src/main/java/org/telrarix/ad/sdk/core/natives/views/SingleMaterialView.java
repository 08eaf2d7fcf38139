/*
 * Builds a single-image native ad: the whole container reports taps through clicks, and the cover
 * image is loaded with Glide from a posted task.
 */
package org.telrarix.ad.sdk.core.natives.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adn.dynamic.sdk.R;
import com.bumptech.glide.Glide;

import org.telrarix.ad.sdk.listener.SuperAdListener;
import org.telrarix.ad.sdk.utils.AdInfoUtils;
import org.telrarix.ad.sdk.vo.mgo.AdInfoDTO;

public class SingleMaterialView extends RelativeLayout {
    public SingleMaterialView(Context context, SuperAdListener superAdListener, AdInfoDTO adInfoDTO) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_native_single_image, this, true);
        RelativeLayout singleImageAdContainer = findViewById(R.id.single_image_ad_container);
        singleImageAdContainer.setOnClickListener(view -> {
            superAdListener.clicks();
        });
        // The load is posted, so it starts after this constructor returns and the view is
        // attached. Because Glide uses the application context, the request is not tied to an
        // activity lifecycle.
        post(() -> {
            ImageView singleImageAdImage = findViewById(R.id.single_image_ad_image);
            Glide.with(context.getApplicationContext())
                    .load(AdInfoUtils.getCoverUrl(adInfoDTO))
                    .into(singleImageAdImage);
        });
    }
}

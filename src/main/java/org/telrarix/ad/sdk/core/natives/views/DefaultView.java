/*
 * Builds the default native feed ad from view_native. The cover image loads through Glide, and the
 * app name, description and corporation name fill the text views. Both the info block and the
 * call-to-action area report taps through the listener's clicks. The shake area gets its own click
 * listener and is made visible only when the ad's shake flag equals 1; otherwise its inflated
 * visibility is left unchanged.
 */
package org.telrarix.ad.sdk.core.natives.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adn.dynamic.sdk.R;
import com.bumptech.glide.Glide;

import org.telrarix.ad.sdk.listener.SuperAdListener;
import org.telrarix.ad.sdk.utils.AdInfoUtils;
import org.telrarix.ad.sdk.vo.mgo.AdInfoDTO;

public class DefaultView extends RelativeLayout {
    public DefaultView(Context context, SuperAdListener superAdListener, AdInfoDTO adInfoDTO) {
        super(context);
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout, so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_native, this, true);
        RelativeLayout rlGeedInfo = findViewById(R.id.rl_mg_geed_info);
        rlGeedInfo.setOnClickListener(view -> {
            superAdListener.clicks();
        });
        ImageView ivFeed = findViewById(R.id.iv_mg_feed);
        // Glide is bound to the application context, so this load is not tied to an activity's
        // lifecycle.
        Glide.with(context.getApplicationContext()).load(AdInfoUtils.getCoverUrl(adInfoDTO)).into(ivFeed);
        TextView tvFeedName = findViewById(R.id.tv_mg_feed_name);
        tvFeedName.setText(AdInfoUtils.appName(adInfoDTO));
        TextView tvFeedAdDesc = findViewById(R.id.tv_mg_feed_ad_desc);
        tvFeedAdDesc.setText(AdInfoUtils.adDescription(adInfoDTO));
        TextView tvFeedAdInfo = findViewById(R.id.tv_mg_feed_ad_info);
        tvFeedAdInfo.setText(AdInfoUtils.corporationName(adInfoDTO));
        RelativeLayout rlFeedCta = findViewById(R.id.rl_mg_feed_cta);
        rlFeedCta.setOnClickListener(view -> {
            superAdListener.clicks();
        });
        // shaking zone
        RelativeLayout rlMgShakeInfo = findViewById(R.id.rl_mg_shake_info);
        if (1 == AdInfoUtils.getAdBaseInfoShake(adInfoDTO)) {
            // binds the click event to the shake area placeholder
            rlMgShakeInfo.setOnClickListener(view -> {
                superAdListener.clicks();
            });
            rlMgShakeInfo.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Runs a splash request. The Builder sets the key, size and listener, and requestSpread starts
 * mediation. onWin stores the winner, then calls onReceived, and show hands a container to the
 * winning adapter.
 */
package com.yd.saas.ydsdk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.base.builder.InnerBuilder;

/**
 * A splash of a YD position: onReceived once the winner can be shown, show puts it into a
 * container, then its events. The size is in dp, the screen's unless set.
 */
public class YdSpread extends YdRequest {
    private final AdViewSpreadListener listener;

    private YdSpread(Builder builder) {
        super(builder, AdViewSpreadAdapter.class, builder.listener);
        listener = builder.listener;
    }

    public void requestSpread() {
        load();
    }

    public void show(ViewGroup container) {
        // Before a win, ad is null and nothing is shown. destroy clears ad again, so a show after
        // destroy is ignored.
        if (ad != null) ((AdViewSpreadAdapter) ad).showSpread(container);
    }

    @Override
    public void onWin(AdViewAdapter winner) {
        super.onWin(winner);
        listener.onReceived();
    }

    public static class Builder extends InnerBuilder {
        private AdViewSpreadListener listener;

        public Builder(Context context) {
            super(context, null);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Dividing pixels by density gives dp, truncated. For example, a 1080 px wide screen
            // at density 2.75 gives 392.7, stored as 392 dp.
            width = (int) (metrics.widthPixels / metrics.density);
            height = (int) (metrics.heightPixels / metrics.density);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        /**
         * This overrides the screen-derived defaults; the values are taken as dp and are not
         * checked.
         */
        public Builder setSize(int widthDp, int heightDp) {
            width = widthDp;
            height = heightDp;
            return this;
        }

        public Builder setSpreadListener(AdViewSpreadListener listener) {
            this.listener = listener;
            return this;
        }

        public YdSpread build() {
            return new YdSpread(this);
        }
    }
}

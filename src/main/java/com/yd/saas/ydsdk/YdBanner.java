/*
 * Builds and runs a banner request. The Builder collects the key, express size and listener, build
 * creates the YdBanner, and requestBanner starts mediation through YdRequest.load. When a banner
 * adapter wins, onWin first records it as the current ad, then passes its view to onReceived.
 */
package com.yd.saas.ydsdk;

import android.content.Context;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewBannerAdapter;
import com.yd.saas.base.base.builder.InnerBuilder;
import com.yd.saas.base.interfaces.AdViewBannerListener;

/**
 * A banner of a YD position: the winning banner's view goes to onReceived, then its events. The
 * express sizes are in pixels.
 */
public class YdBanner extends YdRequest {
    private final AdViewBannerListener listener;

    private YdBanner(Builder builder) {
        // The same listener goes to YdRequest for the shared events and is also kept here for
        // onReceived.
        super(builder, AdViewBannerAdapter.class, builder.listener);
        listener = builder.listener;
    }

    public void requestBanner() {
        load();
    }

    @Override
    public void onWin(AdViewAdapter winner) {
        super.onWin(winner);
        // The cast relies on mediation returning an adapter of the type passed to super, which is
        // AdViewBannerAdapter.
        listener.onReceived(((AdViewBannerAdapter) winner).getBannerView());
    }

    public static class Builder extends InnerBuilder {
        private AdViewBannerListener listener;

        public Builder(Context context) {
            super(context, null);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setExpressWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setExpressHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setBannerListener(AdViewBannerListener listener) {
            this.listener = listener;
            return this;
        }

        public YdBanner build() {
            return new YdBanner(this);
        }
    }
}

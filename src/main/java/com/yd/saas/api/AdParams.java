package com.yd.saas.api;

import android.view.ViewGroup;

/**
 * A mixed-native request's parameters: the position key and the express ad's height (-1 fills the
 * container; auto height wraps the content).
 */
public class AdParams {
    private final String key;
    private final int expressHeight;

    private AdParams(Builder builder) {
        key = builder.key;
        expressHeight = builder.expressHeight;
    }

    public String getKey() {
        return key;
    }

    public int getExpressHeight() {
        return expressHeight;
    }

    public static class Builder {
        private final String key;
        private int expressHeight = ViewGroup.LayoutParams.MATCH_PARENT;

        public Builder(String key) {
            this.key = key;
        }

        public Builder setExpressAutoHeight() {
            expressHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}

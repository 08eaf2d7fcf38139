package com.yd.saas.base.base.builder;

import android.content.Context;

/**
 * What the adapters read from a request's builder: the context, the position key and the sizes
 * (-1 leaves a size to the layout).
 */
public class InnerBuilder {
    protected final Context context;
    protected String key;
    protected int width = -1;
    protected int height = -1;

    public InnerBuilder(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public Context getContext() {
        return context;
    }

    public String getKey() {
        return key;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

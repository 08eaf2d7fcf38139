package com.yd.saas.base.base.builder;

import android.content.Context;

/**
 * A reward-video request's builder: adds the user the reward goes to.
 */
public class InnerVideoBuilder extends InnerBuilder {
    protected String userId;

    public InnerVideoBuilder(Context context) {
        super(context, null);
    }

    public String getUserId() {
        return userId;
    }
}

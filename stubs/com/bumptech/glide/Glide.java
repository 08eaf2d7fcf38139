// Stand-in for Glide (com.bumptech.glide), the image loading library: with(Context) starts a
// request. See RequestBuilder for how images are loaded; the README says why this is not the real one.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}

// Stand-in for Glide's RequestManager (com.bumptech.glide): asGif() and load(String) begin a
// RequestBuilder.
package com.bumptech.glide;

public class RequestManager {

    /** A GIF resource is set as it is; the stand-in shows its first frame. */
    public RequestBuilder asGif() {
        return new RequestBuilder();
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder().load(url);
    }
}

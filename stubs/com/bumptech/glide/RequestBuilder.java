// Stand-in for Glide's RequestBuilder (com.bumptech.glide): into(ImageView) sets a drawable
// resource id directly, or fetches a URL image on a background thread with HttpURLConnection,
// decodes it with BitmapFactory and sets it on the main thread. A failed fetch leaves the view as it is.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RequestBuilder {

    private String url;
    private int resourceId;

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder load(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public void into(ImageView view) {
        if (url == null) {
            view.setImageResource(resourceId);
            return;
        }
        String source = url;
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                Log.w("Glide", "load failed: " + source, e);
            }
        }).start();
    }
}

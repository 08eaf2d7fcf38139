/*
 * Keeps one shared helper that fetches the server's preload key list. It starts a cache-only
 * mediation for each key, using the activity set beforehand as that preload's context.
 */
package com.yd.saas.base.cache;

import android.app.Activity;

import com.yd.saas.base.adapter.Mediation;
import com.yd.saas.base.base.builder.InnerBuilder;
import com.yd.saas.config.http.ResponseCall;
import com.yd.saas.config.utils.LogcatUtil;

import org.json.JSONArray;

/**
 * Preloads the position keys the YD server lists (GET {base}preload, {"keys":[...]}) into the
 * mediation's cache, loading them on the activity given.
 */
public final class PreloadHelper {
    private static final PreloadHelper INSTANCE = new PreloadHelper();
    private Activity activity;

    private PreloadHelper() {
    }

    public static PreloadHelper getInstance() {
        return INSTANCE;
    }

    public void setPreLoadContext(Activity activity) {
        this.activity = activity;
    }

    public void requestPreloadAd() {
        // Captured before the asynchronous fetch, so a later setPreLoadContext does not change
        // this batch. If no activity was set, it is null.
        Activity preloadActivity = activity;
        ResponseCall.get("preload", (json, error) -> {
            // A failed fetch is only logged and is not retried.
            if (json == null) {
                LogcatUtil.d("preload keys: " + error.getMsg());
                return;
            }
            JSONArray keys = json.optJSONArray("keys");
            // When the response has no keys array, nothing is preloaded.
            for (int i = 0; keys != null && i < keys.length(); i++) {
                Mediation.preload(new InnerBuilder(preloadActivity, keys.optString(i)));
            }
        });
    }
}

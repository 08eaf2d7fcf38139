// Stand-in for the iFLYTEK ad SDK (com.shu.priory, not on a registry): what its banner, splash and
// video ads share (the splash and the video extend it). No server: an ad loads when the SDK was
// initialised and its position id is not empty, answering on the main looper; its price is the
// bid_floor parameter when set, else 1.0. Its view is one solid box with the word AD.
package com.shu.priory;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shu.priory.config.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

class AdBox {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final Activity activity;
    final String posId;
    final Map<String, Object> params = new HashMap<>();

    AdBox(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setParameter(String key, Object value) {
        params.put(key, value);
    }

    /** Answers on the main looper: the reason the ad cannot load, or null when it loaded. */
    void load(Consumer<AdError> answer) {
        AdError error = !IFLYAdSDK.initialized ? new AdError(71000, "SDK not initialised")
                : TextUtils.isEmpty(posId) ? new AdError(71001, "empty position id") : null;
        MAIN.post(() -> answer.accept(error));
    }

    double price() {
        Object floor = params.get("bid_floor");
        return floor instanceof Number ? ((Number) floor).doubleValue() : 1.0;
    }

    /** Fills the box with the word AD (a tap on the box is a click) and the corner control, if any. */
    static FrameLayout fill(FrameLayout box, Runnable onClick, String corner, Runnable onCorner) {
        box.setBackgroundColor(0xFF1565C0);
        box.setOnClickListener(v -> onClick.run());
        TextView ad = new TextView(box.getContext());
        ad.setText("AD");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        box.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        if (corner != null) {
            TextView control = new TextView(box.getContext());
            control.setText(corner);
            control.setTextColor(Color.WHITE);
            control.setBackgroundColor(0xFF424242);
            control.setOnClickListener(v -> onCorner.run());
            box.addView(control, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        return box;
    }
}

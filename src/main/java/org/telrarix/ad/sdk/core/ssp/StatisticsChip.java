package org.telrarix.ad.sdk.core.ssp;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Records where a view was touched, so a click on it can report the touch points.
 */
public class StatisticsChip {

    private static final Map<View, ClickData> TOUCHES = new WeakHashMap<>();

    /**
     * Click details reported with a click. sld is the click scene ("2" for a shake); the
     * accelerations are those of the shake; the points are where the view was pressed and released.
     */
    public static class ClickData {
        public String sld;
        public String xMaxAcc;
        public String yMaxAcc;
        public String zMaxAcc;
        public String downX;
        public String downY;
        public String upX;
        public String upY;
    }

    /**
     * Keeps the last press and release points of the view. The touch is not consumed, so the
     * view's click listener still runs.
     */
    public static void bindTouchTracker(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A new press starts new data, so data handed out for an earlier click stays as it was.
                ClickData data = new ClickData();
                data.downX = String.valueOf((int) event.getX());
                data.downY = String.valueOf((int) event.getY());
                TOUCHES.put(v, data);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                ClickData data = getClickDataFromView(v);
                data.upX = String.valueOf((int) event.getX());
                data.upY = String.valueOf((int) event.getY());
                TOUCHES.put(v, data);
            }
            return false;
        });
    }

    /**
     * The points recorded for the view; an empty ClickData when it was not touched.
     */
    public static ClickData getClickDataFromView(View view) {
        ClickData data = TOUCHES.get(view);
        return data != null ? data : new ClickData();
    }
}

package com.yd.saas.base.custom;

import com.yd.saas.base.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * What the custom splash, reward-video and interstitial adapters share: the load listener their
 * YD bridge sets, the eCPM (cents) they bid, and the server extras they load with.
 */
public abstract class CustomAdapter {
    public LoadListener mLoadListener;
    private int ecpm;

    public void setECPM(int ecpm) {
        this.ecpm = ecpm;
    }

    public int getECPM() {
        return ecpm;
    }

    public interface LoadListener {
        void onAdLoadError(String code, String msg);

        void onAdDataLoaded();
    }

    /** Sets the load listener: loaded on data, failed with the adapter's (numeric) code and message. */
    public void setLoadListener(Runnable loaded, Consumer<YdError> failed) {
        mLoadListener = new LoadListener() {
            @Override
            public void onAdLoadError(String code, String msg) {
                failed.accept(YdError.create(Integer.parseInt(code), msg));
            }

            @Override
            public void onAdDataLoaded() {
                loaded.run();
            }
        };
    }

    /** A custom source's app id and position id, under the names custom adapters read. */
    public static Map<String, Object> serverExtras(AdSource source) {
        Map<String, Object> extras = new HashMap<>();
        extras.put("app_id", source.app_id);
        extras.put("slot_id", source.pos_id);
        return extras;
    }
}

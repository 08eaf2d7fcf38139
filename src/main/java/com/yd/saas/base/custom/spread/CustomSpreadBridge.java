package com.yd.saas.base.custom.spread;

import android.app.Activity;

import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.custom.CustomAdapter;

import java.util.HashMap;

/**
 * Runs a custom splash adapter as a YD splash adapter: its bid becomes the eCPM, its events the
 * request's. An ad that is not ready is not shown.
 */
public class CustomSpreadBridge extends AdViewSpreadAdapter {
    private final CustomSpreadAdapter custom;

    public CustomSpreadBridge(CustomSpreadAdapter custom) {
        this.custom = custom;
    }

    @Override
    public void handle(Activity activity) {
        custom.setLoadListener(() -> {
            setECPM(custom.getECPM());
            onSpreadLoadedEvent(null, container -> {
                if (custom.isAdReady()) {
                    custom.show(container);
                }
            });
        }, this::disposeError);
        custom.mImpressionListener = new CustomSpreadAdapter.ImpressionListener() {
            @Override
            public void onSplashAdShow() {
                onShowEvent();
            }

            @Override
            public void onSplashAdClicked() {
                onClickedEvent();
            }

            @Override
            public void onSplashAdDismiss() {
                onClosedEvent();
            }
        };
        custom.loadCustomNetworkAd(activity, CustomAdapter.serverExtras(getAdSource()), new HashMap<>());
    }
}

package com.yd.saas.ydsdk;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.Mediation;
import com.yd.saas.base.base.builder.InnerBuilder;
import com.yd.saas.base.interfaces.AdViewListener;
import com.yd.saas.config.exception.YdError;

/**
 * What the YD requests share: the builder with the position key, the run through the mediation,
 * the winning adapter, and the events every request type passes on to its listener.
 */
public abstract class YdRequest implements Mediation.Events {
    protected final InnerBuilder builder;
    private final Class<? extends AdViewAdapter> type;
    private final AdViewListener listener;
    protected AdViewAdapter ad;
    private boolean destroyed;

    protected YdRequest(InnerBuilder builder, Class<? extends AdViewAdapter> type, AdViewListener listener) {
        this.builder = builder;
        this.type = type;
        this.listener = listener;
    }

    protected void load() {
        Mediation.request(builder, type, this);
    }

    @Override
    public void onWin(AdViewAdapter winner) {
        ad = winner;
    }

    @Override
    public void onFail(YdError error) {
        listener.onAdFailed(error);
    }

    @Override
    public void onShow() {
        listener.onAdExposure();
    }

    @Override
    public void onClick() {
        listener.onAdClick(builder.getKey());
    }

    @Override
    public void onClose() {
        listener.onClosed();
    }

    /** The winner's eCPM in cents; 0 before a win. */
    public int getECPM() {
        return ad == null ? 0 : ad.getECPM();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }
}

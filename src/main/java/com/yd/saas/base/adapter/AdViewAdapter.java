package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;

import com.yd.saas.base.base.AdapterAPI;
import com.yd.saas.base.base.builder.InnerBuilder;
import com.yd.saas.base.bean.AdSource;
import com.yd.saas.config.exception.YdError;

/**
 * What every network adapter shares. The mediation gives it one source of a request; while loading
 * it reports loaded or failed to the mediation, and once it has won, its ad's events go to the
 * request that holds it (the owner).
 */
public abstract class AdViewAdapter implements AdapterAPI {
    Mediation mediation;
    AdSource source;
    InnerBuilder builder;
    Mediation.Events owner;
    boolean cache;
    /** 0 while loading, then LOADED or FAILED. */
    int state;
    static final int LOADED = 1;
    static final int FAILED = 2;
    private int ecpm;

    @Override
    public abstract void handle(Activity activity);

    /** After destroy no more events reach the request. */
    @Override
    public void destroy() {
        owner = null;
    }

    /** True for the winner of a preloaded key. */
    protected boolean isCache() {
        return cache;
    }

    protected Context getContext() {
        return builder.getContext();
    }

    protected String getAppId() {
        return source.app_id;
    }

    protected String getPosId() {
        return source.pos_id;
    }

    protected AdSource getAdSource() {
        return source;
    }

    protected void setECPM(int ecpm) {
        this.ecpm = ecpm;
    }

    /** A C2S source's eCPM is the one the network bid, other sources' the configured price. */
    public int getECPM() {
        return source.isC2SBidAd ? ecpm : source.price;
    }

    void onLoaded() {
        mediation.answer(this, null);
    }

    protected void disposeError(YdError error) {
        if (owner != null) {
            owner.onFail(error);
        } else {
            mediation.answer(this, error);
        }
    }

    protected void onShowEvent() {
        if (owner != null) owner.onShow();
    }

    protected void onClickedEvent() {
        if (owner != null) owner.onClick();
    }

    protected void onClosedEvent() {
        if (owner != null) owner.onClose();
    }
}

package org.telrarix.ad.sdk.core.ssp;

import org.telrarix.ad.sdk.listener.SuperAdListener;

/**
 * A listener that is handed the click data of a click just before clicks() reports it.
 */
public class BaseAdListener implements SuperAdListener {

    protected StatisticsChip.ClickData clickData;

    public void setClickData(StatisticsChip.ClickData clickData) {
        this.clickData = clickData;
    }
}

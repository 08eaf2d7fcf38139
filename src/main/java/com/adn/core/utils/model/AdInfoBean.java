package com.adn.core.utils.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One report entry: an event (request, win, loss, show, click) of a platform's slot, with its
 * price in cents where it has one, under the host mediation that ran it.
 */
public class AdInfoBean {
    final String event;
    final String platform;
    final String slotId;
    final int price;
    final String mediation;

    public AdInfoBean(String event, String platform, String slotId, int price, String mediation) {
        this.event = event;
        this.platform = platform;
        this.slotId = slotId;
        this.price = price;
        this.mediation = mediation;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("event", event).put("platform", platform).put("slot_id", slotId)
                .put("price", price).put("mediation", mediation);
    }
}

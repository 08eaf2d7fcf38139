package com.adn.core.utils.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The platforms that bid for a Mango slot, as the Mango server lists them: each network's name and
 * its own slot id.
 */
public class AdPlatform {
    public final List<Platform> platforms = new ArrayList<>();

    public AdPlatform(JSONObject json) {
        JSONArray list = json.optJSONArray("platforms");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject platform = list.optJSONObject(i);
            platforms.add(new Platform(platform.optString("platform"), platform.optString("slot_id")));
        }
    }

    public static class Platform {
        public final String name;
        public final String slotId;

        public Platform(String name, String slotId) {
            this.name = name;
            this.slotId = slotId;
        }
    }
}

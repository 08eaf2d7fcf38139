package com.adn.core.utils.init;

import android.content.Context;
import android.content.SharedPreferences;

import com.adn.core.utils.Http;
import com.adn.core.utils.SDKLogUtil;
import com.adn.core.utils.model.AdInfoBean;
import com.adn.core.utils.model.AdPlatform;
import com.adn.core.utils.model.ConfigInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The Mango server, whose base URL is the manifest meta-data SERVER_URL: the platform config of
 * an app's slot (GET config/{appId}/{slotId}) and the reports (POST report).
 */
public final class API {
    public static final String SERVER_URL = "com.adn.SERVER_URL";
    static final String PREFS = "adn_config";
    private static final API INSTANCE = new API();
    private String baseUrl;

    private API() {
    }

    public static API getInstance() {
        return INSTANCE;
    }

    /**
     * Answers the slot's config on the main looper. The last good one is kept under spKey and
     * stands in when the server fails; without one the callback gets the error.
     */
    public void initConfig(Context context, String appId, String slotId, String spKey, ConfigInterface callback) {
        baseUrl = Http.baseUrl(context, SERVER_URL);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Http.get(baseUrl + "config/" + appId + "/" + slotId, json -> {
            if (json != null) {
                prefs.edit().putString(spKey, json.toString()).apply();
            } else {
                try {
                    json = new JSONObject(prefs.getString(spKey, ""));
                } catch (JSONException e) {
                    callback.callError("no config for " + appId + "/" + slotId);
                    return;
                }
            }
            callback.callAdConfig(new AdPlatform(json));
        });
    }

    /** Posts the entries and empties the list, so each entry is reported once. */
    public void reportInfo(List<AdInfoBean> beans) {
        JSONArray report = new JSONArray();
        try {
            for (AdInfoBean bean : beans) {
                report.put(bean.toJson());
            }
        } catch (JSONException e) {
            SDKLogUtil.d("API", e.toString());
        }
        beans.clear();
        Http.post(baseUrl + "report", report.toString());
    }
}

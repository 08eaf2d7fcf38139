package com.qualavan.share.common.mta;

import com.lanmelor.DeviceContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * A tracking point: the fields that points carry and the JSON of the common ones.
 */
public abstract class PointEntityBase {

    public String ac_type;
    public String ad_type;
    public String load_id;
    public String advid;
    public String sdk_user_id;
    public String s_id;
    public String accid;

    public abstract DeviceContext getDeviceContext();

    public abstract String appId();

    /** True when points of this ac_type are not to be reported. */
    public abstract boolean isAcTypeBlock();

    public String getAc_type() {
        return ac_type;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getLoad_id() {
        return load_id;
    }

    public String getadvid() {
        return advid;
    }

    public String getSDK_User_id() {
        return sdk_user_id;
    }

    public String gets_id() {
        return s_id;
    }

    public String getaccid() {
        return accid;
    }

    /** True when except is a map of keys to leave out of the JSON; null leaves nothing out. */
    public boolean isMapException(Map<String, Object> except) {
        return except != null;
    }

    /**
     * The common fields, ac_type and app_id. A key that except holds a non-null value for is left
     * out, and so is a null value.
     */
    public String toJsonString(Map<String, Object> except) {
        boolean hasExcept = isMapException(except);
        JSONObject jsonObject = new JSONObject();
        try {
            if (!hasExcept || except.get("ac_type") == null) {
                jsonObject.put("ac_type", getAc_type());
            }
            if (!hasExcept || except.get("app_id") == null) {
                jsonObject.put("app_id", appId());
            }
        } catch (JSONException e) {
            // put fails only on a null key or a non-finite number
        }
        return jsonObject.toString();
    }
}

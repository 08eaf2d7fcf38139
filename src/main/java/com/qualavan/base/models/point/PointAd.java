/*
 * Event record for ad reporting that carries ad identifiers, pricing and click/material types
 * alongside the fields of its base entity. Callers fill it through setters and public fields.
 * toJsonString then takes the base JSON and adds each ad field whose key has no value in the
 * except map. Price and bid floor are kept as strings; their getters parse them and fall back to
 * 0. isAcTypeBlock decides blocking from a global switch and a block list in the app settings.
 */
package com.qualavan.base.models.point;

import android.text.TextUtils;

import com.lanmelor.AcTypeSwitch;
import com.lanmelor.DeviceContext;
import com.lanmelor.DeviceContextManager;
import com.qualavan.AppSettings;
import com.qualavan.SdkConfig;
import com.qualavan.share.common.mta.PointEntityBase;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PointAd extends PointEntityBase {

    public String appId;
    /**
     * Included in JSON only when greater than 0.
     */
    public int cc_m;
    public int materialType = 0;
    public int interactiveType = 0;
    public int clickType = 0;
    public String userClickType = "";
    /**
     * 0 means unset; only positive values are written to JSON.
     */
    private long loadTs = 0;
    /**
     * Stored as text; getBid_floor and getPrice parse these strings when read.
     */
    private String bid_floor;
    private String imp_id;
    private String price;
    private String bid_id;
    private String ad_id;
    private String code_id;
    private String custom_info;
    private String adm_id;
    private String final_url;
    private String log_id;

    @Override
    public DeviceContext getDeviceContext() {
        return DeviceContextManager.getInstance().getDeviceContext();
    }

    @Override
    public String appId() {
        // A null or empty appId falls back to the app id from the SDK configuration.
        if (TextUtils.isEmpty(appId)) {
            return SdkConfig.getInstance().getAppId();
        }
        return appId;
    }

    public String getAd_id() {
        return this.ad_id;
    }

    public String getAdm_id() {
        return adm_id;
    }

    /**
     * Any parse failure returns 0: null, "" and "1.5" all give 0, while "12" gives 12.
     */
    public int getBid_floor() {
        try {
            return Integer.parseInt(bid_floor);
        } catch (Exception e) {
        }
        return 0;
    }

    public String getBid_id() {
        return this.bid_id;
    }

    public int getCc_m() {
        return cc_m;
    }

    public String getCode_id() {
        return this.code_id;
    }

    public String getCustom_info() {
        return this.custom_info;
    }

    public String getFinal_url() {
        return this.final_url;
    }

    public String getImp_id() {
        return this.imp_id;
    }

    public long getLoadTs() {
        return loadTs;
    }

    public String getLog_id() {
        return this.log_id;
    }

    public int getPrice() {
        try {
            return Integer.parseInt(price);
        } catch (Exception e) {
        }
        return 0;
    }

    public int getclick_t() {
        return clickType;
    }

    public int getinter_t() {
        return interactiveType;
    }

    public int getm_t() {
        return materialType;
    }

    public String getuclick_t() {
        return userClickType;
    }

    @Override
    public boolean isAcTypeBlock() {
        // When the switch is off, every event is blocked regardless of the list.
        if (!AcTypeSwitch.isEnabled()) { //关闭开关：直接拦截
            return true;
        }
        //打开开关：以下为Appsettings里的ActypeList
        List<Integer> acTypeList = AppSettings.getInstance().getAcTypeBlockList();
        for (Integer acType : acTypeList) {
            // Compares the ac type string with each list entry's decimal text, so ac type "3"
            // matches entry 3.
            if (getAc_type().equals(String.valueOf(acType))) {
                return true;
            }
        }

        return false;
    }

    public void setAd_id(String str) {
        this.ad_id = str;
    }

    public void setAdm_id(String str) {
        this.adm_id = str;
    }

    public void setBid_floor(String str) {
        this.bid_floor = str;
    }

    public void setBid_id(String str) {
        this.bid_id = str;
    }

    public void setCode_id(String str) {
        this.code_id = str;
    }

    public void setCustom_info(String str) {
        this.custom_info = str;
    }

    public void setFinal_url(String str) {
        this.final_url = str;
    }

    public void setImp_id(String str) {
        this.imp_id = str;
    }

    public void setLoadTs(long loadTs) {
        this.loadTs = loadTs;
    }

    public void setLog_id(String str) {
        this.log_id = str;
    }

    public void setPrice(String str) {
        this.price = str;
    }

    @Override
    public String toJsonString(Map<String, Object> except) {
        // When isMapException is false, the base JSON is returned unchanged and no ad fields are
        // added.
        if (!isMapException(except)) {
            return super.toJsonString(except);
        }
        // Parses the base JSON and then adds each key only when the except map has no non-null
        // value for it.
        JSONTokener tokener = new JSONTokener(super.toJsonString(except));
        try {
            JSONObject jsonObject = new JSONObject(tokener);
            if (except.get("ad_type") == null) {
                jsonObject.put("ad_type", getAd_type());
            }
            if (except.get("load_id") == null) {
                jsonObject.put("load_id", getLoad_id());
            }
            if (except.get("advid") == null) {
                jsonObject.put("advid", getadvid());
            }
            if (except.get("code_id") == null) {
                jsonObject.put("code_id", getCode_id());
            }
            if (except.get("imp_id") == null) {
                // org.json's put with a null value removes the key, so unset string fields are
                // left out of the output.
                jsonObject.put("imp_id", this.imp_id);
            }
            if (except.get("loadTs") == null && loadTs > 0) {
                jsonObject.put("loadTs", loadTs);
            }
            if (except.get("price") == null) {
                // The raw price string is sent as is, whereas bid_floor is sent parsed: with "abc"
                // in both, price is "abc" and bid_floor is 0.
                jsonObject.put("price", this.price);
            }
            if (except.get("_user_id") == null) {
                jsonObject.put("_user_id", getSDK_User_id());
            }
            if (except.get("bid_floor") == null) {
                jsonObject.put("bid_floor", getBid_floor());
            }
            if (except.get("bid_id") == null) {
                jsonObject.put("bid_id", this.bid_id);
            }
            if (except.get("ad_id") == null) {
                jsonObject.put("ad_id", this.ad_id);
            }
            if (except.get("custom_info") == null) {
                jsonObject.put("custom_info", getCustom_info());
            }
            if (except.get("s_id") == null) {
                jsonObject.put("s_id", gets_id());
            }
            if (except.get("accid") == null) {
                jsonObject.put("accid", getaccid());
            }
            if (except.get("cc_m") == null && getCc_m() > 0) {
                jsonObject.put("cc_m", getCc_m());
            }
            if (except.get("log_id") == null) {
                jsonObject.put("log_id", getLog_id());
            }
            if (except.get("inter_t") == null) {
                jsonObject.put("inter_t", getinter_t());
            }
            if (except.get("m_t") == null) {
                jsonObject.put("m_t", getm_t());
            }
            if (except.get("click_t") == null) {
                jsonObject.put("click_t", getclick_t());
            }
            if (except.get("adm_id") == null) {
                jsonObject.put("adm_id", getAdm_id());
            }
            // Written only when userClickType is non-empty.
            if (except.get("uclick_t") == null && !TextUtils.isEmpty(userClickType)) {
                jsonObject.put("uclick_t", userClickType);
            }

            return jsonObject.toString();
        } catch (Exception e) {
            // If parsing or adding a field fails, the base JSON without ad fields is returned.
            return super.toJsonString(except);
        }
    }
}

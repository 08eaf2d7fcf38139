/*
 * Checks how PointAd and PointAdPrivacy serialise to JSON, fall back to the SDK app id, and decide
 * ac_type blocking. These depend on the process-wide AcTypeSwitch, AppSettings and SdkConfig
 * singletons. Because those singletons outlive a test, reset runs after each one: it re-enables
 * the switch, empties the block list and clears the SDK app id.
 */
package com.qualavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmelor.AcTypeSwitch;
import com.qualavan.base.models.point.PointAd;
import com.qualavan.base.models.point.PointAdPrivacy;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointAdTest {

    @After
    public void reset() {
        AcTypeSwitch.setEnabled(true);
        AppSettings.getInstance().setAcTypeBlockList(Collections.emptyList());
        SdkConfig.getInstance().setAppId(null);
    }

    @Test
    public void jsonHoldsBaseAndAdFieldsLessExcept() throws Exception {
        SdkConfig.getInstance().setAppId("sdk-app");
        PointAd ad = new PointAd();
        ad.ac_type = "7";
        ad.ad_type = "splash";
        ad.setPrice("15");
        ad.setBid_floor("12.5");
        ad.cc_m = 2;
        JSONObject json = new JSONObject(ad.toJsonString(new HashMap<>()));
        assertEquals("7", json.getString("ac_type"));
        assertEquals("sdk-app", json.getString("app_id"));
        assertEquals("splash", json.getString("ad_type"));
        assertEquals("15", json.getString("price"));
        assertEquals(0, json.getInt("bid_floor"));
        assertEquals(2, json.getInt("cc_m"));
        assertFalse(json.has("loadTs"));
        assertFalse(json.has("imp_id"));
        assertFalse(json.has("uclick_t"));

        ad.setLoadTs(99);
        // A cc_m of 0 is left out of the JSON, as the cc_m assertion below shows.
        ad.cc_m = 0;
        Map<String, Object> except = new HashMap<>();
        except.put("price", 1);
        except.put("ac_type", 1);
        // Only keys with a non-null value exclude a field: ad_type, mapped to null, is still
        // written.
        except.put("ad_type", null);
        json = new JSONObject(ad.toJsonString(except));
        assertEquals(99, json.getLong("loadTs"));
        assertEquals("splash", json.getString("ad_type"));
        assertFalse(json.has("price"));
        assertFalse(json.has("ac_type"));
        assertFalse(json.has("cc_m"));
        // Without an except map only the base fields are written.
        json = new JSONObject(ad.toJsonString(null));
        assertEquals(2, json.length());

        PointAdPrivacy privacy = new PointAdPrivacy();
        privacy.ac_type = "8";
        // PointAdPrivacy applies the except map to base fields too, so app_id is dropped.
        json = new JSONObject(privacy.toJsonString(Collections.singletonMap("app_id", 1)));
        assertEquals("8", json.getString("ac_type"));
        assertFalse(json.has("app_id"));
    }

    @Test
    public void appIdFallsBackToSdkAppId() {
        SdkConfig.getInstance().setAppId("sdk-app");
        PointAd ad = new PointAd();
        // An empty own appId counts as unset and falls back to the SdkConfig id. A new
        // PointAdPrivacy, which sets no own id, gets the SDK id as well.
        ad.appId = "";
        assertEquals("sdk-app", ad.appId());
        ad.appId = "own";
        assertEquals("own", ad.appId());
        assertEquals("sdk-app", new PointAdPrivacy().appId());
    }

    @Test
    public void acTypeBlockFollowsSwitchAndList() {
        PointAd ad = new PointAd();
        PointAdPrivacy privacy = new PointAdPrivacy();
        ad.ac_type = privacy.ac_type = "4";
        // With the switch off, ac_type 4 counts as blocked for both types even though no block
        // list is set.
        AcTypeSwitch.setEnabled(false);
        assertTrue(ad.isAcTypeBlock());
        assertTrue(privacy.isAcTypeBlock());

        AcTypeSwitch.setEnabled(true);
        // With the switch on, blocking follows the integer list: 4 is not in [3, 5], while 3 is.
        AppSettings.getInstance().setAcTypeBlockList(Arrays.asList(3, 5));
        assertFalse(ad.isAcTypeBlock());
        assertFalse(privacy.isAcTypeBlock());
        ad.ac_type = privacy.ac_type = "3";
        assertTrue(ad.isAcTypeBlock());
        assertTrue(privacy.isAcTypeBlock());
        // "03" is not blocked although it reads as 3, so ac_type is matched as written rather than
        // as a parsed number.
        ad.ac_type = "03";
        assertFalse(ad.isAcTypeBlock());
    }
}

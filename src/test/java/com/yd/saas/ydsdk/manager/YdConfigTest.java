package com.yd.saas.ydsdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yd.saas.base.bean.CustomLocation;
import com.yd.saas.base.manager.AdPersonalizedManager;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;
import com.yd.saas.config.utils.OaidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YdConfigTest {

    @Test
    public void initCopiesTheConfigOncePerProcess() {
        ReflectionHelpers.setStaticField(YdConfig.class, "isInit", false);
        Application app = RuntimeEnvironment.getApplication();
        CustomLocation location = new CustomLocation();
        YdParamConfig config = new YdParamConfig.Builder().setCanUseIMEI(false).setCanUseSensor(false)
                .setCanUseOaid(false).setCustomOAID("oaid-1").setCustomIMEI("imei-1")
                .setCustomUserAgent("ua-1").setCustomLocation(location).build();
        YdConfig.getInstance().init(app, "app-1", "sampleapp", config, true);

        assertTrue(YdConfig.isInit());
        assertEquals("app-1", DeviceUtil.appId);
        assertEquals("sampleapp", DeviceUtil.channelId);
        assertFalse(DeviceUtil.isCanUseIMEI);
        assertTrue(DeviceUtil.isCanUseIP);
        assertFalse(DeviceUtil.deviceHasAccelerometerSensor);
        assertEquals("imei-1", DeviceUtil.deviceImei);
        assertTrue(DeviceUtil.isGetImei);
        assertEquals("ua-1", DeviceUtil.userAgent);
        assertSame(location, DeviceUtil.customLocation);
        assertFalse(OaidUtils.isCanUseOAID);
        assertEquals("oaid-1", OaidUtils.getOaid());
        assertTrue(LogcatUtil.isDebug);

        YdConfig.getInstance().init(app, "app-2");
        assertEquals("app-1", DeviceUtil.appId);
    }

    @Test
    public void settersDoWhatTheirCommentsSay() {
        YdConfig config = YdConfig.getInstance();
        config.disableAppListAccess(31, 37);
        assertTrue(config.hasDisableAppListAccess());
        assertFalse(config.isAppListAccessEnabled(31));
        assertTrue(config.isAppListAccessEnabled(5));
        config.disableAppListAccess();
        assertFalse(config.hasDisableAppListAccess());

        CustomLocation location = new CustomLocation();
        config.setCustomLocation(location);
        assertSame(location, DeviceUtil.customLocation);
        config.setCustomMap(Map.of("a", 1));
        config.setCustomMap(null);
        assertEquals(Map.of("a", 1), DeviceUtil.customMap);
        config.setCustomMap(Map.of());
        assertTrue(DeviceUtil.customMap.isEmpty());

        config.setPersonalizedState(false);
        assertFalse(AdPersonalizedManager.isPersonalized);
        config.setEnableCollectAppInstallStatus(false);
        assertFalse(DeviceUtil.enableCollectAppInstallStatus);
        config.setUserExt("ext");
        config.setUserExt("");
        assertEquals("ext", DeviceUtil.userExt);
    }
}

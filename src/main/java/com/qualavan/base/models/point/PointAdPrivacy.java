/*
 * Privacy-variant event entity built on the GDPR base. It uses the same device context and the
 * same ac-type blocking rule as the ad event, but always takes its app id from the SDK
 * configuration.
 */
package com.qualavan.base.models.point;

import com.lanmelor.AcTypeSwitch;
import com.lanmelor.DeviceContext;
import com.lanmelor.DeviceContextManager;
import com.qualavan.AppSettings;
import com.qualavan.SdkConfig;
import com.qualavan.share.common.mta.PointEntityGdpr;

import java.util.List;

public class PointAdPrivacy extends PointEntityGdpr {
    @Override
    public DeviceContext getDeviceContext() {
        return DeviceContextManager.getInstance().getDeviceContext();
    }

    @Override
    public String appId() {
        return SdkConfig.getInstance().getAppId();
    }

    @Override
    public boolean isAcTypeBlock() {
        // With the switch off, every event is blocked; otherwise only ac types in the block list
        // are blocked.
        if (!AcTypeSwitch.isEnabled()) { //关闭开关：直接拦截
            return true;
        }
        //打开开关：以下为Appsettings里的ActypeList
        List<Integer> acTypeList = AppSettings.getInstance().getAcTypeBlockList();
        for (Integer acType : acTypeList) {
            if (getAc_type().equals(String.valueOf(acType))) {
                return true;
            }
        }

        return false;
    }
}

package com.yd.saas.base.bean;

/**
 * A location the app supplies in place of the device's; kept in DeviceUtil.customLocation.
 */
public class CustomLocation {
}

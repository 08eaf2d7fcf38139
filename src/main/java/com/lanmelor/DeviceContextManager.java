/*
 * Eager singleton: the instance and its DeviceContext are created when the class loads, so every
 * caller gets the same DeviceContext object.
 */
package com.lanmelor;

/**
 * Holds the one DeviceContext of this process.
 */
public final class DeviceContextManager {

    private static final DeviceContextManager INSTANCE = new DeviceContextManager();

    private final DeviceContext deviceContext = new DeviceContext();

    public static DeviceContextManager getInstance() {
        return INSTANCE;
    }

    public DeviceContext getDeviceContext() {
        return deviceContext;
    }
}

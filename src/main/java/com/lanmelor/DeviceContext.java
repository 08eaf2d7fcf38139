package com.lanmelor;

/**
 * The device that tracking points are reported from.
 */
public final class DeviceContext {
}

package com.lanmelor;

/**
 * Base of the ad platforms; it holds nothing yet.
 */
public class AdPlatformBase {
}

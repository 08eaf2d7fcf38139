/*
 * Declares an empty abstract subclass of AdPlatformBase that adds no members.
 */
package com.lanmelor;

public abstract class BaseAdPlatform extends AdPlatformBase {
}

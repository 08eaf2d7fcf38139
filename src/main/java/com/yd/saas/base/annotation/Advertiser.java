package com.yd.saas.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The ad network an adapter serves: the advertiser id of the YD server's sources (31 XF, 37 DM)
 * and the network SDK class it drives.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Advertiser {
    int value();

    Class<?> keyClass();
}

package com.yd.saas.common.util.feature;

/**
 * A native material's size; no network this app runs gives one.
 */
public class Size {
}

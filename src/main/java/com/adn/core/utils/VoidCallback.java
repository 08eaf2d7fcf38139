/*
 * A callback with no arguments and no result, run by exec.
 */
package com.adn.core.utils;

public interface VoidCallback {
    void exec();
}

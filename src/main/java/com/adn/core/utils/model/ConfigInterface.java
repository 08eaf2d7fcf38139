package com.adn.core.utils.model;

/**
 * Gets the platform config of a slot, or why there is none.
 */
public interface ConfigInterface {
    void callAdConfig(AdPlatform adPlatform);

    void callError(String message);
}

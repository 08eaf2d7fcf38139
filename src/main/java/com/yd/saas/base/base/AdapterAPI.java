package com.yd.saas.base.base;

import android.app.Activity;

/**
 * The service type of the network adapters; AdapterManager loads them with java.util.ServiceLoader.
 */
public interface AdapterAPI {
    /** Loads the adapter's ad for its source. */
    void handle(Activity activity);

    void destroy();
}

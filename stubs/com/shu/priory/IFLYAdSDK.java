// Stand-in for the iFLYTEK ad SDK (com.shu.priory, not on a registry): its process-wide setup.
// Ads load only once it was initialised.
package com.shu.priory;

import android.content.Context;

public final class IFLYAdSDK {
    static boolean initialized;

    private IFLYAdSDK() {
    }

    public static void init(Context context) {
        initialized = true;
    }
}

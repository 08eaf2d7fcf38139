// Stand-in for the iFLYTEK ad SDK (com.shu.priory, not on a registry): a load error.
package com.shu.priory.config;

public class AdError {
    private final int code;
    private final String description;

    public AdError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorDescription() {
        return description;
    }
}

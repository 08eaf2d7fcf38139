package com.qualavan;

import java.util.Collections;
import java.util.List;

/**
 * The SDK's app-wide settings.
 */
public final class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    private volatile List<Integer> acTypeBlockList = Collections.emptyList();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    /** The ac_type values whose points are blocked while AcTypeSwitch is on. */
    public List<Integer> getAcTypeBlockList() {
        return acTypeBlockList;
    }

    public void setAcTypeBlockList(List<Integer> acTypeBlockList) {
        this.acTypeBlockList = acTypeBlockList;
    }
}

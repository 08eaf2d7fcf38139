// Stand-in for vivo's push SDK UPSNotificationMessage (push SDK, not rebuilt): a tapped notification.
package com.vivo.push.model;

import java.util.Map;

public class UPSNotificationMessage {
    private final String skipContent;
    private final Map<String, String> params;

    public UPSNotificationMessage(String skipContent, Map<String, String> params) {
        this.skipContent = skipContent;
        this.params = params;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public Map<String, String> getParams() {
        return params;
    }
}

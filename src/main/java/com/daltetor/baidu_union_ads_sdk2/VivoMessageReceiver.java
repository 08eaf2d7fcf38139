/*
 * Forwards vivo push receiver callbacks to VendorPushFacade after the superclass handling runs:
 * non-empty reg ids become tokens, pass-through messages "received" events and notification clicks
 * "clicked" events, each with the message params as extras.
 */
package com.daltetor.baidu_union_ads_sdk2;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {
        super.onReceiveRegId(context, regId);
        if (regId != null && !regId.isEmpty()) {
            VendorPushFacade.emitToken("VIVO", regId);
        }
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        super.onTransmissionMessage(context, message);
        if (message == null) {
            return;
        }
        VendorPushFacade.emitEvent(
                context,
                "VIVO",
                "received",
                message.getMessage(),
                message.getParams()
        );
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        super.onNotificationMessageClicked(context, message);
        if (message == null) {
            return;
        }
        // The click's payload is its skip content, not a message body; with no callback set, the
        // facade caches it for consumeInitialEvent.
        VendorPushFacade.emitEvent(
                context,
                "VIVO",
                "clicked",
                message.getSkipContent(),
                message.getParams()
        );
    }
}

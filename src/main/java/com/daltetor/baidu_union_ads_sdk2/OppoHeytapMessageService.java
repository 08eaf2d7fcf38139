/*
 * Receives OPPO data messages through the base callback service and calls the base handler with
 * the given context. It then forwards the content of each non-null message to VendorPushFacade as
 * an "OPPO" "received" event with no data map.
 */
package com.daltetor.baidu_union_ads_sdk2;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

public class OppoHeytapMessageService extends DataMessageCallbackService {
    @Override
    public void processMessage(android.content.Context context, DataMessage message) {
        super.processMessage(context, message);
        if (message == null) {
            return;
        }
        VendorPushFacade.emitEvent(
                context,
                "OPPO",
                "received",
                message.getContent(),
                null
        );
    }
}

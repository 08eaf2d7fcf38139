/*
 * Handles OPPO data messages through the compatible callback service. The base handler gets the
 * application context, while VendorPushFacade.emitEvent gets the context as passed. Each non-null
 * message's content is forwarded as an "OPPO" "received" event with a null map.
 */
package com.daltetor.baidu_union_ads_sdk2;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

public class OppoMessageService extends CompatibleDataMessageCallbackService {
    @Override
    public void processMessage(android.content.Context context, DataMessage message) {
        super.processMessage(context.getApplicationContext(), message);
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

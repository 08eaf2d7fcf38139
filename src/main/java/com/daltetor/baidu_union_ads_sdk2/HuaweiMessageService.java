/*
 * Receives Huawei push callbacks and lets the base service handle each one first. It then forwards
 * each non-null message, with its data string and data map, as a "received" event, and each
 * non-empty new token, to VendorPushFacade under the platform name "HUAWEI".
 */
package com.daltetor.baidu_union_ads_sdk2;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

public class HuaweiMessageService extends HmsMessageService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message == null) {
            return;
        }
        VendorPushFacade.emitEvent(
                this,
                "HUAWEI",
                "received",
                message.getData(),
                message.getDataOfMap()
        );
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        if (token == null || token.isEmpty()) {
            return;
        }
        VendorPushFacade.emitToken("HUAWEI", token);
    }
}

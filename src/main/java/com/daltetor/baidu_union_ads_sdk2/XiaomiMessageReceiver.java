/*
 * Forwards Xiaomi push receiver callbacks to VendorPushFacade: register command results become a
 * token or an error, arrived notifications and pass-through messages "received" events, and
 * notification clicks "clicked" events, each with the content as payload and the extra map as
 * extras.
 */
package com.daltetor.baidu_union_ads_sdk2;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiMessageReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Only the register command is handled. The token is its first argument, success needs
        // result code 0 and a non-empty token, and result code 70 reports "register_70".
        if (message == null || !"register".equals(message.getCommand())) {
            return;
        }
        List<String> arguments = message.getCommandArguments();
        String token = arguments == null || arguments.isEmpty() ? null : arguments.get(0);
        if (message.getResultCode() == 0L && token != null && !token.isEmpty()) {
            VendorPushFacade.emitToken("XIAOMI", token);
            return;
        }
        VendorPushFacade.emitError("XIAOMI", "register_" + message.getResultCode());
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        emit(context, message, "received");
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        emit(context, message, "clicked");
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        emit(context, message, "received");
    }

    /**
     * A null message is ignored; each event type shares this one mapping into emitEvent.
     */
    private void emit(Context context, MiPushMessage message, String eventType) {
        if (message == null) {
            return;
        }
        VendorPushFacade.emitEvent(
                context,
                "XIAOMI",
                eventType,
                message.getContent(),
                message.getExtra()
        );
    }
}

/*
 * Sends one JSON report per aggregated-request event to the report endpoint through DMAdSdk.post.
 * Both public methods log the message with the code id appended and share post(). A non-null
 * winner adds its channel name, its price and the milliseconds since startTiming. If startTiming
 * has not run, cost is measured from 0 and comes out as the current epoch time.
 */
package com.bririvan.sdk.report;

import android.content.Context;

import com.bririvan.sdk.aggregate.AggregateChannel;
import com.bririvan.sdk.bid.BidResult;
import com.bririvan.sdk.log.Logger;
import com.bririvan.sdk.platform.DMAdSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Posts an aggregated request's events to the DM server (POST report): the event code, the code
 * id and the channel names; the win adds the channel, its price and the ms since startTiming().
 */
public class AggregateReporter {
    private final Context context;
    private final List<AggregateChannel> channels;
    private final String tag;
    /**
     * Epoch ms; stays 0 until startTiming is called.
     */
    private long startTime;

    public AggregateReporter(Context context, List<AggregateChannel> channels, String tag) {
        this.context = context;
        this.channels = channels;
        this.tag = tag;
    }

    public void startTiming() {
        startTime = System.currentTimeMillis();
    }

    public void reportEvent(int event, String codeId, String msg) {
        // msg is a prefix: the code id is appended directly, with no separator.
        Logger.debug(msg + codeId);
        post(event, codeId, null);
    }

    public void reportWin(int event, String codeId, BidResult win, String msg) {
        Logger.debug(msg + codeId);
        post(event, codeId, win);
    }

    private void post(int event, String codeId, BidResult win) {
        try {
            JSONArray names = new JSONArray();
            // Every configured channel is listed, in list order, whatever the event.
            for (AggregateChannel channel : channels) {
                names.put(channel.getChannelName());
            }
            JSONObject body = new JSONObject().put("event", event).put("code_id", codeId).put("channels", names);
            if (win != null) {
                body.put("channel", win.getChannel().getChannelName())
                        .put("price", win.getBidInfo().price)
                        .put("cost", System.currentTimeMillis() - startTime);
            }
            DMAdSdk.post(context, "report", body);
        } catch (JSONException e) {
            // A JSONException drops the report and is logged with the tag.
            Logger.error(tag + "上报失败: " + e);
        }
    }
}

package com.bririvan.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.bririvan.sdk.aggregate.AggregateChannel;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.log.Logger;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.splash.SplashAggregator;
import com.bririvan.sdk.thread.ThreadPoolManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The DM ad SDK. Template ads come from the DM server whose base URL is the manifest meta-data
 * com.bririvan.sdk.SERVER_URL (GET ad/{codeId}); the splash runs SplashAggregator over the code
 * id's channels (GET channels/{codeId}). Requests run in the background; listeners are called on
 * the main looper.
 */
public class DMAdSdk {
    private static final DMAdSdk INSTANCE = new DMAdSdk();
    private String appId;

    public static DMAdSdk getInstance() {
        return INSTANCE;
    }

    /** Called once by the host; the app id goes with every report to the DM server. */
    public void init(String appId) {
        this.appId = appId;
    }

    public void loadBannerAdTemplate(Activity activity, DMAdConfig config, DMLoadTemplateAdListener listener) {
        loadAd(activity, config, listener::onSuccess, listener::onFailed);
    }

    public void loadInteractionAdTemplate(Activity activity, DMAdConfig config, DMLoadTemplateAdListener listener) {
        loadAd(activity, config, listener::onSuccess, listener::onFailed);
    }

    /** The reward video renders on its own once loaded. */
    public void loadRewardVideoAdTemplate(Activity activity, DMAdConfig config, DMRewardAdListener listener) {
        loadAd(activity, config, ad -> {
            listener.onLoadSuccess(ad);
            ad.setTemplateAdListener(DMTemplateAd.renderListener(() -> listener.onRenderSuccess(ad), listener::onRenderFail));
            ad.startRender();
        }, listener::onLoadFail);
    }

    /** Channels marked "min_price" by the server are held to the aggregator's price floor. */
    public void loadSplashAdTemplate(Activity activity, DMAdConfig config, DMSplashAdListener listener) {
        DMSplashAdListener onMain = new DMSplashAdListener() {
            @Override
            public void onLoadSuccess(DMTemplateAd ad) {
                onMain(() -> listener.onLoadSuccess(ad));
            }

            @Override
            public void onLoadFail(int code, String message) {
                onMain(() -> listener.onLoadFail(code, message));
            }

            @Override
            public void onRenderSuccess(DMTemplateAd ad) {
                onMain(() -> listener.onRenderSuccess(ad));
            }

            @Override
            public void onRenderFail(int code, String message) {
                onMain(() -> listener.onRenderFail(code, message));
            }
        };
        ThreadPoolManager.getExecutor().execute(() -> {
            SplashAggregator aggregator = new SplashAggregator();
            List<AggregateChannel> channels = new ArrayList<>();
            try {
                JSONArray list = get(activity, "channels/" + config.getCodeId()).getJSONArray("channels");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject channel = list.getJSONObject(i);
                    channels.add(new AggregateChannel(channel.getString("name")));
                    if (channel.optBoolean("min_price")) {
                        aggregator.minPriceChannels.add(channel.getString("name"));
                    }
                }
            } catch (Exception e) {
                onMain.onLoadFail(-5001, "渠道请求失败: " + e);
                return;
            }
            aggregator.loadAds(activity, config, channels, onMain);
        });
    }

    private void loadAd(Activity activity, DMAdConfig config, Consumer<DMTemplateAd> onAd,
            BiConsumer<Integer, String> onFail) {
        ThreadPoolManager.getExecutor().execute(() -> {
            try {
                DMTemplateAd ad = new DMTemplateAd(activity, config, get(activity, "ad/" + config.getCodeId()));
                onMain(() -> onAd.accept(ad));
            } catch (Exception e) {
                onMain(() -> onFail.accept(-5001, "广告请求失败: " + e));
            }
        });
    }

    public static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** {@code path} resolved against the DM server's base URL; absolute URLs stay as they are. */
    public static URL url(Context context, String path) throws Exception {
        String base = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("com.bririvan.sdk.SERVER_URL");
        return new URL(new URL(base), path);
    }

    /** GETs a JSON object from the DM server, on the calling thread. */
    public static JSONObject get(Context context, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url(context, path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** POSTs a report with the app id to the DM server, in the background. */
    public static void post(Context context, String path, JSONObject body) {
        ThreadPoolManager.getExecutor().execute(() -> {
            try {
                body.put("app_id", INSTANCE.appId);
                HttpURLConnection connection = (HttpURLConnection) url(context, path).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                connection.getResponseCode();
            } catch (Exception e) {
                Logger.error("上报失败 " + path + ": " + e);
            }
        });
    }
}

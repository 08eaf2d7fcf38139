/*
 * Performs GET requests against a base URL read from the app manifest. setContext must run before
 * get, since get builds the address from baseUrl. Each get starts a new thread, reads the body as
 * UTF-8 JSON and posts the outcome to the main thread through DeviceUtil.postUI.
 */
package com.yd.saas.config.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.LogcatUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;

/**
 * Reaches the YD server, whose base URL is the manifest meta-data SERVER_URL. Requests run on a
 * background thread; the answer comes back on the main looper.
 */
public final class ResponseCall {
    public static final String SERVER_URL = "com.yd.saas.SERVER_URL";
    public static final int ERROR_SERVER = 1001;
    /**
     * This is set only by setContext, and stays unset when the manifest has no meta-data or the
     * package lookup fails.
     */
    private static String baseUrl;

    private ResponseCall() {
    }

    public static void setContext(Context context) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            baseUrl = meta == null ? null : meta.getString(SERVER_URL);
        } catch (PackageManager.NameNotFoundException e) {
            LogcatUtil.debug(e);
        }
    }

    /** GETs {base}path; the answer is the JSON, or null and the error. */
    public static void get(String path, BiConsumer<JSONObject, YdError> answer) {
        new Thread(() -> {
            JSONObject json = null;
            YdError error = null;
            try {
                // The path is appended as-is, so it must carry any separator the base URL lacks.
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                if (DeviceUtil.userAgent != null) {
                    connection.setRequestProperty("User-Agent", DeviceUtil.userAgent);
                }
                // Any status other than 200 becomes an IOException, so it takes the same error
                // path as a network or JSON failure.
                if (connection.getResponseCode() != 200) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
                }
                try (InputStream in = connection.getInputStream()) {
                    json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                // Every caught failure, including a malformed body, is reported with code
                // ERROR_SERVER and the exception's text.
                error = YdError.create(ERROR_SERVER, String.valueOf(e));
            }
            // These are effectively-final copies so the lambda posted to the main thread can
            // capture them.
            JSONObject result = json;
            YdError failure = error;
            DeviceUtil.postUI(() -> answer.accept(result, failure));
        }, "yd-http").start();
    }
}

/*
 * Every call starts its own thread named adn-http, and no failure reaches the caller as an
 * exception: a failed GET answers null and a failed POST is only logged through SDKLogUtil. The
 * one static main-looper handler carries every GET answer back to the UI thread.
 */
package com.adn.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/**
 * How the Mango SDK and its SSP reach their servers: base URLs from manifest meta-data, JSON GETs
 * on a background thread answered on the main looper, and POSTs whose answer nobody waits for.
 */
public final class Http {
    /**
     * Built once on the main looper, so every answer lands on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Http() {
    }

    /**
     * Returns null when the package lookup fails, the manifest has no meta-data, or the key is
     * absent.
     */
    public static String baseUrl(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The answer gets the JSON, or null when the server fails or has none. */
    public static void get(String url, Consumer<JSONObject> answer) {
        new Thread(() -> {
            JSONObject json = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200 leaves json null, so the answer gets null just as it
                // does after an exception.
                if (connection.getResponseCode() == 200) {
                    try (InputStream in = connection.getInputStream()) {
                        // Reads the whole body before parsing it; a body that is not a JSON object
                        // throws, is logged, and leaves null.
                        json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                }
            } catch (Exception e) {
                SDKLogUtil.d("Http", url + ": " + e);
            }
            // Copied to a final local because json is reassigned above and the lambda can only
            // capture effectively final variables.
            JSONObject result = json;
            // The answer runs on the main thread whether or not the request succeeded.
            MAIN.post(() -> answer.accept(result));
        }, "adn-http").start();
    }

    public static void post(String url, String body) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                // Reading the response code makes the request complete; the code itself is
                // discarded.
                connection.getResponseCode();
            } catch (Exception e) {
                SDKLogUtil.d("Http", url + ": " + e);
            }
        }, "adn-http").start();
    }
}

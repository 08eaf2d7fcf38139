package io.flutter.plugins;

import androidx.annotation.NonNull;

import com.lanmelor.MangoAdsPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's plugins, as the Flutter tool lists them; FlutterActivity.configureFlutterEngine
 * registers them with the engine.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new MangoAdsPlugin());
    }
}

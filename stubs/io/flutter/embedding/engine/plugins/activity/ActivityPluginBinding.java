// Stand-in for the Flutter embedding's ActivityPluginBinding (Flutter host, not rebuilt).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}

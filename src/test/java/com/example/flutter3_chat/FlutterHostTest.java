package com.example.flutter3_chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlutterHostTest {
    @Test
    public void smoke() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine e = new FlutterEngine(a);
        new MethodChannel(e.getDartExecutor().getBinaryMessenger(), "x").setMethodCallHandler((c, r) -> r.success(c.argument("k")));
        Object[] got = new Object[1];
        e.getDartExecutor().getBinaryMessenger().send("x", "m", java.util.Map.of("k", 3), new MethodChannel.Result() {
            public void success(Object o) { got[0] = o; }
            public void error(String c, String m, Object d) { }
            public void notImplemented() { }
        });
        assertEquals(3, got[0]);
    }
}

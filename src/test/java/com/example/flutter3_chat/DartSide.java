package com.example.flutter3_chat;

import com.yd.saas.YdTests;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/** Plays the Dart side of an activity's Flutter engine: sends calls, records the platform's invokeMethod calls. */
public final class DartSide {
    public final FlutterActivity activity;
    private final BinaryMessenger messenger;
    private final Map<String, List<MethodCall>> invoked = new HashMap<>();

    /** Records the platform's calls on each of {@code channels}. */
    public DartSide(FlutterActivity activity, String... channels) {
        this.activity = activity;
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        for (String channel : channels) {
            List<MethodCall> calls = new ArrayList<>();
            invoked.put(channel, calls);
            messenger.setDartHandler(channel, (call, result) -> calls.add(call));
        }
    }

    /** Launches the activity under Robolectric and plays its Dart side. */
    public static DartSide launch(Class<? extends FlutterActivity> activity, String... channels) {
        return new DartSide(Robolectric.buildActivity(activity).setup().get(), channels);
    }

    /** Sends a call and returns at once; the reply fills in later. */
    public Reply send(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        messenger.send(channel, method, arguments, reply);
        return reply;
    }

    /** Sends a call and runs the main looper until the reply arrives. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = send(channel, method, arguments);
        YdTests.await(() -> reply.done);
        return reply;
    }

    /** The platform's calls on a channel not yet taken. */
    public List<MethodCall> invoked(String channel) {
        return invoked.get(channel);
    }

    /** Runs the main looper until the platform calls {@code method}; takes that call, returns its arguments. */
    public Map<?, ?> awaitInvoke(String channel, String method) {
        List<MethodCall> calls = invoked.get(channel);
        YdTests.await(() -> calls.stream().anyMatch(c -> c.method.equals(method)));
        MethodCall call = calls.stream().filter(c -> c.method.equals(method)).findFirst().get();
        calls.remove(call);
        return (Map<?, ?>) call.arguments;
    }

    /** A reply to one call: success value, error code, or notImplemented. */
    public static final class Reply implements MethodChannel.Result {
        public boolean done;
        public boolean notImplemented;
        public Object value;
        public String errorCode;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
            value = message;
            done = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = done = true;
        }

        @Override
        public String toString() {
            return notImplemented ? "notImplemented" : errorCode != null ? "error " + errorCode + ": " + value : "success " + value;
        }
    }
}

/*
 * Turns accelerometer readings into shake events. startListening registers this object at UI rate.
 * Each reading's magnitude minus standard gravity is compared to the threshold from setAddGravity,
 * and every reading above it updates the public current* fields and calls the listener.
 * stopListening detaches it; until then events keep arriving.
 */
package org.telrarix.ad.sdk.core.control;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and reports a shake when the acceleration beyond gravity passes
 * the ad's grade (m/s²). The current* fields hold the readings of the reported shake.
 */
public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake(SensorEvent event);
    }

    private final SensorManager sensorManager;
    private final OnShakeListener listener;
    /**
     * Zero until set, so any reading stronger than still gravity counts as a shake.
     */
    private float addGravity;
    public float currentAccX;
    public float currentAccY;
    public float currentAccZ;

    public ShakeDetector(Context context, OnShakeListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    public void setAddGravity(float addGravity) {
        this.addGravity = addGravity;
    }

    public void startListening() {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer no listener is registered and no shake is ever reported.
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Example: readings (3, 4, 12) give a magnitude of 13, minus 9.80665 is about 3.19, a
        // shake when the grade is 3 but not when it is 4.
        double beyondGravity = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        // Every qualifying reading fires again, so one physical shake can be reported several
        // times.
        if (beyondGravity > addGravity) {
            currentAccX = x;
            currentAccY = y;
            currentAccZ = z;
            listener.onShake(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

/*
 * Watches the accelerometer between start() and stop() and passes each qualifying reading to one
 * ShakeHandler. A reading counts only if it falls inside the time window measured from start(),
 * comes at least the interval after the previous shake, and has a strength minus gravity and
 * offset above the larger of the range and speed thresholds. Thresholds come from the setters
 * before start(). Times use uptimeMillis, which does not advance during deep sleep.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Detects a shake of the phone: the acceleration beyond gravity passes the range (m/s²), at least
 * the interval (ms) after the last shake, inside the window from the start delay to the end delay
 * (ms after start; an end delay of 0 keeps the window open).
 */
public class ShakeManager implements SensorEventListener {
    private final SensorManager sensorManager;
    private float shakeOffset;
    private float shakeRange;
    private float shakeSpeed;
    private float shakeInterval;
    private long startDelay;
    private long endDelay;
    private ShakeHandler listener;
    private long startTime;
    private long lastShake;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setShakeOffset(float shakeOffset) {
        this.shakeOffset = shakeOffset;
    }

    public void setShakeRange(float shakeRange) {
        this.shakeRange = shakeRange;
    }

    public void setShakeSpeed(float shakeSpeed) {
        this.shakeSpeed = shakeSpeed;
    }

    public void setShakeInterval(float shakeInterval) {
        this.shakeInterval = shakeInterval;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setEndDelay(long endDelay) {
        this.endDelay = endDelay;
    }

    public void setListener(ShakeHandler listener) {
        this.listener = listener;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        // Resetting to 0 lets the first shake pass the interval check, since now minus 0 is the
        // full uptime.
        lastShake = 0;
        // Without a sensor service or an accelerometer, nothing is registered and no shake is ever
        // reported.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.uptimeMillis();
        long sinceStart = now - startTime;
        // With a start delay of 500, an end delay of 3000 and an interval of 1000, readings are
        // dropped at 400 ms after start, at 3500 ms after start, and within 1000 ms of a shake. An
        // end delay of 0 or less sets no upper bound.
        if (sinceStart < startDelay || (endDelay > 0 && sinceStart > endDelay) || now - lastShake < shakeInterval) {
            return;
        }
        double x = event.values[0];
        double y = event.values[1];
        double z = event.values[2];
        // Magnitude minus standard gravity (about 9.81) minus the offset. For a reading of (3, 4,
        // 12) the length is 13, so with offset 0 it is about 3.19 beyond gravity.
        double beyondGravity = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH - shakeOffset;
        // The threshold is the larger of range and speed. With no listener, no shake is counted
        // and lastShake stays put.
        if (beyondGravity > Math.max(shakeRange, shakeSpeed) && listener != null) {
            // Set before the callback runs, and that callback stops this manager. A later start()
            // resets it.
            lastShake = now;
            listener.onShake(x, y, z);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

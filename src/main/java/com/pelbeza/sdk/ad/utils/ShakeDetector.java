/*
 * Detects a shake from accelerometer or gyroscope readings and calls ShakeListener.onShake once.
 * Readings are sampled at most every 100 ms, and each magnitude is compared with threshold. After
 * requiredCount qualifying samples, the triggered latch is set and the listener is notified.
 * register picks the sensor from mode; unregister detaches it and drops the listener.
 */
package com.pelbeza.sdk.ad.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.pelbeza.sdk.StringFog;

public class ShakeDetector implements SensorEventListener {
    public final Context context;

    /**
     * threshold is in g for the accelerometer (magnitude divided by 9.8) and in raw gyroscope
     * units otherwise.
     */
    private final double threshold;
    private final int requiredCount;

    private long lastSampleTime;
    /**
     * shakeCount is never reset, so qualifying samples need not be consecutive.
     */
    private int shakeCount;

    /**
     * Nothing clears triggered, so a detector notifies at most once.
     */
    private boolean triggered;
    private double peakAcceleration;

    public SensorManager sensorManager = null;

    /**
     * 模式
     */
    public int mode;



    /**
     * Any other mode value makes register find no sensor and return false.
     */
    public static final int MODE_GYROSCOPE = 2;
    public static final int MODE_ACCELEROMETER = 3;
    public ShakeListener listener;

    /**
     * 摇一摇回调
     */
    public interface ShakeListener {
        public void onShake();
    }

    public ShakeDetector(Context context,int mode, double threshold,int requiredCount) {
        this.context = context;
        this.threshold = threshold;
        this.requiredCount = requiredCount;
        this.mode=mode;
    }

    private boolean register() {

        sensorManager = (SensorManager) context.getSystemService(StringFog.a(new byte[]{}, new byte[]{}));

        Sensor sensor = sensorManager != null&&mode== ShakeDetector.MODE_ACCELEROMETER ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) :(sensorManager != null&&mode== ShakeDetector.MODE_GYROSCOPE?sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE):null);

        // SENSOR_DELAY_GAME delivers events faster than the 100 ms sampling, which onSensorChanged
        // throttles.
        return sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    private void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        // The listener is cleared as well, so it must be set again before reuse.
        listener = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (triggered) {
            return;
        }

        long now = System.currentTimeMillis();

        // The first event always passes because lastSampleTime starts at 0.
        if ((now - lastSampleTime) < 100) {
            return;
        }
        lastSampleTime = now;

        float axisX = event.values[0];
        float axisY = event.values[1];
        float axisZ = event.values[2];

        // Z is weighted by half. A flat accelerometer at rest (0, 0, 9.8) gives 4.9, or 0.5 g, not
        // 1 g.
        double root = Math.sqrt(Math.pow(axisX, 2) + Math.pow(axisY, 2) + Math.pow(axisZ*0.5f, 2));
        double acceleration = root;
        if(event.sensor.getType()==Sensor.TYPE_ACCELEROMETER){
            acceleration = root/9.8;
        }


        if (acceleration >= threshold) {
            shakeCount++;
        }

        if (acceleration > peakAcceleration) {
            peakAcceleration = acceleration;
        }

        // Samples count even while listener is null, so a listener set after the count is reached
        // fires on the next sampled event.
        if (listener != null && !triggered && shakeCount >= requiredCount) {
            triggered = true;
            listener.onShake();
        }
    }

    private void setListener(ShakeListener listener) {
        this.listener = listener;
    }


}

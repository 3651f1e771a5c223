/*
 * Detects one shake from the accelerometer, reports it once through ShakeSuccess and vibrates for
 * 500 ms. The listener is registered in the constructor but ignores events until setShow(true);
 * destroy unregisters it. After the first shake fires, all later events are ignored.
 */
package com.yd.saas.s2s.sdk.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeUtils implements SensorEventListener {
    private Context context;
    /**
     * Threshold for the speed score. A positive constructor factor scales it with a floor of 100:
     * for example, 0.2 gives 80, which is raised to 100, and 2 gives 800. Non-positive factors
     * keep 400.
     */
    private double sensitivity = 400;
    private float lastX, lastY, lastZ;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private long lastSampleTime = 0;
    private boolean shakeFired = false;
    private boolean enabled = false;
    private ShakeSuccess shakeListener;

    public ShakeUtils(Context context, ShakeSuccess listener, double s) {
        this.shakeListener = listener;
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        if (s > 0) {
            sensitivity *= s;
            if (sensitivity < 100) {
                sensitivity = 100;
            }
        }
    }

    public void setShow(boolean show) {
        this.enabled = show;
    }

    public void destroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (accelerometer != null) {
            accelerometer = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (shakeFired) {
            return;
        }

        Sensor mySensor = sensorEvent.sensor;

        if (!enabled || mySensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];

        long curTime = System.currentTimeMillis();

        // Samples at most once every 100 ms. On the first sample lastSampleTime is 0, so the
        // elapsed time is huge and the score is near zero.
        if ((curTime - lastSampleTime) > 100) {
            long diffTime = (curTime - lastSampleTime);
            lastSampleTime = curTime;

            // The score is the change in the sum of the three axes, divided by elapsed ms and
            // multiplied by 10000. For example, a change of 5 over 125 ms scores 400, which does
            // not exceed the default threshold.
            float speed = Math.abs(x + y + z - lastX - lastY - lastZ) / diffTime * 10000;

            if (speed > sensitivity && enabled) {
                shakeFired = true;
                shakeListener.onSuccess();
                try {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                } catch (Throwable t) {
                }
            }

            // The last values are updated on every sample, shake or not, so each score compares
            // consecutive samples.
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface ShakeSuccess {
        void onSuccess();
    }
}

/*
 * Detects a shake from accelerometer readings and reports it once to a listener. Building a
 * detector registers it with the sensor service at UI rate. Each onSensorChanged marks the sample
 * as a spike or not, appends it to a ShakeWindow keyed by the event's nanosecond timestamp, and
 * asks the window whether a shake is present. On a hit the window is emptied, the listener is
 * called and the sensor is unregistered, so startDetection must run again to detect another shake.
 * ShakeWindow keeps its samples in a linked list whose nodes are taken from and returned to a
 * NodePool free list.
 */
package com.youdao.sdk.splash;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.youdao.sdk.common.logging.YouDaoLog;

public class ShakeDetector implements SensorEventListener {

    public interface ShakeListener {
        void onShake();
    }

    // 时间窗口配置（250ms~500ms）
    private final static long WINDOW_DURATION = (long) 5 * 100 * 1000000L; // 500ms
    private final static long MIN_SHAKE_DURATION = (long) 25 * 10 * 1000000L; // 250ms

    private final static int SENSOR_RATE = SensorManager.SENSOR_DELAY_UI;

    // 使用加速度平方和与阈值平方比较
    public int shakeThreshold = 11;
    public final ShakeListener listener;
    public SensorManager sensorManager;
    public Sensor accelerometer;

    // 采样时间窗口
    public final ShakeWindow window = new ShakeWindow();

    public ShakeDetector(Context context, ShakeListener listener) {
        this.listener = listener;
        startDetection(context);
    }

    public final void startDetection(Context context) {
        boolean isStarted = registerSensor(
                (SensorManager) context.getSystemService(Context.SENSOR_SERVICE),
                SENSOR_RATE
        );
        YouDaoLog.d("shakeDetector isStarted = " + isStarted);
    }

    public void stopListening() {
        // Does nothing when no accelerometer was registered or after an earlier stop, so repeated
        // calls and release() skip the unregister.
        if (accelerometer == null) return;

        window.clear();
        sensorManager.unregisterListener(this, accelerometer);
        sensorManager = null;
        accelerometer = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean shake = exceedsThreshold(event);

        // 使用event.timestamp时间戳
        long timestamp = event.timestamp;

        window.add(timestamp, shake);

        // The listener is called once per detection and the sensor is then unregistered, so later
        // shakes are ignored until startDetection registers it again.
        if (window.isShakeDetected()) {
            window.clear();
            listener.onShake();
            stopListening();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Returns true at once if already registered. On a device without an accelerometer the field
     * stays null, sensorManager is not kept, and false is returned, which is what startDetection
     * logs.
     */
    public final boolean registerSensor(SensorManager manager, int sensorRate) {
        if (accelerometer != null) {
            return true;
        }

        final Sensor accel = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        accelerometer = accel;
        if (accel != null) {
            sensorManager = manager;
            manager.registerListener(this, accel, sensorRate);
        }

        return accelerometer != null;
    }

    public final boolean exceedsThreshold(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        return (x*x + y*y + z*z) > (shakeThreshold*shakeThreshold);
    }

    // 内部时间窗口实现（链表 + 对象池）
    public static class ShakeWindow {
        public final NodePool pool = new NodePool();
        public SensorSample first, last;
        public int count, spikeCount;

        /**
         * Eviction uses the new timestamp minus 500 ms as its cutoff before the sample is
         * appended, so the window spans roughly half a second plus any samples the three-sample
         * floor keeps.
         */
        public void add(long timestamp, boolean isSpike) {
            // 自动清除旧数据（维护固定时间窗口）
            evictOlderThan(timestamp - WINDOW_DURATION);

            // 添加最新数据
            SensorSample sample = pool.obtain();
            sample.timestamp = timestamp;
            sample.aboveThreshold = isSpike;
            sample.next = null;
            if (last != null) last.next = sample;
            last = sample;
            if (first == null) first = sample;

            count++;
            if (isSpike) spikeCount++;
        }

        public boolean isShakeDetected() {
            // Needs at least 250 ms between the oldest and newest sample, and spikeCount of at
            // least count/2 + count/4 in integer division. For 8 samples that is 4 + 2 = 6 spikes;
            // for 5 samples it is 2 + 1 = 3, so small windows pass with a lower ratio than 0.75.
            return last != null &&
                    first != null &&
                    (last.timestamp - first.timestamp) >= MIN_SHAKE_DURATION &&
                    spikeCount >= (count >> 1) + (count >> 2); // 比值约>=0.75
        }

        public void clear() {
            while (first != null) {
                SensorSample removed = first;
                first = first.next;
                pool.recycle(removed);
            }
            last = null;
            count = 0;
            spikeCount = 0;
        }

        // 清除过期数据
        public void evictOlderThan(long cutoffTime) {
            // Drops samples older than the cutoff, oldest first, keeping spikeCount in step.
            // Eviction stops once three samples remain, so a short burst is never cut below three.
            while (count >= 4 // 至少保留3个样本
                    && first != null
                    && (cutoffTime - first.timestamp) > 0) {
                SensorSample removed = first;
                if (removed.aboveThreshold) spikeCount--;
                count--;
                first = removed.next;
                if (first == null) last = null;
                pool.recycle(removed);
            }
        }
    }

    // 对象池
    public static class NodePool {
        public SensorSample head;

        /**
         * Pops the free list, or allocates when it is empty. A reused node keeps its old values,
         * so the caller sets every field, as add does.
         */
        public SensorSample obtain() {
            if (head == null) return new SensorSample();
            SensorSample sample = head;
            head = head.next;
            return sample;
        }

        public void recycle(SensorSample sample) {
            sample.next = head;
            head = sample;
        }
    }

    // 采样节点
    public static class SensorSample {
        public long timestamp;
        public boolean aboveThreshold;
        public SensorSample next;
    }

    public void release() {
        stopListening();
    }

}

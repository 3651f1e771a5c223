/*
 * Takes a short snapshot of device sensor readings as JSON strings. register gets the sensor
 * service and attaches one shared listener to twelve sensor types at the fastest rate. A timer
 * removes that listener 500 ms later. While it is attached, each event overwrites the string field
 * for its sensor type, so each field holds the most recent reading, or null if that sensor never
 * reported. Lombok generates getters, equals, hashCode and toString over the instance fields.
 */
package com.zaldenix.sdk.other;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Timer;
import java.util.TimerTask;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Sensor传感器帮助类，包含注册/获取Sensor等方法
 */

@Getter
@EqualsAndHashCode
@ToString
public class SensorHelper {
    /**
     * Each field holds a JSON object keyed "0" to "2", built from that sensor's last event values,
     * or null until the sensor reports.
     */
    private String sensorAcc = null; // 加速度计
    private String sensorGra = null;
    private String sensorLineacc = null; // 线性加速度计
    private String sensorGyr = null; // 陀螺仪
    private String sensorRota = null; // 旋转矢量
    private String sensorLight = null; // 亮度
    private String sensorHumi = null; // 相对湿度
    private String sensorPres = null; // 压力
    private String sensorTemp = null; // 温度
    private String sensorProx = null; // 距离
    private String sensorOrien = null; // 方向
    private String sensorMagn = null; // 磁力计

    private SensorManager sm = null;
    /**
     * Static, so shared by all instances: once any instance registers, register on another
     * instance does nothing, and no code here sets it back to false.
     */
    private static boolean isRegistered = false;

    private SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event == null || event.values == null) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // values[0]--> values数组下标0对应的数值
                if (event.values.length >= 1) {
                    jsonObject.put("0", event.values[0]);
                }
                if (event.values.length >= 2) {
                    jsonObject.put("1", event.values[1]);
                }
                if (event.values.length >= 3) {
                    jsonObject.put("2", event.values[2]);
                }
                // 数据格式： 例"{"0":-0.1142731,"1":-9.802521,"2":0.295723}"
                // 采用此种数据格式，是因为不同的传感器信息(values数组)长度均不一致
                String state = jsonObject.toString();
                // The reporting sensor's type picks the field; a type not listed here is ignored.
                switch (event.sensor.getType()) {
                    case Sensor.TYPE_ACCELEROMETER:
                        sensorAcc = state;
                        break;
                    case Sensor.TYPE_GRAVITY:
                        sensorGra = state;
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        sensorMagn = state;
                        break;
                    case Sensor.TYPE_ORIENTATION:
                        sensorOrien = state;
                        break;
                    case Sensor.TYPE_GYROSCOPE:
                        sensorGyr = state;
                        break;
                    case Sensor.TYPE_LIGHT:
                        sensorLight = state;
                        break;
                    case Sensor.TYPE_PRESSURE:
                        sensorPres = state;
                        break;
                    case Sensor.TYPE_AMBIENT_TEMPERATURE:
                        sensorTemp = state;
                        break;
                    case Sensor.TYPE_PROXIMITY:
                        sensorProx = state;
                        break;
                    case Sensor.TYPE_RELATIVE_HUMIDITY:
                        sensorHumi = state;
                        break;
                    case Sensor.TYPE_LINEAR_ACCELERATION:
                        sensorLineacc = state;
                        break;
                    case Sensor.TYPE_ROTATION_VECTOR:
                        sensorRota = state;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // JSONObject.put throws JSONException for NaN or infinite values. The whole event
                // is then dropped, and the field keeps its previous reading.
                e.printStackTrace();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Accuracy changes are only logged and do not touch the stored readings.
            Timber.d("onAccuracyChanged: %s, accuracy: %s", sensor.toString(), accuracy);
        }
    };


    /**
     * A sensor the device lacks comes back null from getDefaultSensor, and registerListener
     * returns false for it, so missing sensors leave their fields null.
     */
    void register(Context context) {
        if (!isRegistered) {
            // Set before registering, so a later call on this or any other instance skips the
            // whole block.
            isRegistered = true;
            sm = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

            // 获取传感器，并注册监听
            sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST, 100);
            // The trailing 100 is the maximum report latency in microseconds, which lets the eight
            // sensors registered with it batch events. The last four are registered without
            // batching.
            sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_FASTEST, 100);
            sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION), SensorManager.SENSOR_DELAY_FASTEST, 100);
            sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_FASTEST, 100);

            sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_FASTEST, 100);
            sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_PRESSURE), SensorManager.SENSOR_DELAY_FASTEST, 100);
            sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST, 100);
            sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_FASTEST, 100);

            sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_FASTEST);
            sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE), SensorManager.SENSOR_DELAY_FASTEST);
            sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_RELATIVE_HUMIDITY), SensorManager.SENSOR_DELAY_FASTEST);
            sm.registerListener(listener, sm.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_FASTEST);

            // 在500ms后注销传感器监听
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Removing the listener detaches it from every sensor at once; the fields keep
                    // their last readings.
                    sm.unregisterListener(listener);
                }
            };
            Timer timer = new Timer();
            // 500 ms is the whole sampling window, so a getter read before it ends may still
            // return null.
            timer.schedule(timerTask, 500);
        }
    }

}

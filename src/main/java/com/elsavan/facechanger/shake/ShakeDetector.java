/*
 * Detects device shakes from the accelerometer through static state shared by all callers.
 * hasAccelerometer stores the context and caches whether an accelerometer exists. register relies
 * on that stored context, so it has to come afterwards; it attaches one shared listener at game
 * rate and records the callback, and unregister detaches the listener. The listener compares the
 * sum of the three axes between consecutive events and calls the callback when the change exceeds
 * a threshold, rate-limited by a minimum interval.
 */
package com.elsavan.facechanger.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * 摇晃检测器
 */
public final class ShakeDetector {
    
    /**
     * 上下文
     */
    private static Context context = null;
    
    /**
     * 传感器管理器
     */
    private static SensorManager sensorManager;
    
    /**
     * 加速度传感器
     */
    private static Sensor accelerometer;
    
    /**
     * 传感器事件监听
     */
    private static SensorEventListener eventListener;
    
    /**
     * 是否支持加速传感
     */
    private static Boolean hasSensor;
    
    /**
     * 加速度阈值
     */
    private static float threshold = 15F;
    
    /**
     * 最小间隔 (ms)
     */
    private static int minInterval = 200;

    /**
     * 回调接口
     */
    private static ShakeListener callback;

    /**
     * 是否已注册
     */
    private static boolean registered = false;
    
    static {
        // Built once when the class loads and reused for every registration, so its baseline and
        // timing fields persist across unregister and register.
        eventListener = new SensorEventListener() {
            /**
             * 当前时间
             */
            private long timestamp = 0;
            
            private long elapsed = 0;
            
            private long lastTimestamp = 0;
            
            private long lastShakeTime = 0;
            
            /**
             * 当前加速度
             */
            private float x = 0.0F;
            
            private float y = 0.0F;
            
            private float z = 0.0F;
            
            /**
             * 上一次加速度
             */
            private float lastX = 0.0F;
            
            private float lastY = 0.0F;
            
            private float lastZ = 0.0F;
            
            private float delta = 0.0F;
            
            @Override
            public final void onAccuracyChanged(Sensor sensor, int accuracy) {
                
            }

            @Override
            public final void onSensorChanged(SensorEvent event) {
                this.timestamp = event.timestamp;
                x = event.values[SensorManager.DATA_X];
                y = event.values[SensorManager.DATA_Y];
                z = event.values[SensorManager.DATA_Z];
                // The first event only sets the baseline. A shake cannot fire until a later event,
                // and not within 200 ms of this one, since lastShakeTime starts here.
                if (lastTimestamp == 0) {
                    lastTimestamp = this.timestamp;
                    lastShakeTime = this.timestamp;
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                } else {
                    elapsed = this.timestamp - lastTimestamp;
                    // Events whose timestamp is not after the previous one are ignored and do not
                    // move the baseline.
                    if (elapsed > 0) {
                        // Only the summed change counts: resting at a sum of 9.8 and then reading
                        // 30 gives 20.2, over the 15 threshold, while opposite changes on two axes
                        // cancel out.
                        delta = Math.abs(x + y + z - lastX - lastY - lastZ);
                        if (Float.compare(delta, threshold) > 0) {
                            // Sensor timestamps are in nanoseconds.
                            if (this.timestamp - lastShakeTime >= minInterval * 1000000L) {
                                callback.onShake();
                            }
                            // Updated on every over-threshold event, whether or not the callback
                            // fired, so over-threshold events spaced under 200 ms apart keep
                            // suppressing the callback.
                            lastShakeTime = this.timestamp;
                        }
                        // The baseline moves on every processed event, so delta is the change
                        // between neighbouring events, not the change from rest.
                        lastX = x;
                        lastY = y;
                        lastZ = z;
                        lastTimestamp = this.timestamp;
                    }
                }
            }
        };
    }
    
    /**
     * 是否已注册
     */
    public static boolean isRegistered() {
        return registered;
    }

    /**
     * 注销
     */
    public static void unregister() {
        // Cleared before unregistering; any exception from the sensor manager is swallowed, and
        // the callback stays set.
        registered = false;
        try {
            if (sensorManager != null && eventListener != null) {
                sensorManager.unregisterListener(eventListener);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 是否支持加速传感
     */
    public static boolean hasAccelerometer(Context context) {
        ShakeDetector.context = context;
        // The sensor check runs only once: later calls just replace the stored context, and a
        // first call with a null context caches false for good.
        if (hasSensor == null) {
            if (ShakeDetector.context != null) {
                sensorManager = (SensorManager) ShakeDetector.context.getSystemService(Context.SENSOR_SERVICE);
                hasSensor = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0;
            } else {
                hasSensor = false;
            }
        }
        return hasSensor;
    }

    /**
     * 开始监听
     */
    public static void register(ShakeListener listener) {
        // registered reflects whether registerListener succeeded; with no accelerometer nothing
        // changes, including the callback.
        sensorManager = (SensorManager) ShakeDetector.context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensors.size() > 0) {
            accelerometer = sensors.get(0);
            registered = sensorManager.registerListener(eventListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            callback = listener;
        }
    }
}

/*
 * Reads the device accelerometer and gyroscope, scales and reorders their axes, and hands the
 * results to a GameSensorService that forwards them on its own thread. initGameSensor must run
 * first: it fetches the system SensorManager, sets both sensitivities to one value and creates the
 * service, and without it actStartGameSensor and actStopGameSensor fail on null fields.
 * actStartGameSensor registers both listeners at game rate and then starts the service's send
 * loop, while actStopGameSensor stops the loop and unregisters the listeners. Listener callbacks
 * write into the service, which keeps only the latest values.
 */
package com.lorranex.cloudgame.game.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 传感器管理
 */
public class GameSensorManager {

    private Context mActContext;
    private SensorManager sensorManager;
    private SensorEventListener sensorAccListener;
    private SensorEventListener sensorGryListener;
    private GameSensorService sensorService;
    /**
     * Standard gravity; each acceleration axis is multiplied by it and then divided by 100, after
     * sensitivity scaling.
     */
    private static float METER_PER_SECOND_SQUARED_TO_G = 9.8066F;
    private static double PI = Math.PI;
    /**
     * Starts at 0, so accelerometer output stays zero until initGameSensor sets it.
     */
    private float Accsensitvity = 0;
    private float gyrosensitvity = 1.0f;

    public GameSensorManager(Context mActContext) {
        this.mActContext = mActContext;
    }

    public static float getAccsensitvity(GameSensorManager x) {
        return x.Accsensitvity;
    }

    public static GameSensorService getSensorService(GameSensorManager x) {
        return x.sensorService;
    }

    public static float getMeterPerSecondSquaredToG() {
        return METER_PER_SECOND_SQUARED_TO_G;
    }

    public static float getGyrosensitvity(GameSensorManager x) {
        return x.gyrosensitvity;
    }

    public void actStartGameSensor() {
        actAcceleTypeSensor();
        actGyroTypeSensor();
        sensorService.actStartGameSensorThread();
    }


    /**
     * 加速度传感器
     */
    private void actAcceleTypeSensor() {
        sensorAccListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Example with sensitivity 1 and a reading of 9.8: 1 × 9.8 = 9.8, then 9.8066 ×
                // 9.8 / 100 ≈ 0.961.
                float xResult = getAccsensitvity(GameSensorManager.this) * event.values[0];
                float xValue = getMeterPerSecondSquaredToG() * xResult / 100;
                float yResult = getAccsensitvity(GameSensorManager.this) * event.values[1];
                float yValue = getMeterPerSecondSquaredToG() * yResult / 100;
                float zResult = getAccsensitvity(GameSensorManager.this) * event.values[2];
                float zValue = -(getMeterPerSecondSquaredToG() * zResult / 100);
                // Axes are reordered: the service's first three slots receive device y, negated z,
                // then x.
                getSensorService(GameSensorManager.this).setGameSensorAccValue(yValue, zValue, xValue);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(sensorAccListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }


    /**
     * 陀螺仪
     */
    private void actGyroTypeSensor() {
        sensorGryListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float X = event.values[0];
                float Y = event.values[1];
                float Z = event.values[2];

                float resultX;
                float resultY;
                float resultZ;
                // Gyroscope rates arrive in radians per second, so 1 rad/s becomes about 57.3
                // degrees per second before the sensitivity factor is applied.
                resultX = (float) (Math.toDegrees(X) * getGyrosensitvity(GameSensorManager.this));
                resultY = (float) (Math.toDegrees(Y) * getGyrosensitvity(GameSensorManager.this));
                resultZ = (float) (Math.toDegrees(Z) * getGyrosensitvity(GameSensorManager.this));
                // Stored order is x, negated z, negated y, unlike the accelerometer mapping.
                getSensorService(GameSensorManager.this).setGameSensorGryValue(resultX, -resultZ, -resultY);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(sensorGryListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
    }

    public void actStopGameSensor() {
        sensorService.actStopGameSensorThread();
        // Both listeners are registered together, so checking one decides for both; nulling them
        // afterwards makes a repeated stop skip unregistering.
        if (sensorAccListener != null) {
            sensorManager.unregisterListener(sensorAccListener);
            sensorManager.unregisterListener(sensorGryListener);
        }
        sensorAccListener = null;
        sensorGryListener = null;
    }

    /**
     * 传感器初始化
     */
    public void initGameSensor(float sensitvity) {
        sensorManager = (SensorManager) mActContext.getSystemService(Context.SENSOR_SERVICE);
        Accsensitvity = sensitvity;
        // One sensitivity value drives both sensors.
        gyrosensitvity = sensitvity;
        sensorService = new GameSensorService();
    }
}

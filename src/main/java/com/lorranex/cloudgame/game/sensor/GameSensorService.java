/*
 * Keeps the latest accelerometer and gyroscope readings in six slots and, on a single background
 * thread, pushes them to native code through JZJNIGameUtils about every 10 ms. The setters and the
 * sender synchronize on the same instance, so each send sees a complete triple from each sensor.
 * actStartGameSensorThread raises the run flag and starts the loop, while actStopGameSensorThread
 * clears the flag and interrupts the thread.
 */
package com.lorranex.cloudgame.game.sensor;

import android.util.Log;

import com.lorranex.cloudgame.game.jni.JZJNIGameUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * des:   游戏内陀螺仪
 */
public class GameSensorService {

    private ExecutorService mSensorSingleThread;
    private AtomicBoolean isSensorStatus = new AtomicBoolean(false);
    /**
     * Slots 0–2 hold acceleration and slots 3–5 angular rate; they are filled with zeros at
     * construction so get and set never go out of range.
     */
    private CopyOnWriteArrayList<Float> mValueList;
    private int mISleepTime = 10;

    public GameSensorService() {
        try {
            mValueList = new CopyOnWriteArrayList<>();
            mValueList.add(0, 0f);
            mValueList.add(1, 0f);
            mValueList.add(2, 0f);
            mValueList.add(3, 0f);
            mValueList.add(4, 0f);
            mValueList.add(5, 0f);
        } catch (Exception e) {
        }
    }

    public static int getMISleepTime(GameSensorService mISleepTime) {
        return mISleepTime.mISleepTime;
    }

    public static void sendSensorValue(GameSensorService gameSensorService) {
        gameSensorService.sendGameSensorValue();
    }

    public static AtomicBoolean getIsSensorStatus(GameSensorService isSensorStatus) {
        return isSensorStatus.isSensorStatus;
    }


    private synchronized void sendGameSensorValue() {
        // Passes the current System.nanoTime() alongside the six values.
        JZJNIGameUtils.getInstance().sendGameSensor(0, mValueList.get(0), mValueList.get(1), mValueList.get(2), mValueList.get(3), mValueList.get(4), mValueList.get(5), System.nanoTime());
    }

    public void actStartGameSensorThread() {
        isSensorStatus.set(true);
        mSensorSingleThread = Executors.newSingleThreadExecutor();
        mSensorSingleThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The do-while sends at least once, even if stop has already cleared the flag.
                    do {
                        sendSensorValue(GameSensorService.this);
                        Thread.sleep(getMISleepTime(GameSensorService.this));
                    } while (getIsSensorStatus(GameSensorService.this).get());
                } catch (Exception e) {
                    // shutdownNow interrupts the sleep, so a normal stop usually ends here with an
                    // InterruptedException that gets logged.
                    Log.e("tag_game_sensor_params", "---actStartGameSensor-------Exception:" + e.getMessage());
                }
            }
        });
    }

    public void actStopGameSensorThread() {
        // Clearing the flag ends the loop at its next check; shutdownNow wakes it from the sleep
        // sooner.
        isSensorStatus.set(false);
        if (mSensorSingleThread != null)
            mSensorSingleThread.shutdownNow();
    }

    public synchronized void setGameSensorAccValue(float x, float y, float z) {
        mValueList.set(0, x);
        mValueList.set(1, y);
        mValueList.set(2, z);
    }

    public synchronized void setGameSensorGryValue(float x, float y, float z) {
        mValueList.set(3, x);
        mValueList.set(4, y);
        mValueList.set(5, z);
    }
}

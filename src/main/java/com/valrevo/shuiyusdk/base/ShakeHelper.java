/*
 * Brings the float view back when the device is shaken. registerListener subscribes this singleton
 * to the accelerometer; the first reading above 17 on any axis sets isShake, clears
 * SYFloatViewManager's manualHide, calls show(true) and unregisters. isShake is reset only by
 * registerListener, so each registration triggers at most once, even for events already queued.
 */
package com.valrevo.shuiyusdk.base;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.valrevo.shuiyusdk.manager.SYFloatViewManager;

public class ShakeHelper implements SensorEventListener {

    private static ShakeHelper mInstance;

    // 定义传感器管理器
    private SensorManager mSensorManager;

    /**
     * Guards against repeat triggers between the first strong reading and the unregister taking
     * effect.
     */
    private boolean isShake = false;

    // 定义加速度传感器
    private Sensor mAccelerometerSensor;

    public static ShakeHelper getInstance() {
        synchronized (ShakeHelper.class) {
            if (mInstance == null) {
                mInstance = new ShakeHelper();
            }
        }
        return mInstance;
    }

    public void registerListener(Activity activity) {
        Log.d(Constants.TAG, "registerListener");
        // Reset first, so that a new registration can trigger again after an earlier shake.
        isShake = false;
        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            //注册加速度传感器，参1为事件监听器，可以是实现了SensorEventListener接口的类；参2为要监听的传感器类型；
            //参3为时间间隔，可以是SensorManager.SENSOR_DELAY_NORMAL、DELAY_UI、DELAY_GAME、DELAY_FASTEST。
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometerSensor != null) {
                // Without an accelerometer the listener is never registered, so no shake is ever
                // detected.
                mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void unregisterListener() {
        Log.d(Constants.TAG, "unregisterListener");
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 获取x、y、z轴的加速度
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Readings are in m/s² and include gravity, about 9.8, so a device held still stays
            // below 17; for example, x = 20 triggers while x = 9.8 does not.
            if ((Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) && !isShake) {
                isShake = true;
                Log.d(Constants.TAG, "onSensorChanged:摇动");
                SYFloatViewManager.getInstance().manualHide = false;
                SYFloatViewManager.getInstance().show(true);
                unregisterListener();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}

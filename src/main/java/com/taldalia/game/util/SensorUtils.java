/*
 * Process-wide singleton that registers itself for the default accelerometer, stores the first
 * event's values as an "x,y,z" string and then unregisters. sensorChanged must run before any
 * event arrives, because onSensorChanged unregisters through the sensorManager that sensorChanged
 * sets.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Takes one accelerometer reading once the user has agreed to the privacy terms; the device
 * string request sends it along.
 */
public class SensorUtils implements SensorEventListener {
    private static SensorUtils instance;
    private SensorManager sensorManager;
    private volatile String sensorData = "";

    public static synchronized SensorUtils getInstance() {
        if (instance == null) {
            instance = new SensorUtils();
        }
        return instance;
    }

    /**
     * When the sensor service or the accelerometer is missing, nothing is registered and
     * sensorData stays "".
     */
    public void sensorChanged(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /** "x,y,z" of the reading, "" before one arrived. */
    public String getSensorData() {
        return sensorData;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        sensorData = event.values[0] + "," + event.values[1] + "," + event.values[2];
        // Unregistering inside the first event keeps the listener from running for later events;
        // calling sensorChanged again registers it again and overwrites the reading.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

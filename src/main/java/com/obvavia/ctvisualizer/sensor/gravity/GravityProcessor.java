package com.obvavia.ctvisualizer.sensor.gravity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import de.greenrobot.event.EventBus;

/**
 * Posts the device's gravity vector as a GravityEvent while started. It uses the gravity sensor,
 * or the accelerometer where there is none; without either it posts nothing.
 */
public class GravityProcessor implements SensorEventListener {
    private static final String TAG = "GravityProcessor";

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private boolean listening = false;

    public GravityProcessor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        // The accelerometer also reports the device's own motion, so with this fallback a shake
        // shows up as tilt.
        sensor = gravity != null ? gravity : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            Log.w(TAG, "No gravity sensor; motion is off.");
        }
    }

    /**
     * Starts listening; does nothing while already listening.
     */
    public void start() {
        if (!listening && sensor != null) {
            // registerListener returns false when it fails, which leaves listening false so that a
            // later start tries again.
            listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Cloned because Android reuses a SensorEvent's values array for later readings.
        EventBus.getDefault().post(new GravityEvent(event.values.clone()));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}

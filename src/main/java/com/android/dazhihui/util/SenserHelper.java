/*
 * Listens to the accelerometer and requests landscape, reverse landscape or portrait on an
 * activity when the device is clearly held that way and system auto-rotate is on. init builds the
 * helper, and start registers it and stores the activity. Each sensor event then picks an
 * orientation, and stop unregisters the helper and forgets the last orientation.
 */
package com.android.dazhihui.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;

import java.lang.ref.WeakReference;

/**
 * Turns a screen to landscape or portrait as the device is held, from the accelerometer, while
 * the system's auto-rotate setting is on.
 */
public class SenserHelper implements SensorEventListener {
    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    /**
     * Held weakly so the registered listener does not keep a finished activity alive; events that
     * arrive after the activity is gone are ignored.
     */
    private WeakReference<Activity> activityRef;
    /**
     * -1 matches none of the three requested values, so the first decided pose after start or stop
     * is always applied.
     */
    private int lastOrientation = -1;

    private SenserHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public static SenserHelper init(Activity activity) {
        return new SenserHelper(activity);
    }

    public void start(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        lastOrientation = -1;
    }

    /** 1 when the system rotates the screen automatically, 0 when rotation is locked. */
    public int getRotationStatus(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Activity activity = activityRef == null ? null : activityRef.get();
        // The setting is read on each event, so locking rotation takes effect at once without
        // restarting the helper.
        if (activity == null || getRotationStatus(activity) != 1) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        int orientation;
        // Gravity near 9.8 lies mostly on one axis. x = 9.2, y = 1.0 gives landscape, or reverse
        // landscape when x is negative; y = 8.5, x = 2.0 gives portrait. Tilted or upside-down
        // poses change nothing.
        if (Math.abs(x) > 7 && Math.abs(y) < 4) {
            orientation = x > 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (y > 7 && Math.abs(x) < 4) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return;
        }
        if (orientation != lastOrientation) {
            lastOrientation = orientation;
            activity.setRequestedOrientation(orientation);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}

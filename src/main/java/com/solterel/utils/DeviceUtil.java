/*
 * Reads device details for an Activity. Model, brand and OS release come from Build, while the
 * device ID and line number go through a TelephonyManager fetched once in the constructor. Each
 * Activity-taking method first checks READ_PHONE_STATE and, if it is missing, asks the user with
 * request code 1330. The answer arrives later in the Activity's permission callback, so callers
 * that got null must call again after the grant.
 */
package com.solterel.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class DeviceUtil {
    public DeviceUtil(Context context) {
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Build.MODEL needs no permission, so the model is returned even while the permission request
     * is still pending.
     */
    public String getModel(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }

        return Build.MODEL;
    }

    /**
     * The permission request does not block, so null is returned until the user grants it. Without
     * the grant getDeviceId would throw SecurityException.
     */
    public String getIMEI(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            return null;
        }

        return mTelephonyManager.getDeviceId();
    }

    /**
     * Like getIMEI, this returns null until READ_PHONE_STATE is granted. Once granted, the line
     * number can still be null or empty when it is not stored on the SIM.
     */
    public String getPhoneNumber(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            return null;
        }

        return mTelephonyManager.getLine1Number();
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getBrand(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }

        return Build.BRAND;
    }

    /**
     * Request code passed to requestPermissions; the Activity matches it in
     * onRequestPermissionsResult to recognise this request.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1330;
    private static final int REQUEST_FINE_LOCATION = 1340;
    private static final int REQUEST_COARSE_LOCATION = 1341;

    private TelephonyManager mTelephonyManager;
}

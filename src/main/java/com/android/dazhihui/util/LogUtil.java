package com.android.dazhihui.util;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.android.dazhihui.DzhApplication;

/**
 * Helpers of the old self-stock list: its logging and request timing, its volume format, and the
 * free (self-selected) stock codes it keeps in the preferences.
 */
public class LogUtil {
    private static final String TAG = "Dzh";
    private static final String KEY_FREE_STOCKS = "FREE_STOCKS";
    private static long sRequestStart;
    private static String[] sFreeStocks = new String[0];

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    /** Marks the start of a request; the next debug line reports the time since. */
    public static void beginRequest() {
        long now = SystemClock.uptimeMillis();
        if (sRequestStart != 0) {
            Log.d(TAG, "previous request " + (now - sRequestStart) + " ms ago");
        }
        sRequestStart = now;
    }

    /** A volume: "-" for 0, whole below 10000, else 万/亿. */
    public static String formatVolume(long volume) {
        return volume == 0 ? "-" : Functions.formatNumStringBase(volume);
    }

    public static void setFreeStocks(String[] codes) {
        sFreeStocks = codes == null ? new String[0] : codes.clone();
    }

    public static void saveFreeStocks() {
        DzhApplication app = DzhApplication.getAppInstance();
        if (app != null) {
            SharedPreferencesUtil.getInstance(app).saveString(KEY_FREE_STOCKS, TextUtils.join(",", sFreeStocks));
        }
    }

    /** Screens behind a login: true when logged in, otherwise a prompt is shown. */
    public static boolean checkPermission(int level, Activity activity) {
        return Functions.checkAccess(level, activity);
    }
}

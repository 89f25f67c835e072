package com.drateto.core.disklrucache;

import android.util.Log;

/**
 * Logger of the quote library. Messages go to android.util.Log under the given tag, or under
 * "Drateto" when no tag is given. isDebug switches on the verbose reply logging of the HTTP layer.
 */
public class L {
    private static final String TAG = "Drateto";

    public static boolean isDebug = false;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        if (e != null) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * Logs what the server sent back (and the urls that were asked).
     */
    public static void teleBack(String msg) {
        Log.i("TeleBack", String.valueOf(msg));
    }

    /**
     * Logs a request as the equivalent curl command line, one -H per header.
     */
    public static void curl(String[][] headers, String url) {
        StringBuilder sb = new StringBuilder("curl");
        if (headers != null) {
            for (String[] header : headers) {
                if (header != null && header.length > 1) {
                    sb.append(" -H \"").append(header[0]).append(": ").append(header[1]).append("\"");
                }
            }
        }
        sb.append(" \"").append(url).append("\"");
        Log.d("Curl", sb.toString());
    }
}

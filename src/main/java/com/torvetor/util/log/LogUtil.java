package com.torvetor.util.log;

import android.util.Log;

/**
 * Logging of the torvetor modules. Each kind of message goes to logcat under its own tag: the
 * secure-channel (SSL/SM) traces, the error-info upload traces and general messages.
 */
public class LogUtil {
  private static final String TAG = "Torvetor";
  private static final String TAG_SSL = "TorvetorSsl";
  private static final String TAG_UPLOAD = "ErrorInfoUpload";

  public static void log(String msg) {
    Log.i(TAG, String.valueOf(msg));
  }

  public static void logD(String tag, String msg) {
    Log.d(tag, String.valueOf(msg));
  }

  public static void logE(String tag, String msg) {
    Log.e(tag, String.valueOf(msg));
  }

  public static void logVSsl(String msg) {
    Log.v(TAG_SSL, String.valueOf(msg));
  }

  public static void logWSsl(String msg) {
    Log.w(TAG_SSL, String.valueOf(msg));
  }

  public static void logVErrorInfoUpload(String msg) {
    Log.v(TAG_UPLOAD, String.valueOf(msg));
  }

  public static void printStackTrace(Throwable e) {
    if (e != null) {
      Log.e(TAG, Log.getStackTraceString(e));
    }
  }
}

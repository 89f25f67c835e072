/*
 * Stand-in for handmark PullToRefresh's internal.Utils (not served by any registry here): the one
 * helper its callers use, a log line for a deprecated attribute.
 */
package com.handmark.pulltorefresh.library.internal;

import android.util.Log;

public class Utils {

    static final String LOG_TAG = "PullToRefresh";

    public static void warnDeprecation(String depreciated, String replacement) {
        Log.w(LOG_TAG, "You're using the deprecated " + depreciated + " attr, please switch over to " + replacement);
    }
}

/*
 * Converts dp to pixels and reads the screen and status bar heights. Metrics come from the
 * application's resources, or from the system's resources when no application instance exists yet.
 */
package com.android.dazhihui.util;

import android.content.Context;
import android.content.res.Resources;

import com.android.dazhihui.DzhApplication;

/**
 * Screen sizes and dp conversion, from the application's display metrics.
 */
public class ScreenUtil {

    private static Resources resources() {
        DzhApplication app = DzhApplication.getAppInstance();
        return app != null ? app.getResources() : Resources.getSystem();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
     * + 0.5, which truncates to 28 px.
     */
    public static int dip2px(float dp) {
        return (int) (dp * resources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayHeight() {
        return resources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight(resources());
    }

    public static int getStatusBarHeight(Context context) {
        return statusBarHeight(context.getResources());
    }

    static int statusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24 dp when the platform dimen is missing: at density 3 that is 72 px.
        return id > 0 ? res.getDimensionPixelSize(id) : (int) (24 * res.getDisplayMetrics().density + 0.5f);
    }
}

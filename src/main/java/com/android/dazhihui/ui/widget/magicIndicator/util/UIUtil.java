package com.android.dazhihui.ui.widget.magicIndicator.util;

import android.content.Context;

/**
 * Size helpers of the indicator views.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /**
     * dip to pixels, rounded, e.g. 20 at density 3 gives 60.
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}

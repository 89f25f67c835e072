package com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.widget;

/**
 * Layout arithmetic of the account-diagnosis charts.
 */
public final class ChartMath {

    private ChartMath() {
    }

    /** Radius of a ring of strokeWidth (counted strokeCount times) that fits in height. */
    public static int computeRadius(int strokeWidth, int strokeCount, int height, int parts) {
        return (height - strokeWidth * strokeCount) / parts;
    }
}

package com.android.dazhihui.ui.screen.stock.profit;

import android.os.Bundle;

/**
 * Small helpers of the offline capital screens.
 */
public final class ChartMath {

    private ChartMath() {
    }

    /** Height (dp) of count rows of rowHeight, plus extra / divisor for the list's padding. */
    public static int scale(int count, int rowHeight, int extra, int divisor) {
        return count * rowHeight + extra / divisor;
    }

    /** The numbered variant of a taken account name, e.g. "abc" and 2 give "abc2". */
    public static String nextAvailableName(String base, int counter) {
        return base + counter;
    }

    /** A bundle of two int extras. */
    public static Bundle bundleOf(String key1, int value1, String key2, int value2) {
        Bundle bundle = new Bundle();
        bundle.putInt(key1, value1);
        bundle.putInt(key2, value2);
        return bundle;
    }
}

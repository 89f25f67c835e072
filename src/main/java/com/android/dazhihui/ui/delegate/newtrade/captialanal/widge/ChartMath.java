package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

/**
 * Layout arithmetic of the capital-analysis charts.
 */
public final class ChartMath {

    private ChartMath() {
    }

    /** Size of one of cells equal cells in total, after gapCount gaps of gap. */
    public static int cellSize(int gap, int gapCount, int total, int cells) {
        return (total - gap * gapCount) / cells;
    }

    /** Where an item of size starts when centred in total (divided by parts), moved by offset. */
    public static int centerOffset(int total, int size, int parts, int offset) {
        return (total - size) / parts + offset;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}

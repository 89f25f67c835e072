package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import java.util.Comparator;

/**
 * Orders configuration changes by save time, latest first (the fixed-width save time text sorts as it reads).
 */
public final class ChangePosTimeComparator implements Comparator<ChangePosItem> {
    public static final ChangePosTimeComparator INSTANCE = new ChangePosTimeComparator();

    private ChangePosTimeComparator() {
    }

    @Override
    public int compare(ChangePosItem a, ChangePosItem b) {
        String ta = a.time == null ? "" : a.time;
        String tb = b.time == null ? "" : b.time;
        return tb.compareTo(ta);
    }
}

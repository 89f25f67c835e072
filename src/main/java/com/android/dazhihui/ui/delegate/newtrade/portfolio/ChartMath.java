package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Text and page helpers of the portfolio screens.
 */
public final class ChartMath {

    private ChartMath() {
    }

    public static String concat(StringBuilder sb, String text, String suffix) {
        return sb.append(text).append(suffix).toString();
    }

    /** The tag a portfolio page is added under: its index, then suffix. */
    public static String getFragmentTag(int index, String suffix) {
        return index + suffix;
    }

    public static Fragment findFragment(int index, String suffix, FragmentManager manager) {
        return manager.findFragmentByTag(getFragmentTag(index, suffix));
    }

    /** The name of a configuration followed by the question about it. */
    public static String buildMessage(String name, String text) {
        return (name == null ? "" : name) + text;
    }
}

package com.android.dazhihui.ui.delegate.newtrade.captialanal;

import android.widget.TextView;

import com.android.dazhihui.util.Functions;

/**
 * Small text helpers of the empty-position screens: pieces of a string appended to a builder,
 * numbers read from text, text shown on a view.
 */
public final class TextHelper {

    private TextHelper() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start == null ? "" : start);
    }

    /** Appends str[start, end) and then sep to sb. */
    public static void appendRange(String str, int start, int end, StringBuilder sb, String sep) {
        sb.append(str.substring(start, end)).append(sep);
    }

    /** Appends str[start, end) to sb and returns the whole text. */
    public static String appendRangeAndBuild(String str, int start, int end, StringBuilder sb) {
        return sb.append(str.substring(start, end)).toString();
    }

    public static String concat(int value, String suffix) {
        return value + suffix;
    }

    /** The number in text minus other; text that is no number counts as 0. */
    public static double difference(String text, double other) {
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (Exception e) {
            value = 0;
        }
        return value - other;
    }

    public static float textToFloat(TextView view) {
        return Functions.parseFloat(view.getText().toString());
    }

    public static void appendAndShow(StringBuilder sb, String value, TextView view) {
        view.setText(sb.append(value).toString());
    }

    public static void appendPairAndShow(StringBuilder sb, String value, String suffix, TextView view) {
        view.setText(sb.append(value).append(suffix).toString());
    }
}

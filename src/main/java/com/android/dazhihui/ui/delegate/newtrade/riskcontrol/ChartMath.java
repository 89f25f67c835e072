package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.dazhihui.ui.delegate.model.DataHolder;
import com.android.dazhihui.util.Functions;

import java.util.Vector;

/**
 * Cell and colour helpers of the risk-control list and input helpers of the stop-loss screen.
 */
public final class ChartMath {

    private ChartMath() {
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

    /** The value of key in row, then suffix. */
    public static String formatCell(DataHolder holder, int row, String key, StringBuilder sb, String suffix) {
        return sb.append(holder.getString(row, key)).append(suffix).toString();
    }

    /** Adds color for count rows starting at row; returns the next row. */
    public static int appendColor(int color, Vector<Integer> colors, int row, int count) {
        for (int i = 0; i < count; i++) {
            colors.add(Integer.valueOf(color));
        }
        return row + count;
    }

    /** length characters of text from start (fewer at the end of the text). */
    public static String extract(String text, int length, int start) {
        if (text == null || start < 0 || start >= text.length()) {
            return "";
        }
        return text.substring(start, Math.min(text.length(), start + length));
    }

    public static StringBuilder label(String text) {
        return new StringBuilder(text);
    }

    /** Shows label followed by value. */
    public static void bind(StringBuilder label, String value, TextView view) {
        view.setText(label.append(value == null ? "" : value).toString());
    }

    /** Opens the soft keyboard on edit. */
    public static void showKeyboard(EditText edit) {
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Where the cursor goes: at the end of the text. */
    public static int getSelection(EditText edit) {
        return edit.getText().length();
    }

    /** The number in edit (a percent), 0 when empty. */
    public static float getPercent(EditText edit) {
        return Functions.parseFloat(edit.getText().toString());
    }
}

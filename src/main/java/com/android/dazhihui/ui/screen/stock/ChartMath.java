package com.android.dazhihui.ui.screen.stock;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Text helpers of the diagnostics screen.
 */
public final class ChartMath {

    private ChartMath() {
    }

    public static StringBuilder toBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Shows the label followed by the value. */
    public static void setLabeledText(StringBuilder label, Object value, TextView view) {
        view.setText(label.append(value).toString());
    }

    public static String getText(EditText edit) {
        return edit.getText().toString().trim();
    }
}

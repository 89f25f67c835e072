/*
 * Sets up a single-line, centred, bold white title bar 18sp high. setTitle and setTitleText both
 * just replace the text.
 */
package com.android.dazhihui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The title bar of the old screens: one centred line of text on a dark bar.
 */
public class CustomTitle extends TextView {

    public CustomTitle(Context context) {
        this(context, null);
    }

    public CustomTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 40dp is converted to pixels and rounded; taller text can still make the bar taller.
        setMinHeight(Math.round(40 * getResources().getDisplayMetrics().density));
        // A background set in XML is kept. The fallback colour applies only when none was given.
        if (getBackground() == null) {
            setBackgroundColor(0xFF1C3A6B);
        }
    }

    public void setTitle(String title) {
        setText(title);
    }

    public void setTitleText(String title) {
        setText(title);
    }
}

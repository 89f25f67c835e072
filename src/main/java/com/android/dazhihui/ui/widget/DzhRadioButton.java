/*
 * A RadioButton whose setTextSize passes sp sizes through DzhFontManager, so tabs follow the app's
 * chosen font level.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import com.torvetor.market.utils.DzhFontManager;

/**
 * Tab button whose sp text sizes follow the app's font size level.
 */
public class DzhRadioButton extends RadioButton {

    public DzhRadioButton(Context context) {
        super(context);
    }

    public DzhRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzhRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Only sp sizes are rescaled; px, dp and other units pass through unchanged.
        if (unit == TypedValue.COMPLEX_UNIT_SP) {
            size = DzhFontManager.getInstance().getDzhFontSizeSpValue(size);
        }
        super.setTextSize(unit, size);
    }
}

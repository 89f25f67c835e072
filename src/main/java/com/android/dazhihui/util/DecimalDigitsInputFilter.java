package com.android.dazhihui.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets an input hold a decimal number with at most the given number of digits after the point.
 */
public class DecimalDigitsInputFilter implements InputFilter {
    private final int decimalDigits;

    public DecimalDigitsInputFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("[0-9]*(\\.[0-9]{0," + decimalDigits + "})?")) {
            return "";
        }
        return null;
    }
}

/*
 * Stand-in for com.hjq.shape's TextColorBuilder (not served by any registry here), written from
 * the callers' chains (getTextColorBuilder().setTextColor(..).intoTextColor()): holds a text
 * view's colour, first from its XML attribute, and applies it.
 */
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.widget.TextView;

import com.hjq.shape.styleable.ITextColorStyleable;

public final class TextColorBuilder {

    private final TextView mTextView;
    private int mTextColor;

    public TextColorBuilder(TextView textView, TypedArray a, ITextColorStyleable styleable) {
        mTextView = textView;
        mTextColor = a.getColor(styleable.getTextColorStyleable(), textView.getCurrentTextColor());
    }

    public TextColorBuilder setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public void intoTextColor() {
        mTextView.setTextColor(mTextColor);
    }
}

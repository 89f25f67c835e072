/*
 * While the app's custom digital fonts setting is on, replaces any requested typeface with a
 * bundled font from assets: medium for style 1 (bold) and regular for every other style. With the
 * setting off, the request passes through unchanged.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.dazhihui.SettingManager;

import java.util.regex.Pattern;

public class DzhNewTffTextView extends CustomTextView {
    private static final Pattern ENGLISH_CHAR = Pattern.compile("[a-zA-Z]");
    private Typeface originalTypeface;

    public DzhNewTffTextView(Context context) {
        super(context);
    }

    public DzhNewTffTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DzhNewTffTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True when the text holds at least one ASCII letter, a to z in either case.
     */
    private static boolean haveEnglishChar(CharSequence text) {
        return ENGLISH_CHAR.matcher(text).find();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void setTypeface(@Nullable Typeface tf, int style) {
        if (SettingManager.getInstance().isCustomDigitalFonts()) {
            // Keeps the typeface in effect before the first replacement, and only once.
            if (this.originalTypeface == null) {
                this.originalTypeface = getTypeface();
            }
            if (style == 1) {
                // The font is created from assets anew on each call.
                super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/dzh_medium.ttf"));
            } else {
                super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/dzh_regular.ttf"));
            }
        } else {
            super.setTypeface(tf, style);
        }
    }
}

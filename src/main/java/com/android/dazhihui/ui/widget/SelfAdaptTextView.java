package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Count text of the order book that shrinks to fit its width (see {@link CustomTextView}).
 */
public class SelfAdaptTextView extends CustomTextView {

    public SelfAdaptTextView(Context context) {
        super(context);
    }

    public SelfAdaptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfAdaptTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

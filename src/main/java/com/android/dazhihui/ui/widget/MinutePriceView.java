/*
 * Adds nothing to MinutePriceViewNew. Its three constructors pass straight to the matching parent
 * constructors, so layouts can name this class and get the same chart.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Minute price chart of its panel; drawn as {@link MinutePriceViewNew}.
 */
public class MinutePriceView extends MinutePriceViewNew {

    public MinutePriceView(Context context) {
        super(context);
    }

    public MinutePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinutePriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

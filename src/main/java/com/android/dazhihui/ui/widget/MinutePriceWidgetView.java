/*
 * Adds nothing to MinutePriceViewNew. Its three constructors pass straight to the matching parent
 * constructors, so this class draws exactly the same chart under its own name.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Minute price chart of its panel; drawn as {@link MinutePriceViewNew}.
 */
public class MinutePriceWidgetView extends MinutePriceViewNew {

    public MinutePriceWidgetView(Context context) {
        super(context);
    }

    public MinutePriceWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinutePriceWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

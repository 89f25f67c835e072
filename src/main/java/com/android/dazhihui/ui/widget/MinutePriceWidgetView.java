package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MinutePriceWidgetView extends View {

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

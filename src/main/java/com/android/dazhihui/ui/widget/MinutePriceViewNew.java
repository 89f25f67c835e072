package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MinutePriceViewNew extends View {

    public MinutePriceViewNew(Context context) {
        super(context);
    }

    public MinutePriceViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinutePriceViewNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

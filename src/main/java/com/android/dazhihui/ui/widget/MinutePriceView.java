package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MinutePriceView extends View {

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

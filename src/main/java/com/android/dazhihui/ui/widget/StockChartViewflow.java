package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class StockChartViewflow extends FrameLayout {

    public StockChartViewflow(Context context) {
        super(context);
    }

    public StockChartViewflow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockChartViewflow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

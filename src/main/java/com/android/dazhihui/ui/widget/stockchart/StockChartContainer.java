package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class StockChartContainer extends LinearLayout {

    public StockChartContainer(Context context) {
        super(context);
    }

    public StockChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockChartContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

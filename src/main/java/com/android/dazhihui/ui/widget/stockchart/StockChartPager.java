package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class StockChartPager extends ViewGroup {

    public StockChartPager(Context context) {
        super(context);
    }

    public StockChartPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockChartPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

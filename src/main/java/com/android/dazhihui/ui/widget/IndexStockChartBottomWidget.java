package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IndexStockChartBottomWidget extends LinearLayout {

    public IndexStockChartBottomWidget(Context context) {
        super(context);
    }

    public IndexStockChartBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexStockChartBottomWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

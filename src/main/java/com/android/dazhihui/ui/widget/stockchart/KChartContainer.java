package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class KChartContainer extends LinearLayout {

    public KChartContainer(Context context) {
        super(context);
    }

    public KChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KChartContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

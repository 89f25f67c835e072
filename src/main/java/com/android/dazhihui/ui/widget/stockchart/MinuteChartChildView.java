package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MinuteChartChildView extends View {

    public MinuteChartChildView(Context context) {
        super(context);
    }

    public MinuteChartChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinuteChartChildView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

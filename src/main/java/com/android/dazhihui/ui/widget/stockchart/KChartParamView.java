package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class KChartParamView extends View {

    public KChartParamView(Context context) {
        super(context);
    }

    public KChartParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KChartParamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

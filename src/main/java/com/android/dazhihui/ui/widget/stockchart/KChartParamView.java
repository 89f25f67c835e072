package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;

import com.android.dazhihui.ui.widget.linkage.StockBondKChartParamView;

/**
 * Indicator panel under the stock K-line (VOL, CJE, MACD, KDJ, ... cycled by a tap). It is the
 * same panel the bond linkage chart uses; KChartContainer feeds it through its IKChartContainer
 * bridge. The static formatLongNum and resetMaxValue come from the shared panel.
 */
@SuppressWarnings("rawtypes")
public class KChartParamView extends StockBondKChartParamView {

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

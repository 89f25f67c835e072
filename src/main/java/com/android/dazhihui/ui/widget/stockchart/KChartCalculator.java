package com.android.dazhihui.ui.widget.stockchart;



public final class KChartCalculator {
}

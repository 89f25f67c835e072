/*
 * Lets the minute chart tell a detail view which of two data panels to show: the trade queue or
 * the stock detail.
 */
package com.android.dazhihui.ui.screen.view;

public interface IMinChartDetailSwitchView {
    public static enum MinChartDetailSwitchType {
        TRADE_QUEUE_DATA,
        STOCK_DETAIL_DATA_ONE
    }

    void updateView(MinChartDetailSwitchType minChartDetailSwitchType);
}

/*
 * Callbacks a child entrust screen uses to drive its host's intraday chart and panel.
 */
package com.android.dazhihui.ui.delegate.screen.trade.entrust;

import com.android.dazhihui.ui.model.stock.StockVo;

public interface TradeMinChartController {
    void smoothHide();

    void clearMinChartView();

    /**
     * 分时图数据为空
     */
    void getMinChartDataEmpty();

    void onGetMinChartData(StockVo stockVo);
}

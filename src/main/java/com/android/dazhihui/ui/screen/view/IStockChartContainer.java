/*
 * Declares the host that switches one stock between a minute chart and a K-line chart. It exposes
 * both child containers, the current tab and the owning fragment, and it refreshes the detail
 * views and the title.
 */
package com.android.dazhihui.ui.screen.view;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

public interface IStockChartContainer<F extends Fragment & IStockChartFragment> {
    /**
     * changeTab takes one of these two values, and getSwitchType reports the one that is current.
     */
    public static enum SwitchType {
        MIN_CHART,
        KLINE_CHART
    }

    void changeLookFace(LookFace lookFace);

    void changeTab(SwitchType switchType);

    StockVo getDataModel();

    F getHolder();

    IKChartContainer getKChartContainer();

    IMinChartContainer<F> getMinChartContainer();

    SwitchType getSwitchType();

    void setKChartDetailViewVisible(boolean z);

    void setMinChartDetailViewVisible(boolean z);

    void updateKChartDetailView();

    void updateMinChartDetailView();

    void updateTitle();
}

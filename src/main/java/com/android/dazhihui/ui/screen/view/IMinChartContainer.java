/*
 * Declares what an intraday minute-chart host gives its views: the stock data, a display mode, the
 * holder container, the trend price view with its size and value range, and the detail and index
 * switch views. It extends the look-face view interface, and it carries a screen index as the
 * K-line container does.
 */
package com.android.dazhihui.ui.screen.view;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.bond.ILookFaceView;

public interface IMinChartContainer<F extends Fragment & IStockChartFragment> extends ILookFaceView {
    /**
     * These are the same two display modes as the K-line container's, declared separately for the
     * minute chart.
     */
    public static enum MinDisplayModel {
        NORMAL,
        CURSOR
    }

    StockVo getDataModel();

    <V extends View & IMinChartDetailSwitchView> V getDetailSwitchView();

    MinDisplayModel getDisplayModel();

    IStockChartContainer<F> getHolder();

    <V extends View & IMinChartIndexSwitchView> V getIndexSwitchView();

    int[] getMinChartTreadCurrentPrice();

    int getMinChartTreadPriceMaxValue();

    int getMinChartTreadPriceMinValue();

    int getRightDistance();

    int getScreenIndex();

    View getTreadPriceView();

    float getTreadPriceViewHeight();

    int getTreadPriceViewWidth();

    boolean ismRightDistanceType();

    void resetBottomDateTimes();

    void resetView(boolean z);

    void setMoveViewVisibility(int i);

    void setScreenIndex(int i);

    void updateMiddleValue();
}

/*
 * Declares what a K-line chart host gives its views: the stock data, the period, the bar width and
 * count, the value range shown, layout sizes and a display mode. It also extends the
 * parameter-data proxy and the color style, so one object answers indicator, color and layout
 * queries. The holder passed to setHolder links it back to the surrounding chart container.
 */
package com.android.dazhihui.ui.screen.view;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;

public interface IKChartContainer<F extends Fragment & IStockChartFragment> extends IKChartParamDataProxy, IKChartColorStyle {
    public static enum DisplayModel {
        NORMAL,
        CURSOR
    }

    void cancelHideMoveView();

    void changeParam(KParam kParam, int i);

    boolean canMoveKline(int i);

    void checkKLineOffset();

    void delayHideMoveView();

    StockVo getDataModel();

    int getDefaultKLineWidth();

    DisplayModel getDisplayModel();

    int getExRightValue();

    boolean getNeedExRight();

    KChartMiddleLayout.KLinePeriod getKLinePeriod();

    int getKLinePeriodValue();

    int getKLineSize();

    float getKLineWidth();

    long getKLineViewMaxValue();

    long getKLineViewMinValue();

    int getKlineLeftMargin();

    int getParamsViewHeight();

    int getScreenIndex();

    int getKLineViewHeight();

    boolean isDrawSingleLine();

    /**
     * The generic F ties the holder to the same fragment type that this container is typed with.
     */
    void setHolder(IStockChartContainer<F> iStockChartContainer);

    void setKLineOffset(int i);

    void setScreenIndex(int i);

    void updateCurrentIndexData();

    void updateKLineViewWidth();

    void updateView(boolean z);
}

/*
 * Declares the fragment that owns a chart container. getCurrentContainer may return null, so
 * callers must check the result before they use it.
 */
package com.android.dazhihui.ui.screen.view;

import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;

public interface IStockChartFragment extends IRequestAdapterListener {
    @Nullable
    IStockChartContainer getCurrentContainer();

    StockVo getStockVo();

    void requestLiangBi();

    void setMoveStatus(boolean z);

    void updateHeaderTitle();
}

/*
 * Declares a chart fragment that also holds a bond and receives a stock or a bond, each with a
 * non-null string.
 */
package com.android.dazhihui.ui.screen.view;

import androidx.annotation.NonNull;

import com.android.dazhihui.ui.model.stock.StockVo;

public interface IStockBondFragment extends IStockChartFragment {
    StockVo getBond();

    void onGetBond(@NonNull StockVo stockVo, @NonNull String str);

    void onGetStock(@NonNull StockVo stockVo, @NonNull String str);
}

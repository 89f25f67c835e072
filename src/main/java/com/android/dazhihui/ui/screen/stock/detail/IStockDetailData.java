/*
 * Contract for per-market detail panels: fillDetailValue writes texts and colours by slot index
 * into caller-owned parallel arrays, and the other methods supply amount formatting, theme and
 * resources.
 */
package com.android.dazhihui.ui.screen.stock.detail;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

public interface IStockDetailData {
    void fillDetailValue(@NonNull StockVo vo, @Nullable String[] labels, @NonNull String[] values, @NonNull int[] colors);

    String StringToBill(String str);

    LookFace getLookFace();

    Resources getResources();
}

/*
 * Detail panel that forwards each interface method to StockDetailDataKt, passing itself as
 * receiver, so its slot layout and formatting live in those Kotlin helpers.
 */
package com.android.dazhihui.ui.screen.stock.detail;

import android.content.res.Resources;

import app.stock.detail.data.StockDetailDataKt;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

public class KeChuangDetail implements IStockDetailData {
    @Override
    public String StringToBill(String str) {
        return StockDetailDataKt.formatWanValue(this, str);
    }

    @Override
    public void fillDetailValue(StockVo vo, String[] labels, String[] values, int[] colors) {
        // fillDetailValues decides how many slots are written, and so how large the arrays must
        // be.
        StockDetailDataKt.fillDetailValues(this, vo, labels, values, colors);
    }

    @Override
    public LookFace getLookFace() {
        return StockDetailDataKt.getLookFace2(this);
    }

    @Override
    public Resources getResources() {
        return StockDetailDataKt.getResources2(this);
    }
}

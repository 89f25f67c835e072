/*
 * Detail template with no layout of its own. Each of its methods forwards to the matching
 * StockDetailDataKt function, passing this instance along with the arguments.
 */
package com.android.dazhihui.ui.screen.stock.detail;

import android.content.res.Resources;

import app.stock.detail.data.StockDetailDataKt;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;

/**
 * 创业板明细模板
 */
public class ChuangYeBanDetail implements IStockDetailData {

    @Override
    public String StringToBill(String value) {
        return StockDetailDataKt.formatWanValue(this, value);
    }

    @Override
    public void fillDetailValue(StockVo stock, String[] labels, String[] values, int[] colors) {
        StockDetailDataKt.fillDetailValues(this, stock, labels, values, colors);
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

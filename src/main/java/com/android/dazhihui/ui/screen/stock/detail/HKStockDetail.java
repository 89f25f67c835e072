/*
 * Fills slots 0 to 10 of the parallel fillValues and fillValColors arrays from a StockVo. The
 * slots are assigned out of order to match the display layout. Share counts come from data2939,
 * ratios from Api2955_4416 and the market values as ready-made strings. A white LookFace then
 * recolors slots 0 and 2 to 13.
 */
package com.android.dazhihui.ui.screen.stock.detail;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.stock.detail.data.StockDetailDataKt;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

public class HKStockDetail implements IStockDetailData {

    @Override
    public void fillDetailValue(@NonNull StockVo stockVo
            , @Nullable String[] oldValues, @NonNull String[] fillValues, @NonNull int[] fillValColors) {
        int[] data2939 = stockVo.getmData2939();
        long data3 = StockChartUtility.parseLong(data2939[6]);
        int decimalLen = stockVo.getmDecimalLen();
        int cp = stockVo.getCp();
        long mVol = stockVo.getmVol();
        int mUp = stockVo.getmUp();
        int mDp = stockVo.getmDp();
        int data10 = stockVo.getmJj();
        int data11 = stockVo.getmOp();
        int amount = stockVo.getmTotalAmount();
        StockVo.Api2955_4416 api2955_4416 = stockVo.getApi2955_4416Data();
        String totalValue = stockVo.getTotalMarketValue();
        String circulationValue = stockVo.getCirculationValue();

        // Slot 0 is the mUp minus mDp spread run through formatPercent2 against cp, with a fixed
        // color.
        fillValues[0] = StockChartUtility.formatPercent2((mUp - mDp), cp);
        fillValColors[0] = 0xffd7e3ec;
        //今开
        fillValues[1] = StockChartUtility.formatPrice(data11, decimalLen);
        fillValColors[1] = StockChartUtility.getFiveColor(data11, cp);
        //成交额
        String formatVolumn = StockChartUtility.formatVolumn(
                StockChartUtility.parseLong(amount));
        // Five or more characters go through StringToBill and get "亿"; shorter text gets "万", even
        // when it is "--".
        fillValues[2] = formatVolumn.length() >= 5
                ? StringToBill(formatVolumn) + "亿"
                : formatVolumn + "万";
        fillValColors[2] = 0xffd7e3ec;
        fillValues[6] = StockChartUtility.formatPrice(data10, decimalLen);
        fillValColors[6] = 0xffd7e3ec;
        //成交量
        String mData = StockChartUtility.formatVolumn(mVol);
        fillValues[7] = mData.length() >= 5 ? Functions.formatVol(mData) : mData;
        fillValColors[7] = 0xffd7e3ec;

        //流通股本
        String mData2 = Drawer.formatVolumn(StockChartUtility.parseLong(data2939[6]) * data2939[2]);
        fillValues[8] = mData2.length() >= 5 ? Functions.formatVol(mData2) : mData2;
        fillValColors[8] = 0xffd7e3ec;

        //总股本
        String mData3 = StockChartUtility.formatVolumn(StockChartUtility.parseLong(data2939[7]) * data2939[2]);
        fillValues[3] = mData3.length() >= 5 ? Functions.formatVol(mData3) : mData3;
        fillValColors[3] = 0xffd7e3ec;

        //市盈率
        fillValues[4] = api2955_4416.syl == 0
                ? Drawer.formatPrice(api2955_4416.syl, 2)
                : Drawer.formatPrice(api2955_4416.syl, 2);
        fillValColors[4] = 0xffd7e3ec;

        //流通市值
        fillValues[9] = circulationValue;
        fillValColors[9] = 0xffd7e3ec;

        //市净率
        fillValues[5] = api2955_4416.sjl == 0
                ? Drawer.formatPrice(api2955_4416.sjl, 2)
                : Drawer.formatPrice(api2955_4416.sjl, 2);
        fillValColors[5] = 0xffd7e3ec;

        //总市值
        fillValues[10] = totalValue;
        fillValColors[10] = 0xffd7e3ec;


        // This writes colors up to index 13, so fillValColors needs at least 14 slots even though
        // only 0 to 10 get values; slot 1 keeps its price-based color.
        if (getLookFace() == LookFace.WHITE) {
            fillValColors[0] = 0xff222222;
            fillValColors[2] = 0xff222222;
            fillValColors[3] = 0xff222222;
            fillValColors[4] = 0xff222222;
            fillValColors[5] = 0xff222222;
            fillValColors[6] = 0xff222222;
            fillValColors[8] = 0xff222222;
            fillValColors[9] = 0xff222222;
            fillValColors[10] = 0xff222222;
            fillValColors[11] = 0xff222222;
            fillValColors[12] = 0xff222222;
            fillValColors[13] = 0xff222222;
            fillValColors[7] = 0xff222222;
        }
    }

    @Override
    public String StringToBill(String value) {
        return StockDetailDataKt.formatWanValue(this, value);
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

/*
 * Fills slots 0 to 15 of the parallel fillValues and fillValColors arrays from a StockVo. Prices
 * are colored by Drawer.getColor3 against cp, and market values and amounts are scaled by 10000
 * before formatting. The average price falls back to getmJj when Api2206 reports zero. A white
 * LookFace overrides the colors of the non-price slots last.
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

public class HSIndexDetail implements IStockDetailData {

    @Override
    public void fillDetailValue(@NonNull StockVo stockVo
            , @Nullable String[] oldValues, @NonNull String[] fillValues, @NonNull int[] fillValColors) {
        int[] data2939 = stockVo.getmData2939();
        long data3 = StockChartUtility.parseLong(data2939[6]);
        int decimalLen = stockVo.getmDecimalLen();
        int cp = stockVo.getCp();
        int lb = stockVo.getmLb();
        long mVol = stockVo.getmVol();
        int mXsVol = stockVo.getmXsVol();
        int mUp = stockVo.getmUp();
        int mDp = stockVo.getmDp();
        int data11 = stockVo.getmOp();
        int data6 = stockVo.getZxj();
        int amount = stockVo.getmTotalAmount();
        StockVo.Api2206 api2206Data = stockVo.getApi2206Data();


        //最新
        fillValues[0] = Drawer.formatPrice(data6, decimalLen);
        fillValColors[0] = Drawer.getColor3(data6, cp);
        //涨跌
        if (data6 == 0) {
            fillValues[1] = "--";
        } else {
            fillValues[1] = Drawer.formatPrice(data6 - cp, decimalLen);
        }
        fillValColors[1] = Drawer.getColor3(data6, cp);

        //今开
        fillValues[2] = Drawer.formatPrice(data11, decimalLen);
        fillValColors[2] = Drawer.getColor3(data11, cp);

        //成交量
        String formatVolumn2 = StockChartUtility.formatVolumn(mVol);
        fillValues[3] = formatVolumn2.length() >= 5 ? Functions.formatVol(formatVolumn2) : formatVolumn2;
        fillValColors[3] = 0xffd7e3ec;

        //换手
        fillValues[4] = Drawer.formatRate(mVol + Drawer.parseLong(data2939[6]), Drawer.parseLong(data2939[6]));
        fillValColors[4] = 0xffd7e3ec;

        //总金额
        fillValues[5] = Functions.formatVol(Drawer.formatVolumn(Drawer.parseLong(amount) * 10000L));
        fillValColors[5] = 0xffd6ce23;

        //总市值
        fillValues[6] = Functions.formatVol(Drawer.formatVolumn(stockVo.getTotalMarketValue02() * 10000L));
        fillValColors[6] = 0xffd6ce23;

        //最高
        fillValues[7] = StockChartUtility.formatPrice(mUp, decimalLen);
        fillValColors[7] = Drawer.getColor3(mUp, cp);

        //均价，为0时取getmJj
        int avgPrice = api2206Data.avgPrice;
        // api2206Data must be non-null. A zero avgPrice, for example 0, is replaced by getmJj.
        avgPrice = avgPrice == 0 ? stockVo.getmJj() : avgPrice;
        fillValues[8] = StockChartUtility.formatPrice(avgPrice, decimalLen);
        fillValColors[8] = Drawer.getColor3(data2939[4], cp);

        //涨幅
        fillValues[9] = Drawer.formatRate2(data6, cp);
        fillValColors[9] = Drawer.getColor3(data6, cp);

        //昨收
        fillValues[10] = Drawer.formatPrice(cp, decimalLen);
        fillValColors[10] = 0xff989898;

        // A five-plus-character formatted mXsVol goes through StringToBill with "万" appended.
        String formatVolumnTitle2 = Drawer.formatVolumn(mXsVol);
        fillValues[11] = formatVolumnTitle2.length() >= 5
                ? StringToBill(formatVolumnTitle2) + "万"
                : formatVolumnTitle2;
        fillValColors[11] = 0xffd7e3ec;

        //振幅
        fillValues[12] = StockChartUtility.formatPercent2((mUp - mDp), cp);
        fillValColors[12] = 0xffd7e3ec;

        fillValues[13] = Drawer.formatPrice(lb, 2);
        fillValColors[13] = 0xffd7e3ec;

        //流通市值
        if (stockVo.getCirculationValue02() != 0L) {
            fillValues[14] = Functions.formatVol(Drawer.formatVolumn(stockVo.getCirculationValue02() * 10000L));
        }
        fillValColors[14] = 0xffd6ce23;

        //最低
        fillValues[15] = StockChartUtility.formatPrice(mDp, decimalLen);
        fillValColors[15] = Drawer.getColor3(mDp, cp);


        // Price slots 0 to 2, 7 to 9 and 15 keep their getColor3 colors in every theme.
        if (getLookFace() == LookFace.WHITE) {
            fillValColors[3] = 0xff222222;
            fillValColors[4] = 0xff222222;
            fillValColors[5] = 0xff222222;
            fillValColors[6] = 0xff222222;
            fillValColors[10] = 0xff222222;
            fillValColors[11] = 0xff222222;
            fillValColors[12] = 0xff222222;
            fillValColors[13] = 0xff222222;
            fillValColors[14] = 0xff222222;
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

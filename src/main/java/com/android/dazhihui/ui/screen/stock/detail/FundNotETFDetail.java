/*
 * Fills slots 0 to 13 of the parallel fillValues and fillValColors arrays from a StockVo, with
 * up/down colors from cp for price slots and fixed colors for the rest. Only the wb figure in slot
 * 4 switches source on Functions.checkSzy. A white LookFace overrides the colors of the non-price
 * slots at the end.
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

public class FundNotETFDetail implements IStockDetailData {

    @Override
    public void fillDetailValue(@NonNull StockVo stockVo
            , @Nullable String[] oldValues, @NonNull String[] fillValues, @NonNull int[] fillValColors) {
        // Only indexes 4, 5 and 6 of data2939 are read here; the output arrays need at least 14
        // slots.
        int[] data2939 = stockVo.getmData2939();
        long data3 = StockChartUtility.parseLong(data2939[6]);
        int decimalLen = stockVo.getmDecimalLen();
        int cp = stockVo.getCp();
        int lb = stockVo.getmLb();
        long mVol = stockVo.getmVol();
        long mNpVol = stockVo.getmNpVol();
        int mUp = stockVo.getmUp();
        int mDp = stockVo.getmDp();
        int data10 = stockVo.getmJj();
        int data11 = stockVo.getmOp();
        int amount = stockVo.getmTotalAmount();
        StockVo.Api2955_4416 api2955_4416 = stockVo.getApi2955_4416Data();
        stockVo.getApi2994Data();

        fillValues[0] = StockChartUtility.formatPrice(data2939[4], decimalLen);
        fillValColors[0] = StockChartUtility.getFiveColor(data2939[4], cp);
        fillValues[1] = StockChartUtility.formatPrice(lb, 2);
        fillValColors[1] = 0xffd7e3ec;
        // Slot 2 is formatRate applied to mVol plus the parsed data2939[6] and to data2939[6]
        // itself, so both figures feed the ratio.
        fillValues[2] = StockChartUtility.formatRate(mVol + data3, data3);
        fillValColors[2] = 0xffd6ce23;
        fillValues[3] = StockChartUtility.formatPercent2((mUp - mDp), cp);
        fillValColors[3] = 0xffd7e3ec;

        // The false branch dereferences api2955_4416, which must then be non-null.
        if (Functions.checkSzy(stockVo)) {
            fillValues[4] = Drawer.formatPrice(stockVo.getmWb(), 2);
            fillValColors[4] = Drawer.getFiveColor(stockVo.getmWb());
        } else {
            fillValues[4] = Drawer.formatPrice(api2955_4416.wb, 2);
            fillValColors[4] = Drawer.getFiveColor(api2955_4416.wb);
        }
        //总成交量
        String formatVolumn2 = StockChartUtility.formatVolumn(mVol);
        fillValues[5] = formatVolumn2.length() >= 5 ? Functions.formatVol(formatVolumn2) : formatVolumn2;
        fillValColors[5] = 0xff52ffff;
        //成交额
        String formatVolumn = StockChartUtility.formatVolumn(
                StockChartUtility.parseLong(amount));
        // Unlike the other detail classes, a short result of "--" is left bare instead of becoming
        // "--万".
        if (formatVolumn.length() >= 5) {
            formatVolumn = StringToBill(formatVolumn) + "亿";
        } else {
            if (!"--".equals(formatVolumn)) {
                formatVolumn = formatVolumn + "万";
            }
        }
        fillValues[6] = formatVolumn;
        fillValColors[6] = 0xffd6ce23;
        fillValues[7] = StockChartUtility.formatPrice(data2939[5], decimalLen);
        fillValColors[7] = StockChartUtility.getFiveColor(data2939[5], cp);
        fillValues[8] = StockChartUtility.formatPrice(data10, decimalLen);
        fillValColors[8] = 0xffd7e3ec;
        //今开
        fillValues[9] = StockChartUtility.formatPrice(data11, decimalLen);
        fillValColors[9] = StockChartUtility.getFiveColor(data11, cp);
        //最高
        fillValues[10] = StockChartUtility.formatPrice(mUp, decimalLen);
        fillValColors[10] = StockChartUtility.getFiveColor(mUp, cp);
        //最低
        fillValues[11] = StockChartUtility.formatPrice(mDp, decimalLen);
        fillValColors[11] = StockChartUtility.getFiveColor(mDp, cp);
        // Slots 12 and 13 show raw formatted volumes with no five-character 万 rewrite.
        fillValues[12] = StockChartUtility.formatVolumn(mVol - mNpVol);
        fillValColors[12] = 0xffff0000;
        //内盘
        fillValues[13] = Drawer.formatVolumn(mNpVol);//内盘
        fillValColors[13] = 0xff4ca92a;

        // Slots 0, 4, 7 and 9 to 13 keep their price-based or fixed colors in every theme.
        if (getLookFace() == LookFace.WHITE) {
            fillValColors[1] = 0xff222222;
            fillValColors[2] = 0xff222222;
            fillValColors[3] = 0xff222222;
            fillValColors[5] = 0xff222222;
            fillValColors[6] = 0xff222222;
            fillValColors[8] = 0xff222222;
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

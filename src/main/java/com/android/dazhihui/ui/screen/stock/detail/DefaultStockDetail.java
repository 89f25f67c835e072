/*
 * Fills two parallel arrays, display strings in fillValues and ARGB colors in fillValColors, at
 * fixed slots 0 to 17 from one StockVo. Price limits, the wb figure and the share-count and ratio
 * slots come from StockVo getters when Functions.checkSzy is true, and from the data2939 array and
 * the Api2955_4416 block otherwise. Options and futures then have slots 5, 6, 14 and 15 reset to
 * "--". A white LookFace finally replaces most text colors. The overrides depend on this order.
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
import com.android.dazhihui.util.StockHelper;

public class DefaultStockDetail implements IStockDetailData {

    @Override
    public void fillDetailValue(@NonNull StockVo stockVo
            , @Nullable String[] oldValues, @NonNull String[] fillValues, @NonNull int[] fillValColors) {
        // The non-checkSzy path reads data2939 at indexes 2, 4, 5, 6 and 7, so this array needs at
        // least eight entries there; fillValues and fillValColors need at least 18 slots.
        int[] data2939 = stockVo.getmData2939();
        long data3 = StockChartUtility.parseLong(data2939[6]);
        int decimalLen = stockVo.getmDecimalLen();
        int type = stockVo.getType();
        int marketType = stockVo.getMarketType();
        int cp = stockVo.getCp();
        int lb = stockVo.getmLb();
        long mVol = stockVo.getmVol();
        long mNpVol = stockVo.getmNpVol();
        int mXsVol = stockVo.getmXsVol();
        int mUp = stockVo.getmUp();
        int mDp = stockVo.getmDp();
        int data10 = stockVo.getmJj();
        int data11 = stockVo.getmOp();
        int data1 = stockVo.getmZt();
        int data2 = stockVo.getmDt();
        int data3Wb = stockVo.getmWb();
        stockVo.getmHs();
        String data6 = stockVo.getTtmsyl();
        String data7 = stockVo.getJtsyl();
        int zxj = stockVo.getZxj();
        int amount = stockVo.getmTotalAmount();
        StockVo.Api2955_4416 api2955_4416 = stockVo.getApi2955_4416Data();
        stockVo.getmStockStatus();
        stockVo.getTransferWay();
        stockVo.getStockExtendRank();
        stockVo.getTradeNumForNewThreeMarket();
        stockVo.getStockExtendedStatus();
        stockVo.getmStock3216Vo();
        stockVo.getStock3217Vo();
        StockVo.Api2206 data2206 = stockVo.getApi2206Data();
        stockVo.getApi2994Data();
        stockVo.getApi2990Data();
        String totalValue = stockVo.getTotalMarketValue();
        String circulationValue = stockVo.getCirculationValue();
        stockVo.getTransactionStatus();
        // When this is false, api2955_4416 is dereferenced for slot 2 and again for slots 7 and
        // 16, so it must be non-null on that path.
        if (Functions.checkSzy(stockVo)) {
            data3 = StockChartUtility.parseLong(data2939[6]);
            String formatPrice1 = StockChartUtility.formatPrice(data1, decimalLen);
            // Price strings equal to "99999.99" or "9999.999" after formatting are shown as "--"
            // instead of a number.
            fillValues[0] = "99999.99".equals(formatPrice1)
                    || "9999.999".equals(formatPrice1)
                    ? "--" : formatPrice1;
            fillValColors[0] = StockChartUtility.getFiveColor(data1, cp);
            String formatPrice3 = StockChartUtility.formatPrice(data2, decimalLen);
            // Likewise, a formatted "0.01" or "0.001" in slot 9 is replaced by "--".
            fillValues[9] = "0.01".equals(formatPrice3)
                    || "0.001".equals(formatPrice3)
                    ? "--" : formatPrice3;
            fillValColors[9] = StockChartUtility.getFiveColor(data2, cp);
            fillValues[2] = Drawer.formatPrice(data3Wb, 2);
            fillValColors[2] = Drawer.getFiveColor(data3Wb);
        } else {
            String formatPrice1 = StockChartUtility.formatPrice(data2939[4], decimalLen);
            fillValues[0] = "99999.99".equals(formatPrice1)
                    || "9999.999".equals(formatPrice1)
                    ? "--" : formatPrice1;
            fillValColors[0] = StockChartUtility.getFiveColor(data2939[4], cp);
            String formatPrice3 = StockChartUtility.formatPrice(data2939[5], decimalLen);
            fillValues[9] = "0.01".equals(formatPrice3)
                    || "0.001".equals(formatPrice3)
                    ? "--" : formatPrice3;
            fillValColors[9] = StockChartUtility.getFiveColor(data2939[5], cp);
            fillValues[2] = Drawer.formatPrice(api2955_4416.wb, 2);
            fillValColors[2] = Drawer.getFiveColor(api2955_4416.wb);
        }

        fillValues[10] = StockChartUtility.formatPrice(data10, decimalLen);
        fillValColors[10] = 0xffd7e3ec;

        fillValues[11] = StockChartUtility.formatPrice(data11, decimalLen);
        fillValColors[11] = StockChartUtility.getFiveColor(data11, cp);

        // Slot 1 is the spread between mUp and mDp passed with cp to formatPercent2, not a price,
        // so it gets a fixed color rather than an up/down color.
        fillValues[1] = StockChartUtility.formatPercent2((mUp - mDp), cp);
        fillValColors[1] = 0xffd7e3ec;
        //总成交量
        String formatVolumn2 = StockChartUtility.formatVolumn(mVol);
        // Only formatted volumes of five or more characters go through Functions.formatVol;
        // shorter strings are shown unchanged.
        fillValues[3] = formatVolumn2.length() >= 5 ? Functions.formatVol(formatVolumn2) : formatVolumn2;
        fillValColors[3] = 0xff52ffff;
        // Slot 12 is total volume minus mNpVol. When the formatted text reaches five characters it
        // is rewritten by StringToWan and given the "万" suffix; otherwise it stays raw.
        long voluem = mVol - mNpVol;
        if (StockChartUtility.formatVolumn(voluem).length() >= 5) {
            fillValues[12] = Functions.StringToWan(StockChartUtility.formatVolumn(voluem)) + "万";
        } else {
            fillValues[12] = StockChartUtility.formatVolumn(voluem);
        }
        fillValColors[12] = 0xffff0000;
        //得到金额成交
        String formatVolumn = StockChartUtility.formatVolumn(StockChartUtility.parseLong(amount));
        // Amounts whose formatted text has five or more characters go through StringToBill and get
        // "亿". Shorter ones get "万" appended, including a "--" result.
        fillValues[4] = formatVolumn.length() >= 5 ? StringToBill(formatVolumn) + "亿" : formatVolumn + "万";
        fillValColors[4] = 0xffd6ce23;
        if (Drawer.formatVolumn(mNpVol).length() >= 5) {
            fillValues[13] = Functions.StringToWan(Drawer.formatVolumn(mNpVol)) + "万";//内盘
        } else {
            fillValues[13] = Drawer.formatVolumn(mNpVol);//内盘
        }
        fillValColors[13] = 0xff4ca92a;

        if (Functions.checkSzy(stockVo)) {
            String formatVolumnTitle = Drawer.formatVolumn(stockVo.getmFlowStockNum());
            fillValues[5] = formatVolumnTitle.length() >= 5
                    ? Functions.formatVol(formatVolumnTitle)
                    : formatVolumnTitle;
            fillValColors[5] = 0xffd6ce23;

            // 总股本
            String total = StockChartUtility.formatVolumn(
                    stockVo.getmTotalStock());
            fillValues[6] = total.length() >= 5
                    ? Functions.formatVol(total)
                    : total;
            fillValColors[6] = 0xffd6ce23;

            // 市盈率
            fillValues[7] = Drawer.formatPrice(stockVo.getmSyl(), 2);
            fillValColors[7] = 0xffd7e3ec;

            // 流通市值
            fillValues[14] = circulationValue;
            fillValColors[14] = 0xffd6ce23;

            // 总市值
            fillValues[15] = totalValue;
            fillValColors[15] = 0xffd6ce23;

            // 市净率
            fillValues[16] = Drawer.formatPrice(stockVo.getmSjl(), 2);
            fillValColors[16] = 0xffd7e3ec;
        } else {
            // parseLong returns a long, so multiplying by the int data2939[2] is done in long
            // arithmetic and cannot overflow int.
            String mData = Drawer.formatVolumn(StockChartUtility.parseLong(data2939[6]) * data2939[2]);
            fillValues[5] = mData.length() >= 5
                    ? Functions.formatVol(mData)
                    : mData;
            fillValColors[5] = 0xffd6ce23;
            String mData2 = StockChartUtility.formatVolumn(
                    StockChartUtility.parseLong(data2939[7]) * data2939[2]);
            fillValues[6] = mData2.length() >= 5
                    ? Functions.formatVol(mData2)
                    : mData2;
            fillValColors[6] = 0xffd6ce23;
            fillValues[7] = api2955_4416.syl == 0
                    ? Drawer.formatPrice(api2955_4416.syl, 2)
                    : Drawer.formatPrice(api2955_4416.syl, 2);
            fillValColors[7] = 0xffd7e3ec;
            fillValues[14] = circulationValue;
            fillValColors[14] = 0xffd6ce23;
            fillValues[15] = totalValue;
            fillValColors[15] = 0xffd6ce23;
            fillValues[16] = api2955_4416.sjl == 0
                    ? Drawer.formatPrice(api2955_4416.sjl, 2)
                    : Drawer.formatPrice(api2955_4416.sjl, 2);
            fillValColors[16] = 0xffd7e3ec;
        }
        // Slots 8 and 17 take the two ratio strings straight from StockVo, outside the checkSzy
        // branches, so both paths show them the same way.
        fillValues[8] = stockVo.getJtsyl();
        fillValColors[8] = 0xffd7e3ec;
        fillValues[17] = stockVo.getTtmsyl();
        fillValColors[17] = 0xffd7e3ec;
        // 期权和期货，总市值，流通市值都是 --
        if (StockHelper.isOptionsStock(type) || StockHelper.isCommentOption(type, marketType) || StockHelper.isFutureStock(type)) {
            fillValues[14] = "--";
            fillValColors[14] = 0xffd6ce23;
            fillValues[15] = "--";
            fillValColors[15] = 0xffd6ce23;

            fillValues[5] = "--";
            fillValColors[5] = 0xffd6ce23;
            fillValues[6] = "--";
            fillValColors[6] = 0xffd6ce23;

        }
        // This runs last so the theme color wins. Slots 0, 2, 9, 11, 12 and 13 keep their
        // price-based or fixed colors in every theme.
        if (getLookFace() == LookFace.WHITE) {
            fillValColors[1] = 0xff222222;
            fillValColors[3] = 0xff222222;
            fillValColors[4] = 0xff222222;
            fillValColors[5] = 0xff222222;
            fillValColors[6] = 0xff222222;
            fillValColors[7] = 0xff222222;
            fillValColors[8] = 0xff222222;
            fillValColors[17] = 0xff222222;
            fillValColors[14] = 0xff222222;
            fillValColors[15] = 0xff222222;
            fillValColors[16] = 0xff222222;
            fillValColors[10] = 0xff222222;
        }
    }

    /**
     * Delegates to the Kotlin helper formatWanValue with this instance; the caller appends the
     * unit suffix.
     */
    @Override
    public String StringToBill(String value) {
        return StockDetailDataKt.formatWanValue(this, value);
    }

    @Override
    public LookFace getLookFace() {
        // The look face comes from the shared Kotlin helper, and fillDetailValue compares it
        // against LookFace.WHITE.
        return StockDetailDataKt.getLookFace2(this);
    }

    @Override
    public Resources getResources() {
        return StockDetailDataKt.getResources2(this);
    }
}

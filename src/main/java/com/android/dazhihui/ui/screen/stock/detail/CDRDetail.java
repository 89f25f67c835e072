/*
 * Fills the detail grid for CDR and GDR instruments from the quote fields held in a StockVo. When
 * labels are supplied and the stock is on the KeChuang board, or mainboard transformation is
 * switched on, the whole job is handed to StockChartDetailsUtil's shared template. Otherwise it
 * writes its own fixed layout of values and colors and never touches labels. Many cells take fixed
 * colors; on the WHITE look face the neutral ones are turned dark gray afterwards. StringToBill,
 * getLookFace and getResources all forward to StockDetailDataKt.
 */
package com.android.dazhihui.ui.screen.stock.detail;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.stock.detail.data.StockDetailDataKt;

import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.Stock3217Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.StockChartDetailsUtil;
import com.android.dazhihui.util.StockHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Fills the CDR/GDR detail grid. values[i] gets the text and colors[i] the
 * color of cell i, for cells 0 to 22, so both arrays need at least 23 entries.
 */
public class CDRDetail implements IStockDetailData {

    /**
     * labels is used only to choose between the shared template and this class's own layout.
     * Passing null always selects the layout below.
     */
    @Override
    public void fillDetailValue(@NonNull @NotNull StockVo stock, @Nullable @org.jetbrains.annotations.Nullable String[] labels, @NonNull @NotNull  String[] values, @NonNull @NotNull  int[] colors) {
        int data2939[] = stock.getmData2939();
        StockChartUtility.parseLong(data2939[6]);
        int decimalLen = stock.getmDecimalLen();
        int cp = stock.getCp();
        long mVol = stock.getmVol();
        long mNpVol = stock.getmNpVol();
        int mUp = stock.getmUp();
        int mDp = stock.getmDp();
        int mJj = stock.getmJj();
        int mOp = stock.getmOp();
        String ttmsyl = stock.getTtmsyl();
        String jtsyl = stock.getJtsyl();
        int nAe = stock.getmTotalAmount();
        StockVo.Api2955_4416 stock2955Sub = stock.getApi2955_4416Data();
        long mStockStatus = stock.getStockExtendedStatus();
        Stock3216Vo stock3216 = stock.getmStock3216Vo();
        Stock3217Vo stock3217Vo = stock.getStock3217Vo();
        String totalMarketValue = stock.getTotalMarketValue();

        //科创板或开启了主板转型时，使用科创板模版
        if ((labels != null && StockHelper.isKeChuang(mStockStatus)) || ((labels != null && TradeHelper.isMarketMainboardTransformation()))) {
            // The shared template fills labels, values and colors itself, so none of the cells
            // below are written on this path.
            StockChartDetailsUtil.fillValueAndColor(stock, labels, values, colors);
            return;
        }

        // The price is formatted with the stock's decimal length. The two listed formatted results
        // are shown as "--" instead of a number.
        String StrV = StockChartUtility.formatPrice(data2939[4], decimalLen);
        if (StrV.equals("99999.99") || StrV.equals("9999.999")) {
            values[0] = "--";
        }else {
            values[0] = StrV;
        }
        // The color is chosen by comparing this price with cp.
        colors[0] = StockChartUtility.getFiveColor(data2939[4], cp);

        // mUp minus mDp is formatted as a percentage relative to cp.
        values[1] = StockChartUtility.formatPercent2(mUp - mDp , cp);
        colors[1] = 0xFFD7E3EC;

        values[2] = Drawer.formatPrice(stock2955Sub.wb, 2);
        colors[2] = Drawer.getFiveColor(stock2955Sub.wb);

        String StrVol = StockChartUtility.formatVolumn(mVol);
        // Formatted strings of five or more characters are reformatted by Functions.formatVol;
        // shorter ones, such as "1234", are shown as they are.
        values[3] = StrVol.length() >= 5 ? Functions.formatVol(StrVol) : StrVol;
        colors[3] = 0xFF52FFFF;

        String StrAe = StockChartUtility.formatVolumn(StockChartUtility.parseLong(nAe));
        // A short result gets 万 appended. A result of five or more characters is converted by
        // StringToBill and gets 亿 instead.
        values[4] = StrAe.length() >= 5 ? StringToBill(StrAe) + "亿" : StrAe + "万";
        colors[4] = 0xFFD6CE23;

        String totalVolStr = "--";
        if (stock3216 != null) {
            // The count is zlCDR for CDR or zlADR for GDR, times data2939[2]. The 1l widens the
            // product to long. With neither flag the cell stays "--".
            if (StockHelper.isCDR(mStockStatus))
                totalVolStr = StockChartUtility.formatVolumn(1l * stock3216.zlCDR * data2939[2]);
            else if (StockHelper.isHLT_GDR(stock))
                totalVolStr = StockChartUtility.formatVolumn(1l * stock3216.zlADR * data2939[2]);
        }
        // "--" has only two characters, so a missing stock3216 reaches this cell unchanged.
        values[5] = totalVolStr.length() >= 5 ? Functions.formatVol(totalVolStr) : totalVolStr;
        colors[5] = 0xFFD6CE23;

        // The total market value already arrives as a formatted string and is shown as is.
        values[6] = totalMarketValue;
        colors[6] = 0xFFD6CE23;

        values[7] = ttmsyl;
        colors[7] = 0xFFD7E3EC;

        int oneAdjustmentPrice = stock2955Sub.sjl;
        values[8] = (oneAdjustmentPrice == 0 ? Drawer.formatPrice(oneAdjustmentPrice, 2) : Drawer.formatPrice(oneAdjustmentPrice, 2));
        colors[8] = 0xFFD7E3EC;

        // Without a Stock3217Vo the cell shows "--".
        values[9] = stock3217Vo != null ? stock3217Vo.getZh() : "--";
        colors[9] = 0xFFD7E3EC;

        // The color follows the text's sign: "--" uses getFiveColor(0), a leading "-" uses
        // getFiveColor(-1), and anything else uses getFiveColor(1). Without stock3216 the cell
        // keeps "--" in light gray.
        String firstAdjustmentPrice = "--";
        int firstAdjustmentPriceColor = 0xFFD7E3EC;
        if (stock3216 != null) {
            firstAdjustmentPrice = stock3216.getyj();
            if (firstAdjustmentPrice.equals("--"))
                firstAdjustmentPriceColor = StockChartUtility.getFiveColor(0);
            else if (firstAdjustmentPrice.startsWith("-"))
                firstAdjustmentPriceColor = StockChartUtility.getFiveColor(-1);
            else
                firstAdjustmentPriceColor = StockChartUtility.getFiveColor(1);
        }
        values[10] = firstAdjustmentPrice;
        colors[10] = firstAdjustmentPriceColor;

        //存托机构
        values[11] = "--";
        // A null or empty depository name leaves the "--" placeholder in place.
        if (stock3217Vo != null && !TextUtils.isEmpty(stock3217Vo.depositoryName)) {
            values[11] = stock3217Vo.depositoryName;
        }
        colors[11] = 0xFFD7E3EC;

        // The formatted results "0.01" and "0.001" are shown as "--"; the color is still computed
        // against cp.
        String StrLow = StockChartUtility.formatPrice(data2939[5], decimalLen);
        values[12] = StrLow.equals("0.01") || StrLow.equals("0.001") ? "--" : StrLow;
        colors[12] = StockChartUtility.getFiveColor(data2939[5], cp);

        values[13] = StockChartUtility.formatPrice(mJj, decimalLen);
        colors[13] = 0xFFD7E3EC;

        values[14] = StockChartUtility.formatPrice(mOp, decimalLen);
        colors[14] = StockChartUtility.getFiveColor(mOp, cp);

        // Cell 15 shows mVol minus mNpVol in red, and cell 16 shows mNpVol in green.
        values[15] = StockChartUtility.formatVolumn(mVol - mNpVol);
        colors[15] = 0xffff0000;

        values[16] = Drawer.formatVolumn(mNpVol);
        colors[16] = 0xFF4CA92A;

        // The 1l makes the sum zlCDR + cdrAdd long before it is multiplied by data2939[2]. For
        // example, zlCDR 100, cdrAdd 20 and data2939[2] 10 give 1200 before formatting. With
        // neither the CDR nor the GDR flag the cell stays "--".
        String flowVolStr = "--";
        if (stock3216 != null) {
            if (StockHelper.isCDR(mStockStatus))
                flowVolStr = StockChartUtility.formatVolumn((1l * stock3216.zlCDR + stock3216.cdrAdd) * data2939[2]);
            else if (StockHelper.isHLT_GDR(stock))
                flowVolStr = StockChartUtility.formatVolumn((1l * stock3216.zlADR + stock3216.cdrAdd) * data2939[2]);
            if (flowVolStr.length() >= 5)
                flowVolStr = Functions.formatVol(flowVolStr);
        }
        values[17] = flowVolStr;
        colors[17] = 0xFFD7E3EC;

        values[18] = stock2955Sub.syl == 0 ? Drawer.formatPrice(stock2955Sub.syl, 2) : Drawer.formatPrice(stock2955Sub.syl, 2);
        colors[18] = 0xFFD7E3EC;

        values[19] = jtsyl;
        colors[19] = 0xFFD7E3EC;

        // Any status without the CDR flag is labelled "GDR".
        values[20] = StockHelper.isCDR(mStockStatus) ? "CDR" : "GDR";
        colors[20] = 0xFFD7E3EC;

        values[21] = stock3216 != null ? stock3216.getzsj() : "--";
        colors[21] = 0xFFD7E3EC;

        // Cell 22 uses the same sign-based coloring as cell 10.
        String earnRateStr = "--";
        int earnRateColor = 0xFFD7E3EC;
        if (stock3216 != null) {
            earnRateStr = stock3216.getyjl();

            if (earnRateStr.equals("--"))
                earnRateColor = StockChartUtility.getFiveColor(0);
            else if (earnRateStr.startsWith("-"))
                earnRateColor = StockChartUtility.getFiveColor(-1);
            else
                earnRateColor = StockChartUtility.getFiveColor(1);
        }
        values[22] = earnRateStr;
        colors[22] = earnRateColor;

        // Only cells with fixed neutral colors are overridden. Cells 0, 2, 10, 12, 14, 15, 16 and
        // 22 keep their computed, red or green colors.
        if (getLookFace() == LookFace.WHITE) {
            colors[1] = 0xFF222222;
            colors[3] = 0xFF222222;
            colors[4] = 0xFF222222;
            colors[5] = 0xFF222222;
            colors[6] = 0xFF222222;
            colors[7] = 0xFF222222;
            colors[8] = 0xFF222222;
            colors[9] = 0xFF222222;
            colors[11] = 0xFF222222;
            colors[13] = 0xFF222222;
            colors[17] = 0xFF222222;
            colors[18] = 0xFF222222;
            colors[19] = 0xFF222222;
            colors[20] = 0xFF222222;
            colors[21] = 0xFF222222;
        }
    }

    /**
     * Converts a formatted amount for the 亿 display used in cell 4, by delegating to
     * StockDetailDataKt.formatWanValue with this instance.
     */
    @Override
    public String StringToBill(String value) {
        return StockDetailDataKt.formatWanValue(this, value);
    }

    /**
     * The look face and the resources both come from StockDetailDataKt helpers that receive this
     * instance.
     */
    @Override
    public LookFace getLookFace() {
        return StockDetailDataKt.getLookFace2(this);
    }

    @Override
    public Resources getResources() {
        return StockDetailDataKt.getResources2(this);
    }
}

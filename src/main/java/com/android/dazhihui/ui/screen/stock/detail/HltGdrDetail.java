/*
 * Fills a GDR stock's detail panel: fillDetailValue reads quote fields and the optional
 * Stock3216Vo from a StockVo, then writes text into values and a colour into colors for slots 0 to
 * 16. Both arrays belong to the caller and need at least 17 entries. Slots fed by Stock3216Vo fall
 * back to "--" when it is null. A final white look-face step overrides several colours, so it must
 * stay after every slot is set.
 */
package com.android.dazhihui.ui.screen.stock.detail;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.stock.detail.data.StockDetailDataKt;

import com.android.dazhihui.ui.model.stock.Stock3216Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.Functions;

import org.jetbrains.annotations.NotNull;

public class HltGdrDetail implements IStockDetailData {
    @Override
    public void fillDetailValue(@NonNull @NotNull StockVo vo, @Nullable @org.jetbrains.annotations.Nullable String[] labels, @NonNull @NotNull String[] values, @NonNull @NotNull int[] colors) {
        int[] mData2939 = vo.getmData2939();
        StockChartUtility.parseLong(mData2939[6]);
        int decimalLen = vo.getmDecimalLen();
        int cp = vo.getCp();
        long vol = vo.getmVol();
        long npvol = vo.getmNpVol();
        int up = vo.getmUp();
        int dp = vo.getmDp();
        int jj = vo.getmJj();
        int op = vo.getmOp();
        int amt = vo.getmTotalAmount();
        // Dereferenced at slot 2 without a null check, so the StockVo must carry this data.
        StockVo.Api2955_4416 api2955_4416 = vo.getApi2955_4416Data();
        // May be null; each slot that reads it checks for null first.
        Stock3216Vo s3216 = vo.getmStock3216Vo();
        //zxj
        values[0] = StockChartUtility.formatPrice(mData2939[4], decimalLen);
        colors[0] = StockChartUtility.getFiveColor(mData2939[4], cp);
        //zd
        values[1] = StockChartUtility.formatPercent2((up - dp), cp);
        colors[1] = -2628628;
        //zjc
        values[2] = Drawer.formatPrice(api2955_4416.wb, 2);
        colors[2] = Drawer.getFiveColor(api2955_4416.wb);
        //cjl
        String cjl = StockChartUtility.formatVolumn(vol);
        // Strings of five or more characters, e.g. "12345", go through Functions.formatVol;
        // shorter ones are shown as they are.
        values[3] = cjl.length() >= 5 ? Functions.formatVol(cjl) : cjl;
        colors[3] = -11337729;
        //cje
        String cje = StockChartUtility.formatVolumn(StockChartUtility.parseLong(amt));
        // Strings of five or more characters go through StringToBill with the suffix 亿; shorter
        // ones take 万, so "1234" becomes "1234万".
        values[4] = cje.length() >= 5 ? StringToBill(cje) + "亿" : cje + "万";
        colors[4] = -2699741;
        //陆港通成交股数
        String disvol = "--";
        if (s3216 != null) {
            // The 1L factor makes the product a long, so two large ints do not overflow before
            // formatting.
            disvol = StockChartUtility.formatVolumn(1L * s3216.zlCDR * mData2939[2]);
        }
        values[5] = disvol.length() >= 5 ? Functions.formatVol(disvol) : disvol;
        colors[5] = -2699741;
        //转换方式
        values[6] = "GDR";
        colors[6] = -2628628;
        //转投美元计算价
        values[7] = s3216 != null ? s3216.getzsj() : "--";
        colors[7] = -2628628;
        //溢价率
        String yjl = "--";
        if (s3216 != null) {
            yjl = s3216.getyjl();
            // "--" is tested before startsWith("-") because it also begins with a minus; e.g.
            // "-1.20" picks getFiveColor(-1) and "3.50" picks getFiveColor(1).
            if (yjl.equals("--")) {
                colors[8] = StockChartUtility.getFiveColor(0);
            } else if (yjl.startsWith("-")) {
                colors[8] = StockChartUtility.getFiveColor(-1);
            } else {
                colors[8] = StockChartUtility.getFiveColor(1);
            }
        } else {
            colors[8] = -2628628;
        }
        values[8] = yjl;
        //jrkp
        values[9] = StockChartUtility.formatPrice(mData2939[5], decimalLen);
        colors[9] = StockChartUtility.getFiveColor(mData2939[5], cp);
        //zgcj
        values[10] = StockChartUtility.formatPrice(jj, decimalLen);
        colors[10] = -2628628;
        //zdcj
        values[11] = StockChartUtility.formatPrice(op, decimalLen);
        colors[11] = StockChartUtility.getFiveColor(op, cp);
        //ncw
        values[12] = StockChartUtility.formatVolumn(vol - npvol);
        colors[12] = -65536;
        //wpc
        values[13] = Drawer.formatVolumn(npvol);
        colors[13] = -11753174;
        //cys_A股折合美元
        String cys = "--";
        if (s3216 != null) {
            // The divisor is 10 to the power denCDR, cast to int, so denCDR 2 gives 100. A
            // negative denCDR gives a fraction that casts to 0, which is clamped to 1 to avoid
            // division by zero.
            double en = Math.pow(10, s3216.denCDR);
            int value = (int) en;
            if (value <= 0) {
                value = 1;
            }
            // Runs in long and truncates on the division, e.g. 1000 * 5 * 3 / 100 = 150.
            cys = StockChartUtility.formatVolumn(1L * s3216.zlCDR * mData2939[2] * s3216.zxCDR / value);
        }
        values[14] = cys.length() >= 5 ? Functions.formatVol(cys) : cys;
        colors[14] = -2699741;
        //转股比例
        values[15] = s3216 != null ? s3216.getZhuanhuan() : "--";
        colors[15] = -2628628;
        String syl = "--";
        if (s3216 != null) {
            syl = s3216.getyj();
            // Same order as the yjl check: "--" is tested before a leading minus.
            if (syl.equals("--")) {
                colors[16] = StockChartUtility.getFiveColor(0);
            } else if (syl.startsWith("-")) {
                colors[16] = StockChartUtility.getFiveColor(-1);
            } else {
                colors[16] = StockChartUtility.getFiveColor(1);
            }
        } else {
            colors[16] = -2628628;
        }
        values[16] = syl;

        // Slots 0, 2, 8, 9, 11, 12, 13 and 16 keep the colours set above.
        if (getLookFace() == LookFace.WHITE) {
            colors[1] = -14540254;/*// 涨跌*/
            colors[3] = -14540254;/*// 成交量*/
            colors[4] = -14540254;/*// 成交额*/
            colors[5] = -14540254;/*// 陆股通持股数量*/
            colors[6] = -14540254;/*// 转换方式*/
            colors[7] = -14540254;
            colors[10] = -14540254;
            colors[14] = -14540254;/* 可转换*/
            colors[15] = -14540254;/* 转换比例*/
        }
    }

    @Override
    public String StringToBill(String str) {
        // Delegates to the Kotlin helper with this panel as receiver; used here for the amount
        // slot.
        return StockDetailDataKt.formatWanValue(this, str);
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

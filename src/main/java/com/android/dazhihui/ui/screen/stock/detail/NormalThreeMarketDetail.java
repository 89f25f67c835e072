/*
 * Fills a detail panel with slots 0 to 17: fillDetailValue reads quote fields, status bits, layer,
 * trading mode and activity from a StockVo, then writes text into values and a colour into colors.
 * Both arrays therefore need at least 18 entries. Unlike NewThreeMarketDetail, the layer slot
 * falls back to "--" and the status slot always gets a label. Colours under the white look face
 * are overridden last, after all slots are filled.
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

import org.jetbrains.annotations.NotNull;

/**
 * 新三板
 */
public class NormalThreeMarketDetail implements IStockDetailData {
    @Override
    public void fillDetailValue(@NonNull @NotNull StockVo vo, @Nullable @org.jetbrains.annotations.Nullable String[] labels, @NonNull @NotNull String[] values, @NonNull @NotNull int[] colors) {
        int[] mData2939 = vo.getmData2939();
        long zb = StockChartUtility.parseLong(mData2939[6]);
        int decimalLen = vo.getmDecimalLen();
        int cp = vo.getCp();
        int lb = vo.getmLb();
        long vol = vo.getmVol();
        long npvol = vo.getmNpVol();
        int up = vo.getmUp();
        int dp = vo.getmDp();
        int jj = vo.getmJj();
        int op = vo.getmOp();
        int amt = vo.getmTotalAmount();
        // Dereferenced at slot 4 without a null check.
        StockVo.Api2955_4416 api2955_4416 = vo.getApi2955_4416Data();
        int withdrawAuthority = vo.getmStockStatus();
        int transferType = vo.getTransferWay();
        int changeLayer = vo.getStockExtendRank();
        int active = vo.getTradeNumForNewThreeMarket();

        //zxj
        values[0] = StockChartUtility.formatPrice(mData2939[4], decimalLen);
        colors[0] = StockChartUtility.getFiveColor(mData2939[4], cp);
        //lb
        values[1] = StockChartUtility.formatPrice(lb, 2);
        colors[1] = -2628628;
        //hs
        values[2] = StockChartUtility.formatRate(vol + zb, zb);
        colors[2] = -2699741;
        //zd
        values[3] = StockChartUtility.formatPercent2((up - dp), cp);
        colors[3] = -2628628;
        //zjc
        values[4] = Drawer.formatPrice(api2955_4416.wb, 2);
        colors[4] = Drawer.getFiveColor(api2955_4416.wb);
        //cjl
        String cjl = StockChartUtility.formatVolumn(vol);
        // Strings of five or more characters go through StringToBill with the suffix 万; the amount
        // slot below uses 亿 instead.
        values[5] = cjl.length() >= 5 ? StringToBill(cjl) + "万" : cjl;
        colors[5] = -11337729;
        //cje
        String cje = StockChartUtility.formatVolumn(StockChartUtility.parseLong(amt));
        values[6] = cje.length() >= 5 ? StringToBill(cje) + "亿" : cje + "万";
        colors[6] = -2699741;
        //changebng
        if (changeLayer == 2) {//2
            values[7] = "创新层";
        } else if (changeLayer == 1) {//1
            values[7] = "基础层";
        } else {
            values[7] = "--";
        }
        colors[7] = -2628628;
        //tingpaizhuangtai
        boolean isSuspend = (withdrawAuthority >>> 0 & 1) == 1;
        boolean isAccept = (withdrawAuthority >>> 8 & 1) == 0;
        boolean isFirstDay = (withdrawAuthority >>> 9 & 1) == 1;
        boolean isTransfer = (withdrawAuthority >>> 10 & 1) == 1;
        // Suspension wins over the listing bits: status 0x201 is suspended with bit 8 clear, so it
        // shows 停牌-接受申报 even though bit 9 is set. When the stock is not suspended, bit 9 is
        // checked before bit 10.
        if (isSuspend) {
            if (isAccept) values[8] = "停牌-接受申报";
            else values[8] = "停牌-不接受申报";
        } else {
            if (isFirstDay) values[8] = "首日挂牌-正常交易";
            else if (isTransfer) values[8] = "挂牌-新增股票转让";
            else values[8] = "挂牌-正常交易";
        }
        colors[8] = -2628628;
        //jrkp
        values[9] = StockChartUtility.formatPrice(mData2939[5], decimalLen);
        colors[9] = StockChartUtility.getFiveColor(mData2939[5], cp);
        //zg
        values[10] = StockChartUtility.formatPrice(jj, decimalLen);
        colors[10] = -2628628;
        //zdcj
        values[11] = StockChartUtility.formatPrice(op, decimalLen);
        colors[11] = StockChartUtility.getFiveColor(op, cp);
        //zde
        values[12] = StockChartUtility.formatPrice(up, decimalLen);
        colors[12] = StockChartUtility.getFiveColor(up, cp);
        //zdd
        values[13] = StockChartUtility.formatPrice(dp, decimalLen);
        colors[13] = StockChartUtility.getFiveColor(dp, cp);
        //ncw
        values[14] = StockChartUtility.formatVolumn(vol - npvol);
        colors[14] = -65536;
        //wpc
        values[15] = Drawer.formatVolumn(npvol);
        colors[15] = -11753174;
        //jiaoyi_fangshi
        if (transferType == 84) {//T
            values[16] = "协议";
        } else if (transferType == 77) {//M
            values[16] = "做市";
        } else if (transferType == 66) {//B
            values[16] = "集合竞价+连续竞价";
        } else if (transferType == 67) {//C
            values[16] = "集合竞价";
        } else if (transferType == 48) {//0
            values[16] = "其他";
        }
        colors[16] = -2628628;
        //活动度
        values[17] = active + "";
        colors[17] = -2628628;

        // Slots 0, 4, 9 and 11 to 15 keep the colours set above.
        if (getLookFace() == LookFace.WHITE) {
            colors[1] = -14540254;/*// 量比*/
            colors[2] = -14540254;/*// 换手*/
            colors[3] = -14540254;/*// 涨跌*/
            colors[5] = -14540254;/*// 成交量*/
            colors[6] = -14540254;/*// 成交额*/
            colors[7] = -14540254;
            colors[8] = -14540254;
            colors[10] = -14540254;
            colors[16] = -14540254;/*// 交易方式*/
            colors[17] = -14540254;
        }
    }

    @Override
    public String StringToBill(String str) {
        // Delegates to the Kotlin helper with this panel as receiver.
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

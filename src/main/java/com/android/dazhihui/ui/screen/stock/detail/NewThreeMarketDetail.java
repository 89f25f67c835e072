/*
 * Fills a detail panel with slots 0 to 28: fillDetailValue reads quote fields, status bits,
 * trading mode, layer and activity from a StockVo, then writes text into values and a colour into
 * colors. Both arrays therefore need at least 29 entries. Status slots 11, 26 and 28 show "--" for
 * stocks matched by SanBanFaXing or SanBanYaoYue; otherwise they decode bits of getmStockStatus.
 * The white look face overrides most colours in a last step that must follow all assignments.
 */
package com.android.dazhihui.ui.screen.stock.detail;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.stock.detail.data.StockDetailDataKt;

import com.android.dazhihui.ui.model.stock.SanBanFaXing;
import com.android.dazhihui.ui.model.stock.SanBanYaoYue;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.stockchart.StockChartUtility;
import com.android.dazhihui.util.Drawer;
import com.android.dazhihui.util.StockChartDetailsUtil;

import org.jetbrains.annotations.NotNull;

public class NewThreeMarketDetail implements IStockDetailData {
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
        // Dereferenced at slot 4 without a null check, so the StockVo must carry this data.
        StockVo.Api2955_4416 api2955_4416 = vo.getApi2955_4416Data();
        // This bit field is read for listing (bits 9, 10), ex-rights (bits 6, 7) and suspension
        // status (bits 0, 8).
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
        // Unlike the amount slot, long volume strings get the suffix 万 after StringToBill; strings
        // under five characters, e.g. "9999", are shown as they are.
        values[5] = cjl.length() >= 5 ? StringToBill(cjl) + "万" : cjl;
        colors[5] = -11337729;
        //cje
        String cje = StockChartUtility.formatVolumn(StockChartUtility.parseLong(amt));
        // Strings of five or more characters go through StringToBill with the suffix 亿; shorter
        // ones take 万.
        values[6] = cje.length() >= 5 ? StringToBill(cje) + "亿" : cje + "万";
        colors[6] = -2699741;
        //liutonggu
        values[7] = StockChartDetailsUtil.getTopValue(vo, "流通股");
        colors[7] = -2699741;
        //zonggubeng
        values[8] = StockChartDetailsUtil.getTopValue(vo, "总股本");
        colors[8] = -2699741;
        values[9] = StockChartDetailsUtil.getTopValue(vo, "市盈率(动)");
        colors[9] = -2628628;
        values[10] = StockChartDetailsUtil.getTopValue(vo, "市盈率(静)");
        colors[10] = -2628628;
        //除权除息状态
        if (SanBanFaXing.isSanBanFaXing(vo) || SanBanYaoYue.isSanBanYaoYue(vo)) {
            values[11] = "--";
        } else {
            // Checks run in priority order: bit 9, then bit 10, then the getStock3435Vo tips and
            // code. For example, status 0x600 has both bits set and shows 首日挂牌. getStock3435Vo
            // must be non-null whenever bits 9 and 10 are both clear.
            if ((withdrawAuthority >> 9 & 1) == 1) {//首日挂牌
                values[11] = "首日挂牌";
            } else if ((withdrawAuthority >> 10 & 1) == 1) {// 新增股票挂牌
                values[11] = "新增股票挂牌";
            } else if (!TextUtils.isEmpty(vo.getStock3435Vo().getTips()) && !TextUtils.isEmpty(vo.getStock3435Vo().getCode())) {
                values[11] = "已切换";//如果有提示代码和提示信息则显示已切换
            } else {
                values[11] = "正常状态";
            }
        }

        colors[11] = -2628628;
        //交易方式
        if (transferType == 84) {//T
            values[12] = "大宗交易";
        } else if (transferType == 77) {//M
            values[12] = "做市交易";
        } else if (transferType == 66) {//B
            values[12] = "集合+连续";
        } else if (transferType == 67) {//C
            values[12] = "集合竞价交易";
        } else if (transferType == 48) {//0
            values[12] = "其他类型";
        }
        colors[12] = -2628628;
        //转板层级
        if (changeLayer == 1) {//1
            values[13] = "基础层";
        } else if (changeLayer == 2) {//2
            values[13] = "创新层";
        } else if (changeLayer == 3) {//3
            values[13] = "精选层";
        }
        colors[13] = -2628628;

        //除权除息通0x0：不除权不除息,0x1：除权,0x2:除息,0x3：除权除息
        boolean isAuthority = (withdrawAuthority >> 6 & 1) == 1;
        boolean isDelete = (withdrawAuthority >> 7 & 1) == 1;
        if (isAuthority && isDelete) {
            values[14] = "除权除息";
        } else if (isAuthority) {
            values[14] = "除权";
        } else if (isDelete) {
            values[14] = "除息";
        } else {
            values[14] = "--";
        }
        colors[14] = -2628628;
        //jrkp
        values[15] = StockChartUtility.formatPrice(mData2939[5], decimalLen);
        colors[15] = StockChartUtility.getFiveColor(mData2939[5], cp);
        //zg
        values[16] = StockChartUtility.formatPrice(jj, decimalLen);
        colors[16] = StockChartUtility.getFiveColor(jj, cp);
        //zdcj
        values[17] = StockChartUtility.formatPrice(op, decimalLen);
        colors[17] = StockChartUtility.getFiveColor(op, cp);
        //zde
        values[18] = StockChartUtility.formatPrice(up, decimalLen);
        colors[18] = StockChartUtility.getFiveColor(up, cp);
        //zdd
        values[19] = StockChartUtility.formatPrice(dp, decimalLen);
        colors[19] = StockChartUtility.getFiveColor(dp, cp);
        //ncw
        values[20] = StockChartUtility.formatVolumn(vol - npvol);
        colors[20] = -65536;
        //wpc
        values[21] = Drawer.formatVolumn(npvol);
        colors[21] = -11753174;
        //liutong
        values[22] = StockChartDetailsUtil.getTopValue(vo, "流通值");
        colors[22] = -2699741;
        //zongshichang
        values[23] = StockChartDetailsUtil.getTopValue(vo, "总市值");
        colors[23] = -2699741;
        values[24] = StockChartDetailsUtil.getTopValue(vo, "市净率");
        colors[24] = -2628628;
        values[25] = StockChartDetailsUtil.getTopValue(vo, "市盈率(TTM)");
        colors[25] = -2628628;
        //停牌状态
        if (SanBanFaXing.isSanBanFaXing(vo) || SanBanYaoYue.isSanBanYaoYue(vo)) {
            values[26] = "--";
        } else {
            // Bit 0 marks suspension, and bit 8 then chooses the label: 0x001 shows 停牌可申报 and
            // 0x101 shows 停牌不可申报. Without bit 0, tips plus code give "--" before the default.
            int tpzt = withdrawAuthority & 0x01;
            if (tpzt == 1 && (withdrawAuthority >> 8 & 1) == 0) {
                values[26] = "停牌可申报";
            } else if (tpzt == 1 && (withdrawAuthority >> 8 & 1) == 1) {
                values[26] = "停牌不可申报";
            } else if ((!TextUtils.isEmpty(vo.getStock3435Vo().getTips())
                    && !TextUtils.isEmpty(vo.getStock3435Vo().getCode()))) {//有提示代码和提示信息时不显示正常交易
                values[26] = "--";
            } else {
                values[26] = "正常交易";
            }
        }

        colors[26] = -2628628;

        //活跃度
        values[27] = active + "";
        colors[27] = -2628628;
        //转让协议
        if (SanBanFaXing.isSanBanFaXing(vo) || SanBanYaoYue.isSanBanYaoYue(vo)) {
            values[28] = "--";
        } else {
            // && binds tighter than ||, so there are two cases: transferType other than 77 with
            // zero vol and zero mData2939[4], or transferType 77 with zero vol and zero cp. Either
            // case shows "--".
            if (transferType != 77 && vol == 0 && mData2939[4] == 0 || transferType == 77 && vol == 0 && cp == 0) {
                values[28] = "--";
            } else {
                values[28] = "允许协议";
            }
        }
        colors[28] = -2628628;

        // Slots 0, 4 and 15 to 19 keep the colours computed from cp or wb.
        if (getLookFace() == LookFace.WHITE) {
            colors[1] = -14540254;/*// 量比*/
            colors[2] = -14540254;/*// 换手*/
            colors[3] = -14540254;/*// 涨跌*/
            colors[5] = -14540254;/*// 成交量*/
            colors[6] = -14540254;/*// 成交额*/
            colors[7] = -14540254;
            colors[8] = -14540254;
            colors[9] = -14540254;
            colors[10] = -14540254;
            colors[11] = -14540254;
            colors[12] = -14540254;/*// 交易方式*/
            colors[13] = -14540254;/*// 转板层级*/
            colors[14] = -14540254;/*// 除权除息*/
            colors[20] = -14540254;
            colors[21] = -14540254;/*// 内盘*/
            colors[22] = -14540254;
            colors[23] = -14540254;
            colors[24] = -14540254;
            colors[25] = -14540254;
            colors[26] = -14540254;/* 停牌状态*/
            colors[27] = -14540254;
            colors[28] = -14540254;/* 转让协议*/
        }
    }

    @Override
    public String StringToBill(String str) {
        // Delegates to the Kotlin helper with this panel as receiver; used for the volume and
        // amount slots.
        return StockDetailDataKt.formatWanValue(this, str);
    }

    @Override
    public LookFace getLookFace() {
        // The returned look face decides the colour override at the end of fillDetailValue.
        return StockDetailDataKt.getLookFace2(this);
    }

    @Override
    public Resources getResources() {
        // Resources come from the same Kotlin helper file.
        return StockDetailDataKt.getResources2(this);
    }
}

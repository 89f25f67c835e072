/*
 * Turns one REITs quote into 16 display strings and 16 matching ARGB colors. The result for index
 * i goes into stockDetailDatas[i] and colors[i], and each index from 0 to 15 is set. The method
 * reads price, volume and amount fields from the StockVo, formats each one, then runs two override
 * passes in order. The first pass puts "--" in four slots for option or future types. The second
 * pass repaints several colors dark gray for the white look face. StringToBill, getLookFace and
 * getResources delegate to StockDetailDataKt.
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

import org.jetbrains.annotations.NotNull;

/**
 *
 * 公募REITs的填充数据方式
 *
 */
public class REITSDetail implements IStockDetailData {

    /**
     * Both output arrays need at least 16 entries. The StockVo must return a non-null Api2955_4416
     * object, because its wb field is read without a check.
     */
    @Override
    public void fillDetailValue(@NonNull @NotNull StockVo stockVo, @Nullable @org.jetbrains.annotations.Nullable String[] labels, @NonNull @NotNull String[] stockDetailDatas, @NonNull @NotNull int[] colors) {
        // Entries 2, 4, 5, 6 and 7 of this array are read, so it must hold at least 8 ints.
        int[] data2936 = stockVo.getmData2939();
        StockChartUtility.parseLong(data2936[6]);
        //获取本股票的小数位数
        int decimal = stockVo.getmDecimalLen();
        //获取股票类型值
        int type = stockVo.getType();
        int market = stockVo.getMarketType();
        int cp = stockVo.getCp();
        long vol = stockVo.getmVol();
        long mNpVol = stockVo.getmNpVol();
        int up = stockVo.getmUp();
        int dp = stockVo.getmDp();
        int fo = stockVo.getmJj();
        int ol = stockVo.getmOp();
        int sj = stockVo.getmTotalAmount();

        StockVo.Api2955_4416 api2955Data = stockVo.getApi2955_4416Data();
        String zsz = stockVo.getTotalMarketValue();
        String ltgz = stockVo.getCirculationValue();
        String jyzt = stockVo.getTransactionStatus();
        // The latest price, high and open get their colors from getFiveColor, which compares each
        // value with cp.
        stockDetailDatas[0] = StockChartUtility.formatPrice(data2936[4], decimal); //最新价
        colors[0] = StockChartUtility.getFiveColor(data2936[4], cp);

        stockDetailDatas[8] = StockChartUtility.formatPrice(data2936[5], decimal);//最高价
        colors[8] = StockChartUtility.getFiveColor(data2936[5], cp);
        stockDetailDatas[9] = StockChartUtility.formatPrice(fo, decimal);
        colors[9] = 0xffd7e3ec;
        stockDetailDatas[10] = StockChartUtility.formatPrice(ol, decimal);         //开盘价
        colors[10] = StockChartUtility.getFiveColor(ol, cp);

        // The change is up minus dp, formatted relative to cp.
        stockDetailDatas[1] = StockChartUtility.formatPercent2(up - dp, cp);//涨跌幅
        colors[1] = 0xffd7e3ec;
        // The wb value is shown with 2 decimals and colored by its own value, not against cp.
        stockDetailDatas[2] = Drawer.formatPrice(api2955Data.wb, 2);        // 委比
        colors[2] = Drawer.getFiveColor(api2955Data.wb);

        String volStr = StockChartUtility.formatVolumn(vol);        //成交量
        // A formatted string of five or more characters is shortened by Functions.formatVol. A
        // shorter one is shown as it is.
        stockDetailDatas[3] = volStr.length() >= 5 ? Functions.formatVol(volStr) : volStr;
        colors[3] = 0xff52ffff;

        // Sell volume is total volume minus mNpVol, the value shown as buy volume. For example,
        // vol 1000 and mNpVol 600 give 400 in slot 11.
        long ksl = vol - mNpVol;
        if (StockChartUtility.formatVolumn(ksl).length() >= 5) {
            stockDetailDatas[11] = Functions.StringToWan(StockChartUtility.formatVolumn(ksl)) + "万";
        } else {
            stockDetailDatas[11] = StockChartUtility.formatVolumn(ksl);
        }
        colors[11] = 0xffff0000;       // 卖出量

        // The amount goes into slot 4. A formatted string of five or more characters is converted
        // by StringToBill and gets the 亿 suffix. A shorter one gets the 万 suffix appended.
        long lSj = StockChartUtility.parseLong(sj);
        String sjVolStr = StockChartUtility.formatVolumn(lSj);      // 成交额
        stockDetailDatas[4] = sjVolStr.length() >= 5 ? StringToBill(sjVolStr) + "亿" : sjVolStr + "万";
        colors[4] = 0xffd6ce23;
        // Buy volume is formatted with Drawer.formatVolumn. Like sell volume, a result of five or
        // more characters is passed through StringToWan and ends with 万.
        if (Drawer.formatVolumn(mNpVol).length() >= 5) {        // 买入量
            stockDetailDatas[12] = Functions.StringToWan(Drawer.formatVolumn(mNpVol)) + "万";
        } else {
            stockDetailDatas[12] = Drawer.formatVolumn(mNpVol);
        }
        colors[12] = 0xff4ca92a;

        // Slot 5 shows entry 6 multiplied by entry 2 of data2936. For example, 3 and 100 give 300
        // before formatting and the five-character shortening.
        String yearIncome7 = Drawer.formatVolumn(StockChartUtility.parseLong(data2936[6]) * data2936[2]);
        stockDetailDatas[5] = yearIncome7.length() >= 5 ? Functions.formatVol(yearIncome7) : yearIncome7;
        colors[5] = 0xffd6ce23;

        // Slot 6 uses the same product rule with entry 7, but formats through StockChartUtility
        // instead of Drawer.
        String sylc7 = StockChartUtility.formatVolumn(StockChartUtility.parseLong(data2936[7]) * data2936[2]);
        stockDetailDatas[6] = sylc7.length() >= 5 ? Functions.formatVol(sylc7) : sylc7;
        colors[6] = 0xffd6ce23;

        // Because jyzt is a String, String.valueOf turns a null status into the text "null".
        stockDetailDatas[7] = String.valueOf(jyzt); // 交易状态
        colors[7] = 0xffd7e3ec;

        // 流通值
        stockDetailDatas[13] = ltgz;
        colors[13] = 0xffd6ce23;

        //总市值
        stockDetailDatas[14] = zsz;
        colors[14] = 0xffd6ce23;

        //typeValue
        stockDetailDatas[15] = getTypeName(type);
        colors[15] = 0xffd7e3ec;

        // This pass must come after the normal assignments so that its "--" values replace them.
        // It covers slots 13, 14, 5 and 6 for option, comment-option and future types.
        if (StockHelper.isOptionsStock(type) || StockHelper.isCommentOption(type, market) || StockHelper.isFutureStock(type)) {
            stockDetailDatas[13] = "--";
            colors[13] = 0xffd6ce23;

            stockDetailDatas[14] = "--";
            colors[14] = 0xffd6ce23;

            stockDetailDatas[5] = "--";
            colors[5] = 0xffd6ce23;

            stockDetailDatas[6] = "--";
            colors[6] = 0xffd6ce23;
        }

        // On the white face, ten slots change to dark gray: 1, 3, 4, 5, 6, 7, 9, 13, 14 and 15.
        // The price slots 0, 8 and 10, the wb slot 2, and the sell and buy slots 11 and 12 keep
        // their colors.
        if (getLookFace() == LookFace.WHITE) {
            colors[1] = 0xff222222;
            colors[3] = 0xff222222;
            colors[4] = 0xff222222;
            colors[5] = 0xff222222;
            colors[6] = 0xff222222;
            colors[7] = 0xff222222;
            colors[13] = 0xff222222;
            colors[14] = 0xff222222;
            colors[15] = 0xff222222;
            colors[9] = 0xff222222;
        }
    }

    @Override
    public String StringToBill(String num) {
        // This is used only for amount strings of five or more characters, and the caller appends
        // 亿 to the result.
        return StockDetailDataKt.formatWanValue(this, num);
    }

    @Override
    public LookFace getLookFace() {
        return StockDetailDataKt.getLookFace2(this);
    }

    @Override
    public Resources getResources() {
        return StockDetailDataKt.getResources2(this);
    }

    /***
     * 根据类型值，匹配类型名称
     */
    public static String getTypeName(int type) {
        // Codes not listed here, such as 18 to 26, 30 to 39, anything above 42 or any negative
        // code, return an empty string. Code 42 is 公募REITs, and the factory keeps that type out of
        // FundNotETFDetail.
        switch (type) {
            case 0:
                return "指数";
            case 1:
                return "股票";
            case 2:
                return "基金";
            case 3:
                return "债券";
            case 4:
                return "其它股票";
            case 5:
                return "选择权";
            case 6:
                return "外汇";
            case 7:
                return "期货";
            case 8:
                return "期指";
            case 9:
                return "认购证";
            case 10:
                return "ETF";
            case 11:
                return "LOF";
            case 12:
                return "可转债";
            case 13:
                return "信托";
            case 14:
                return "权证";
            case 15:
                return "回购";
            case 16:
                return "B股";
            case 17:
                return "商品现货";
            case 27:
                return "分级A基金";
            case 28:
                return "分级B基金";
            case 29:
                return "分级母基金";
            case 40:
                return "发行业务";
            case 41:
                return "要约业务";
            case 42:
                return "公募REITs";
            default:
                return "";
        }
    }
}

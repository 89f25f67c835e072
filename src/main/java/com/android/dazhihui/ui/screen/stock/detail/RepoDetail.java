/*
 * Turns one repo quote into 17 display strings and colors, in slots 0 through 16 of
 * stockDetailDatas and colors. Quote fields come from the StockVo, and repo-specific fields come
 * from its Api2990 object. For kyr, sjzyts, jqzs, kqr and jqjj, a value of -1 is shown as "--".
 * For jqjjbp, a zero is shown as "--". A final pass repaints selected colors for the white look
 * face.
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

import org.jetbrains.annotations.NotNull;

/**
 * 回购   也称质押式回购
 *
 */
public class RepoDetail implements IStockDetailData {
    /**
     * Both arrays need at least 17 entries. The StockVo must return non-null Api2955_4416 and
     * Api2990 objects, because their fields are read directly.
     */
    @Override
    public void fillDetailValue(@NonNull @NotNull StockVo stockVo, @Nullable @org.jetbrains.annotations.Nullable String[] labels, @NonNull @NotNull String[] stockDetailDatas, @NonNull @NotNull int[] colors) {
        int[] data2936 = stockVo.getmData2939();
        StockChartUtility.parseLong(data2936[6]);
        //获取本股票的小数位数
        int decimal = stockVo.getmDecimalLen();
        int cp = stockVo.getCp();
        long vol = stockVo.getmVol();
        long mNpVol = stockVo.getmNpVol();
        int up = stockVo.getmUp();
        int dp = stockVo.getmDp();
        int fo = stockVo.getmJj();
        int ol = stockVo.getmOp();
        int nowPrice = stockVo.getZxj();
        int sj = stockVo.getmTotalAmount();

        StockVo.Api2955_4416 api2955_4416 = stockVo.getApi2955_4416Data();
        StockVo.Api2990 api2990 = stockVo.getApi2990Data();
        stockDetailDatas[0] = StockChartUtility.formatPrice(data2936[4], decimal); //最新价
        colors[0] = StockChartUtility.getFiveColor(data2936[4], cp);

        stockDetailDatas[1] = StockChartUtility.formatPercent2(up - dp, cp);//涨跌幅
        colors[1] = 0xffd7e3ec;
        stockDetailDatas[2] = Drawer.formatPrice(api2955_4416.wb, 2);        // 委比
        colors[2] = Drawer.getFiveColor(api2955_4416.wb);

        String volStr = StockChartUtility.formatVolumn(vol);        //成交量
        stockDetailDatas[3] = volStr.length() >= 5 ? Functions.formatVol(volStr) : volStr;
        colors[3] = 0xff52ffff;

        long lSj = StockChartUtility.parseLong(sj);
        String sjVolStr = StockChartUtility.formatVolumn(lSj);      // 成交额
        stockDetailDatas[4] = sjVolStr.length() >= 5 ? StringToBill(sjVolStr) + "亿" : sjVolStr + "万";
        colors[4] = 0xffd6ce23;
        // A value other than -1 is concatenated as a plain number with no decimal formatting.
        stockDetailDatas[5] = "" + (api2990.kyr == -1 ? "--" : api2990.kyr);
        colors[5] = 0xffd7e3ec;
        //实际占用天数
        stockDetailDatas[6] = "" + (api2990.sjzyts == -1 ? "--" : api2990.sjzyts);
        colors[6] = 0xffd7e3ec;

        // The jqzs value is formatted with the stock's decimal places, like a price.
        stockDetailDatas[7] = "" + (api2990.jqzs == -1 ? "--" : StockChartUtility.formatPrice(api2990.jqzs, decimal));
        colors[7] = 0xffd7e3ec;
        // (最新价 - 昨收) * 100，四舍五入取整
        float yj = Float.valueOf(StockChartUtility.format(nowPrice - cp, decimal));
        yj = yj > 0 ? (yj * 100 + 0.5f) : (yj * 100 - 0.5f);
        // A latest price of 0 shows "--" instead of the rounded difference.
        stockDetailDatas[8] = "" + (nowPrice == 0 ? "--" : (int) yj);
        colors[8] = 0xffd7e3ec;

        stockDetailDatas[9] = StockChartUtility.formatPrice(data2936[5], decimal);//最高价
        colors[9] = StockChartUtility.getFiveColor(data2936[5], cp);
        stockDetailDatas[10] = StockChartUtility.formatPrice(fo, decimal);
        colors[10] = 0xffd7e3ec;
        stockDetailDatas[11] = StockChartUtility.formatPrice(ol, decimal);         //开盘价
        colors[11] = StockChartUtility.getFiveColor(ol, cp);

        //卖出量
        stockDetailDatas[12] = StockChartUtility.formatVolumn(vol-mNpVol);
        colors[12] =  0xffff0000;       // 卖出量
        //买入量
        stockDetailDatas[13] = Drawer.formatVolumn(mNpVol);
        colors[13] = 0xff4ca92a;

        stockDetailDatas[14] = "" + (api2990.kqr == -1 ? "--" : api2990.kqr);
        colors[14] = 0xffd7e3ec;

        //加权价格
        stockDetailDatas[15] = "" + (api2990.jqjj == -1 ? "--" : StockChartUtility.formatPrice(api2990.jqjj, decimal));
        colors[15] = 0xffd7e3ec;

        // The jqjjbp value is formatted with the stock's decimal places, parsed, and truncated to
        // int, so 12.7 becomes 12. The "--" check uses the raw field, not the parsed value.
        int jqjjbp = (int)Float.valueOf(StockChartUtility.format(api2990.jqjjbp, decimal)).floatValue();
        stockDetailDatas[16] = "" + (api2990.jqjjbp == 0 ? "--" : jqjjbp);
        colors[16] = 0xffd7e3ec;


        // On the white face, eleven slots change to dark gray: 1, 3 to 8, 10, and 14 to 16. The
        // latest price and high (0 and 9), the open (11), wb (2), and sell and buy volume (12 and
        // 13) keep their colors.
        if (getLookFace() == LookFace.WHITE){
            colors[1] = 0xff222222;
            colors[3] = 0xff222222;
            colors[4] = 0xff222222;
            colors[5] = 0xff222222;
            colors[6] = 0xff222222;
            colors[7] = 0xff222222;
            colors[8] = 0xff222222;
            colors[10] = 0xff222222;
            colors[14] = 0xff222222;
            colors[15] = 0xff222222;
            colors[16] = 0xff222222;
        }
    }

    @Override
    public String StringToBill(String num) {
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
}

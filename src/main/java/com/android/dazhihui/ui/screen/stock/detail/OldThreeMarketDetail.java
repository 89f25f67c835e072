/*
 * Fills titleDatas and colors slots 0–20 for a listing whose data carries a tier, a transfer
 * method, a status bit word and a trade count. Prices are formatted with decimalLen and coloured
 * against cp through getFiveColor, while text slots use fixed colours. Slot 20 is written only for
 * call-auction listings with quote rows. Otherwise its text keeps what the caller placed there,
 * although the WHITE pass still recolours it.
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

public class OldThreeMarketDetail implements IStockDetailData {
    /**
     * data2939 needs entries up to index 6, and api2955_4416Data must be non-null, since both are
     * read unconditionally.
     */
    @Override
    public void fillDetailValue(@NonNull @NotNull StockVo stockVo, @Nullable @org.jetbrains.annotations.Nullable String[] optional,
            @NonNull @NotNull String[] titleDatas, @NonNull @NotNull int[] colors) {
        int[] data2939 = stockVo.getmData2939();
        // zsVol serves as the base for turnover: formatRate receives the volume plus zsVol
        // together with zsVol.
        long zsVol = StockChartUtility.parseLong(data2939[6]);
        int decimalLen = stockVo.getmDecimalLen();
        int cp = stockVo.getCp();

        int lb = stockVo.getmLb();
        long vol = stockVo.getmVol();
        long lbvol = stockVo.getmNpVol();
        int up = stockVo.getmUp();
        int dp = stockVo.getmDp();
        int jj = stockVo.getmJj();
        int op = stockVo.getmOp();
        int zxj = stockVo.getZxj();

        int totalAmount = stockVo.getmTotalAmount();

        StockVo.Api2955_4416 api2955_4416Data = stockVo.getApi2955_4416Data();
        //股票状态，按位取值
        int ztStatus = stockVo.getmStockStatus();
        //转让方式
        int transferWay = stockVo.getTransferWay();
        int stockExtendRank = stockVo.getStockExtendRank();
        int tradeNumForNewThreeMarket = stockVo.getTradeNumForNewThreeMarket();
        //多档报价
        int[][] bs = stockVo.getMinFiveRange();

        titleDatas[0] = StockChartUtility.formatPrice(data2939[4], decimalLen);
        colors[0] = StockChartUtility.getFiveColor(data2939[4], cp);

        //量比
        titleDatas[1] = StockChartUtility.formatPrice(lb, 2);
        colors[1] = -2628628;

        //换手率
        titleDatas[2] = StockChartUtility.formatRate(vol + zsVol, zsVol);//换手率
        colors[2] = -2699741;

        titleDatas[3] = StockChartUtility.formatPercent2(up - dp, cp);
        colors[3] = -2628628;

        titleDatas[4] = Drawer.formatPrice(api2955_4416Data.wb, 2) ;
        colors[4] = Drawer.getFiveColor(api2955_4416Data.wb);

        // Volume text of 5 or more characters is shortened through StringToBill and gets 万;
        // shorter text has no suffix. Slot 6 below instead appends 万 to short amounts and 亿 to
        // shortened ones.
        String ds = StockChartUtility.formatVolumn(vol);
        if (ds.length() >= 5) {
            ds = StringToBill(ds) + "万";
        }
        titleDatas[5] = ds;//总量
        colors[5] = -11337729;

        String s = StockChartUtility.formatVolumn(StockChartUtility.parseLong(totalAmount));
        if (s.length() >= 5) {
            s = StringToBill(s) + "亿";
        } else {
            s = s + "万";
        }
        titleDatas[6] = s;
        colors[6] = -2699741;

        //层次
        if (stockExtendRank == 2) {
            titleDatas[7] = "创新层";
        } else if (stockExtendRank == 1) {
            titleDatas[7] = "基础层";
        } else {
            titleDatas[7] = "--";
        }
        colors[7] = -2628628;

        // Halting (bit 0) is checked first, then first-day listing (bit 9), then additional
        // listing (bit 10). For example, 0x101 sets bits 0 and 8 and gives 停牌-不接受申报. 0x600 sets
        // bits 9 and 10, and the first-day label wins.
        boolean trade = ((ztStatus >>> 8) & 0x01) == 0;//第8位为0表示接受申报
        boolean firstDay = ((ztStatus >>> 9) & 0x01) == 1 ? true : false;// 首日
        boolean zengfa = ((ztStatus >>> 10) & 0x01) == 1 ? true : false;// 增发挂牌
        boolean stopTrade = ((ztStatus >>> 0) & 0x01) == 1 ? true : false;// 停牌
        //状态
        if (stopTrade) {
            if (trade) {
                titleDatas[8] = "停牌-接受申报";
            } else {
                titleDatas[8] = "停牌-不接受申报";
            }
        } else {
            if (firstDay) {
                titleDatas[8] = "首日挂牌-正常交易";
            } else {
                if (zengfa) {
                    titleDatas[8] = "挂牌-新增股票转让";
                } else {
                    titleDatas[8] = "挂牌-正常交易";
                }
            }
        }
        colors[8] = -2628628;

        //最新
        titleDatas[9] = StockChartUtility.formatPrice(zxj, decimalLen);
        colors[9] = StockChartUtility.getFiveColor(zxj, cp);

        // Bit 13 of the status word alone decides the yes/no text in slot 10.
        boolean disable = (ztStatus >>> 13 & 0x01) == 1;
        titleDatas[10] = disable ? "是" : "否";
        colors[10] = -2628628;

        titleDatas[11] = StockChartUtility.formatPrice(data2939[5], decimalLen);
        colors[11] = StockChartUtility.getFiveColor(data2939[5], cp);;

        //均价
        titleDatas[12] = StockChartUtility.formatPrice(jj, decimalLen);
        colors[12] = StockChartUtility.getFiveColor(jj, cp);

        //开盘
        titleDatas[13] = StockChartUtility.formatPrice(op, decimalLen);//开盘
        colors[13] = StockChartUtility.getFiveColor(op, cp);

        titleDatas[14] = StockChartUtility.formatPrice(up, decimalLen);
        colors[14] = StockChartUtility.getFiveColor(up, cp);

        titleDatas[15] = StockChartUtility.formatPrice(dp, decimalLen);
        colors[15] = StockChartUtility.getFiveColor(dp, cp);

        //外盘
        titleDatas[16] = StockChartUtility.formatVolumn(vol - lbvol);
        colors[16] = -65536;

        //内盘
        titleDatas[17] = Drawer.formatVolumn(lbvol);
        colors[17] = -11753174;

        //交易方式
        if (transferWay == 84) {//“T” ,协议
            titleDatas[18] = "协议";
        } else if (transferWay == 77) {//“M”,做市
            titleDatas[18] = "做市";
        } else if (transferWay == 66) {//"B" 集合竞价 + 连续竞价
            titleDatas[18] = "集合竞价+连续竞价";
        } else if (transferWay == 67) {//”C“,集合竞价
            titleDatas[18] = "集合竞价";
        } else if (transferWay == 48) {//”0“,其他
            titleDatas[18] = "其他";
        }
        colors[18] = -2628628;

        //交易笔数
        titleDatas[19] = tradeNumForNewThreeMarket + "";
        colors[19] = -2628628;

        // 五档
        if (transferWay == 67) {//“C”集合竞价
            if (bs != null && bs.length > 0) {
                int[] price = bs[bs.length / 2];//中间价
                titleDatas[20] = StockChartUtility.formatPrice(price[0], decimalLen);
                colors[20] = StockChartUtility.getFiveColor(price[0], cp);
            }

        }



        // Under the WHITE look only fixed-colour text slots are recoloured; price slots keep the
        // colour derived from cp.
        if (getLookFace() == LookFace.WHITE) {

            //量比
            colors[1] = -14540254;
            //换手率
            colors[2] = -14540254;

            colors[3] = -14540254;

            colors[5] = -14540254;
            //总成交额
            colors[6] = -14540254;

            colors[7] = -14540254;
            colors[8] = -14540254;
            colors[10] = -14540254;

            colors[16] = -14540254;
            colors[17] = -14540254;
            colors[18] = -14540254;
            colors[19] = -14540254;
            colors[20] = -14540254;

        }

    }

    // 以下方法委托给接口的默认实现
    @Override
    public String StringToBill(String s) {
        // Delegates to formatWanValue with this instance.
        return StockDetailDataKt.formatWanValue(this, s);
    }

    @Override
    public LookFace getLookFace() {
        // Delegates to getLookFace2; fillDetailValue compares its result with LookFace.WHITE.
        return StockDetailDataKt.getLookFace2(this);
    }

    @Override
    public Resources getResources() {
        // Delegates to getResources2 with this instance.
        return StockDetailDataKt.getResources2(this);
    }

}

/*
 * Fills the caller's parallel titleDatas and colors arrays, slot by slot, with formatted quote
 * fields for one security. Functions.checkSzy(stockVo) picks the source of the first group of
 * fields. When it holds, limit prices, wb and turnover come from StockVo's own getters. Otherwise
 * they come from the data2939 array and the Api2955_4416 record. Slots 7–9 and 17–19 are then
 * filled by kind: fund values from Api2994, repo values from Api2990, or share-capital and
 * valuation values for other types. A closing pass repaints the fixed-colour text slots under the
 * WHITE look, and the REITs case writes up to index 21.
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
 *  加载非沪深综合的详情数据
 */

public class NotHSIndexDetail implements IStockDetailData {

    @Override
    public void fillDetailValue(@NonNull @NotNull StockVo stockVo, @Nullable @org.jetbrains.annotations.Nullable String[] optional,
            @NonNull @NotNull String[] titleDatas, @NonNull @NotNull int[] colors) {
        // data2939 is read by position in both branches, because index 6 feeds turnover in each.
        // [4] and [5] give the prices for slots 0 and 10, [6] and [7] are share counts, and [2]
        // scales those counts, so the array needs at least 8 entries.
        int[] data2939 = stockVo.getmData2939();
        int decimalLen = stockVo.getmDecimalLen();
        int type = stockVo.getType();
        int setcode = stockVo.getMarketType();
        int cp = stockVo.getCp();

        int lb = stockVo.getmLb();
        long vol = stockVo.getmVol();
        long lbvol = stockVo.getmNpVol();
        long xsvol = stockVo.getmXsVol();
        int up = stockVo.getmUp();
        int dp = stockVo.getmDp();
        int jj = stockVo.getmJj();
        int op = stockVo.getmOp();
        int zt = stockVo.getmZt();
        int dt = stockVo.getmDt();
        int wb = stockVo.getmWb();
        int hs = stockVo.getmHs();
        String ttmsyl = stockVo.getTtmsyl();
        String gx = stockVo.getJtsyl();
        int syl = stockVo.getmSyl();
        int zxj = stockVo.getZxj();
        int sjl = stockVo.getmSjl();

        int totalAmount = stockVo.getmTotalAmount();

        StockVo.Api2955_4416 api2955_4416Data = stockVo.getApi2955_4416Data();
        //股票状态，按位取值
        int ztStatus = stockVo.getmStockStatus();
        //转让方式
        int transferWay = stockVo.getTransferWay();
        int stockExtendRank = stockVo.getStockExtendRank();
        int tradeNumForNewThreeMarket = stockVo.getTradeNumForNewThreeMarket();
        long stockExtendedStatus = stockVo.getStockExtendedStatus();
        stockVo.getmStock3216Vo();
        stockVo.getStock3217Vo();
        stockVo.getApi2206Data();
        StockVo.Api2994 api2994Data = stockVo.getApi2994Data();
        StockVo.Api2990 api2990Data = stockVo.getApi2990Data();

        String totalMarketValue = stockVo.getTotalMarketValue();
        String circulationValue = stockVo.getCirculationValue();
        String status = stockVo.getTransactionStatus();

        // Amount text with 5 or more characters is shortened through StringToBill and gets 亿.
        // Shorter text is kept as is and gets 万, so a 4-character result such as 9876 shows as
        // 9876万.
        String s = StockChartUtility.formatVolumn(StockChartUtility.parseLong(totalAmount));
        if (s.length() >= 5) {
            s = StringToBill(s) + "亿";
        } else {
            s = s + "万";
        }
        titleDatas[6] = s;
        colors[6] = -2699741;


        // Uses the same checkSzy test as the share-capital block further down, so both groups of
        // fields always come from the same source.
        if (Functions.checkSzy(stockVo)) {
            long d2939Vol = StockChartUtility.parseLong(data2939[6]);
            titleDatas[0] = StockChartUtility.formatPrice(zt, decimalLen);
            colors[0] = StockChartUtility.getFiveColor(zt, cp);
            //跌停价
            titleDatas[10] = StockChartUtility.formatPrice(dt, decimalLen);
            colors[10] = StockChartUtility.getFiveColor(dt, cp);
            titleDatas[4] = Drawer.formatPrice(wb, 2) ;
            colors[4] = Drawer.getFiveColor(wb);

            //换手率
            if (StockHelper.isFundStock(type)) {//判断是否为基金
                titleDatas[2] = StockChartUtility.formatRate(vol + d2939Vol, d2939Vol);//换手率
            } else {
                // hs is divided by 100 and kept to two decimals, so hs = 1234 gives 12.34%.
                titleDatas[2] = Functions.divide(hs + "", "100").setScale(2).toString() + "%";//换手率
            }
            colors[2] = -2699741;
        } else {

            // In this branch api2955_4416Data must be non-null, since its wb is read directly.
            // Turnover uses formatRate for every type here, funds included.
            long d2939Vol = StockChartUtility.parseLong(data2939[6]);
            titleDatas[0] = StockChartUtility.formatPrice(data2939[4], decimalLen);
            colors[0] = StockChartUtility.getFiveColor(data2939[4], cp);
            titleDatas[4] = Drawer.formatPrice(api2955_4416Data.wb, 2) ;
            colors[4] = Drawer.getFiveColor(api2955_4416Data.wb);
            titleDatas[10] = StockChartUtility.formatPrice(data2939[5], decimalLen);
            colors[10] = StockChartUtility.getFiveColor(data2939[5], cp);
            //换手率
            titleDatas[2] = StockChartUtility.formatRate(vol + d2939Vol, d2939Vol);//换手率
            colors[2] = -2699741;
        }

        titleDatas[1] = StockChartUtility.formatPrice(lb, 2);//量比
        colors[1] = -2628628;

        //均价
        titleDatas[11] = StockChartUtility.formatPrice(jj, decimalLen);
        colors[11] = -2628628;

        titleDatas[12] = StockChartUtility.formatPrice(op, decimalLen);//开盘
        colors[12] = StockChartUtility.getFiveColor(op, cp);

        // Slot 3 holds the spread between up and dp, formatted as a percentage of cp.
        titleDatas[3] = StockChartUtility.formatPercent2(up - dp, cp);
        colors[3] = -2628628;

        titleDatas[13] = StockChartUtility.formatPrice(up, decimalLen);
        colors[13] = StockChartUtility.getFiveColor(up, cp);

        titleDatas[14] = StockChartUtility.formatPrice(dp, decimalLen);
        colors[14] = StockChartUtility.getFiveColor(dp, cp);

        // Unlike slot 6, short volume text gets no unit suffix; only text of 5 or more characters
        // is shortened and given 万.
        String ds = StockChartUtility.formatVolumn(vol);
        if (ds.length() >= 5) {
            ds = StringToBill(ds) + "万";
        }
        titleDatas[5] = ds;//总量

        colors[5] = -11337729;

        // Slot 15 is the total volume minus lbvol and slot 16 is lbvol itself, so together they
        // add up to vol.
        titleDatas[15] = StockChartUtility.formatVolumn(vol - lbvol);
        colors[15] = -65536;

        titleDatas[16] = Drawer.formatVolumn(lbvol);
        colors[16] = -11753174;


        // The kinds are tested in this order, so a type that passes isFundStock never reaches the
        // repo or share-capital branches.
        if (StockHelper.isFundStock(type)) {
            //溢价率
            titleDatas[7] = api2994Data.premiumPrice + "%";
            // The sign test makes negative values take one colour and all others another.
            // premiumPrice and the two threshold strings must therefore be non-null.
            colors[7] = api2994Data.premiumPrice.contains("-") ? -11753174 : -1099463;
            //杠杆比例
            titleDatas[8] = api2994Data.priceLeverage;//杠杆比例
            colors[8] = -2892312;
            //隐含收益
            titleDatas[9] = api2994Data.hideProfit;
            colors[9] = -2892312;

            //母基金实时净值

            titleDatas[17] = api2994Data.montherFundRealTimeValue;
            colors[17] = -2892312;
            //母基金A份额上折阈值(%)
            titleDatas[18] = api2994Data.upMontherFundRise + "%";
            colors[18] = api2994Data.upMontherFundRise.contains("-") ? -11753174 : -1099463;
            //母基金A份额下折阈值(%)
            titleDatas[19] = api2994Data.downMontherFundDown + "%";
            colors[19] = api2994Data.downMontherFundDown.contains("-") ? -11753174 : -1099463;
            // For REITs the loop runs from the top down, moving slots 10–19 into 11–20 before each
            // source is overwritten. Running it upward would copy slot 10 into every slot. After
            // the shift, the old limit-down value sits in 11, the old slot 19 sits in 20, and slot
            // 10 is freed for the status text.
            if (stockExtendRank == 140) {//公募REITs
                titleDatas[21] = "公募REITs";
                colors[21] = getLookFace() == LookFace.WHITE ? -14540254 : -2892312;
                for (int i = 20; i > 10; i--) {
                    titleDatas[i] = titleDatas[i - 1];
                    colors[i] = colors[i - 1];
                }
                titleDatas[10] = status + "";
                colors[10] = getLookFace() == LookFace.WHITE ? -14540254 : -2892312;
            }
        } else if (StockHelper.isDebtRepoStock(type)) {
            // Repo types overwrite the turnover already written to slot 2. Appending "" turns each
            // Api2990 value into text whatever its type.
            titleDatas[2] = api2990Data.zsjj + "";
            colors[2] = -2628628;
            //最低买价
            titleDatas[7] = api2990Data.zdbp + "";
            colors[7] = -2628628;
            //可约回日
            titleDatas[8] = api2990Data.kyr + "";
            colors[8] = -2628628;
            //实际质押天数
            titleDatas[9] = api2990Data.sjzyts + "";
            colors[9] = -2628628;
            //最低净价回报率
            titleDatas[17] = api2990Data.zdjjbp + "";
            colors[17] = -2628628;
            //可取回日
            titleDatas[18] = api2990Data.kqr + "";
            colors[18] = -2628628;
            //购回价
            titleDatas[19] = api2990Data.ghj + "";
            colors[19] = -2628628;
        } else {
            // Both branches shorten share counts whose text has 5 or more characters through
            // Functions.formatVol. They differ only in where the counts and ratios come from.
            if (Functions.checkSzy(stockVo)) {
                //流通股
                String flowString = Drawer.formatVolumn(stockVo.getmFlowStockNum());
                if (flowString.length() >= 5) {
                    flowString = Functions.formatVol(flowString);
                }
                titleDatas[7] = flowString;
                colors[7] = -2699741;

                String totalString = StockChartUtility.formatVolumn(stockVo.getmTotalStock());
                if (totalString.length() >= 5) {
                    totalString = Functions.formatVol(totalString);
                }
                titleDatas[8] = totalString;
                colors[8] = -2699741;
                //市盈率
                titleDatas[9] = Drawer.formatPrice(syl, 2);
                colors[9] = -2628628;


                titleDatas[17] = circulationValue;
                colors[17] = -2699741;
                titleDatas[18] = totalMarketValue;
                colors[18] = -2699741;
                titleDatas[19] = Drawer.formatPrice(sjl, 2);
                colors[19] = -2628628;

                // Options, commented options and futures show "--" for both share counts and both
                // market values. Slots 9 and 19 keep their ratios.
                if (StockHelper.isOptionsStock(type) || StockHelper.isCommentOption(type, setcode)
                        || StockHelper.isFutureStock(type)) {
                    //流通市值、总市值
                    titleDatas[17] = "--";
                    colors[17] = -2699741;
                    titleDatas[18] = "--";
                    colors[18] = -2699741;
                    titleDatas[7] = "--";
                    colors[7] = -2699741;
                    titleDatas[8] = "--";
                    colors[8] = -2699741;
                }
            } else {
                //流通股
                String flowString = Drawer.formatVolumn(StockChartUtility.parseLong(data2939[6]) * data2939[2]);
                if (flowString.length() >= 5) {
                    flowString = Functions.formatVol(flowString);
                }
                titleDatas[7] = flowString;
                colors[7] = -2699741;

                String totalString = StockChartUtility.formatVolumn(StockChartUtility.parseLong(data2939[7]) * data2939[2]);
                if (totalString.length() >= 5) {
                    totalString = Functions.formatVol(totalString);
                }
                titleDatas[8] = totalString;
                colors[8] = -2699741;
                //市盈率
                titleDatas[9] = api2955_4416Data.syl == 0 ? Drawer.formatPrice(api2955_4416Data.syl, 2) : Drawer.formatPrice(api2955_4416Data.syl, 2);
                colors[9] = -2628628;


                titleDatas[17] = circulationValue;
                colors[17] = -2699741;
                titleDatas[18] = totalMarketValue;
                colors[18] = -2699741;
                titleDatas[19] = api2955_4416Data.sjl == 0 ? Drawer.formatPrice(api2955_4416Data.sjl, 2) : Drawer.formatPrice(api2955_4416Data.sjl, 2);
                colors[19] = -2628628;
                if (StockHelper.isOptionsStock(type) || StockHelper.isCommentOption(type, setcode)
                        || StockHelper.isFutureStock(type)) {
                    //流通市值、总市值
                    titleDatas[17] = "--";
                    colors[17] = -2699741;
                    titleDatas[18] = "--";
                    colors[18] = -2699741;
                    titleDatas[7] = "--";
                    colors[7] = -2699741;
                    titleDatas[8] = "--";
                    colors[8] = -2699741;
                }
            }
        }


        // In the REITs case, slots 17–19 and 11 were shifted one place up, so the white pass
        // recolours 18–20 and 12 instead. Price slots coloured against cp are left unchanged.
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
            colors[9] = -14540254;
            if (stockExtendRank == 140) {//公募REITs
                colors[18] = -14540254;
                colors[19] = -14540254;
                colors[20] = -14540254;
                colors[12] = -14540254;
            } else {
                colors[17] = -14540254;
                colors[18] = -14540254;
                colors[19] = -14540254;
                colors[11] = -14540254;
            }
        }
    }

    // 以下方法委托给接口的默认实现
    @Override
    public String StringToBill(String s) {
        // Delegates to formatWanValue with this instance, so both files share one shortening rule
        // for long amount and volume strings.
        return StockDetailDataKt.formatWanValue(this, s);
    }

    @Override
    public LookFace getLookFace() {
        // Delegates to getLookFace2; the colour passes in fillDetailValue compare its result with
        // LookFace.WHITE.
        return StockDetailDataKt.getLookFace2(this);
    }

    @Override
    public Resources getResources() {
        // Delegates to getResources2 with this instance.
        return StockDetailDataKt.getResources2(this);
    }

}

/*
 * Builds an adjusted copy of one candlestick from a list of adjustment records. The fields of the
 * input item are copied into a new item, and the records are turned into sub-records whose missing
 * values become "0". Each record dated on or before the candle's datetime is then applied to open,
 * high, low, close and reference price. All five prices are formatted once at the end, to the
 * precision of the quote's market and subtype.
 */
package com.drateto.core.parser;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.OHLCSubR;
import com.drateto.core.util.FormatUtility;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 复权计算工具类
 */
public class OhlcFqAdjuster {

    /**
     * 复权计算
     * @param quoteCurrent 原K线数据
     * @param listSource   复权信息列表
     * @param quoteItem    行情QuoteItem, 用于价格格式化
     * @return 复权后的K线数据, quoteCurrent或其时间为空时返回null
     */
    public static OHLCItem adjust(OHLCItem quoteCurrent, List<FQItem> listSource, QuoteItem quoteItem) {
        // A null result only comes from this guard, so callers get null instead of an item without
        // a date.
        if (quoteCurrent == null || quoteCurrent.datetime == null) {
            return null;
        }

        // 根据date, 使用复权公式调整
        OHLCItem quote = new OHLCItem();
        // Fields are copied one by one into a new object, so the input candle is never reassigned;
        // only the five price fields are rewritten below.
        quote.openPrice = quoteCurrent.openPrice;
        quote.highPrice = quoteCurrent.highPrice;
        quote.lowPrice = quoteCurrent.lowPrice;
        quote.closePrice = quoteCurrent.closePrice;
        quote.iopv = quoteCurrent.iopv;
        quote.datetime = quoteCurrent.datetime;
        quote.tradeVolume = quoteCurrent.tradeVolume;
        quote.tradeVolumeRawData = quoteCurrent.tradeVolumeRawData;
        quote.averagePrice = quoteCurrent.averagePrice;
        quote.change = quoteCurrent.change;
        quote.changeRate = quoteCurrent.changeRate;
        quote.reference_price = quoteCurrent.reference_price;
        quote.transaction_price = quoteCurrent.transaction_price;
        quote.time = quoteCurrent.time;
        quote.fp_volume = quoteCurrent.fp_volume;
        quote.fp_amount = quoteCurrent.fp_amount;

        // Null or empty input gives an empty list, so the loop is skipped and the prices are only
        // formatted.
        CopyOnWriteArrayList<OHLCSubR> list = toSubRecords(listSource);

        // Iteration runs from the last record to the first. Each applicable record works on the
        // price the previous one produced, so the formula is chained and its order changes the
        // result.
        for (int i = list.size() - 1; i >= 0; i--) {
            OHLCSubR subR = list.get(i);
            String subDate = subR.dateTime;

            // Both dates are compared as long values and must parse as such. A record dated
            // exactly at the candle is applied.
            if (Long.valueOf(quote.datetime) >= Long.valueOf(subDate)) {
                // Every price is run through the same record before moving on to the next one,
                // which keeps the adjustment of all five prices in step.
                quote.openPrice = adjustPrice(quote.openPrice, subR, quoteItem);
                quote.highPrice = adjustPrice(quote.highPrice, subR, quoteItem);
                quote.lowPrice = adjustPrice(quote.lowPrice, subR, quoteItem);
                quote.closePrice = adjustPrice(quote.closePrice, subR, quoteItem);
                quote.reference_price = adjustPrice(quote.reference_price, subR, quoteItem);
            }
        }
        // Rounding happens once after all records, so error does not build up between steps.
        formatPrices(quoteItem, quote);

        return quote;
    }

    /**
     * 核心复权adjust个股股价
     *
     * @param price 原股价, String
     * @param subR  复权参数
     * @param quote 行情QuoteItem
     * @return 复权价格
     */
    private static String adjustPrice(String price, OHLCSubR subR, QuoteItem quote) {
        double p = FormatUtility.formatStringToDouble(price);
        double dividend = FormatUtility.formatStringToDouble(subR.bonusAmount);
        double shareRatio = FormatUtility.formatStringToDouble(subR.shareRatio);
        double allotPrice = FormatUtility.formatStringToDouble(subR.allotmentPrice);
        double allotRatio = FormatUtility.formatStringToDouble(subR.allotmentRatio);

        // Example: p=10, shareRatio=0.5, allotRatio=0, dividend=0.2, allotPrice=0 gives
        // 10*(1+0.5+0)+(0.2-0)=15.2. The unrounded double is returned as a string.
        double q = p * (1 + shareRatio + allotRatio) + (dividend - allotPrice * allotRatio);
        return String.valueOf(q);
    }


    /**
     * 数据集转换
     *
     * @param listSource 复权信息列表
     * @return 复权参数列表
     */
    private static CopyOnWriteArrayList<OHLCSubR> toSubRecords(List<FQItem> listSource) {
        CopyOnWriteArrayList<OHLCSubR> list = new CopyOnWriteArrayList<>();
        if (listSource != null && listSource.size() != 0) {
            for (int i = 0; i < listSource.size(); i++) {
                OHLCSubR drRecord = new OHLCSubR();
                drRecord.dateTime = listSource.get(i).dateTime;
                // Missing values default to "0", so each missing part adds nothing to the formula.
                drRecord.bonusAmount = listSource.get(i).bonusAmount == null ? "0" : listSource.get(i).bonusAmount;// 每股红利
                // The share ratio is the float sum of the bonus and increase proportions, with
                // null taken as "0". For example, "1" and "0.5" give "1.5".
                drRecord.shareRatio = (Float.parseFloat(listSource.get(i).bonusProportion == null ? "0" : listSource.get(i).bonusProportion)
                        + Float.parseFloat(listSource.get(i).increaseProportion == null ? "0" : listSource.get(i).increaseProportion)) + "";// 送转股比例
                drRecord.allotmentPrice = listSource.get(i).allotmentPrice == null ? "0" : listSource.get(i).allotmentPrice;// 配股价格
                drRecord.allotmentRatio = listSource.get(i).allotmentProportion == null ? "0" : listSource.get(i).allotmentProportion;// 配股比例

                list.add(drRecord);
            }
        }
        return list;
    }


    private static void formatPrices(QuoteItem quoteItem, OHLCItem quoteItem2) {
        // quoteItem must not be null here, because its market and subtype set the number of
        // decimals kept for all five prices.
        int len = FormatUtility.getSuffixRetainLen(quoteItem.market, quoteItem.subtype);
        quoteItem2.openPrice = FormatUtility.format(quoteItem2.openPrice, len);
        quoteItem2.lowPrice = FormatUtility.format(quoteItem2.lowPrice, len);// 低价
        quoteItem2.highPrice = FormatUtility.format(quoteItem2.highPrice, len);
        quoteItem2.closePrice = FormatUtility.format(quoteItem2.closePrice, len);
        quoteItem2.reference_price = FormatUtility.format(quoteItem2.reference_price, len);
    }

}

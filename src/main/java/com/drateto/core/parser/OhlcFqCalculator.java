/*
 * Builds a price-adjusted copy of one OHLC bar from a list of OHLCSubR adjustment entries, either
 * forward (applyForwardAdjust) or backward (applyBackwardAdjust). Each public method copies the
 * input into a new OHLCItem. It then walks splitList, and for each entry whose date is on the
 * right side of the bar's datetime it passes the prices through formatPrice and then the matching
 * helper. The date is the date part of the entry's a field with the dashes removed. The two
 * helpers apply inverse linear formulas built from the entry's b, c, d and e values and return a
 * rounded whole-number string.
 */
package com.drateto.core.parser;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.response.OHLCSubR;
import com.drateto.core.util.FormatUtility;

import java.util.List;

public class OhlcFqCalculator {

    /**
     * Returns null when the bar or its datetime is missing. quoteItem and splitList are
     * dereferenced, so neither may be null. The input item is never modified, and tradeVolume,
     * averagePrice, change, changeRate, transaction_price and time are copied but not adjusted.
     */
    public static OHLCItem applyForwardAdjust(OHLCItem inputItem, List<OHLCSubR> splitList, QuoteItem quoteItem) {
        if (inputItem == null || inputItem.datetime == null) {
            return null;
        }
        String market = quoteItem.market;
        String type = quoteItem.subtype;

        OHLCItem newItem = new OHLCItem();
        // 新建OHLCItem，复制原始数据
        newItem.openPrice = inputItem.openPrice;
        newItem.highPrice = inputItem.highPrice;
        newItem.lowPrice = inputItem.lowPrice;
        newItem.closePrice = inputItem.closePrice;
        newItem.datetime = inputItem.datetime;
        newItem.tradeVolume = inputItem.tradeVolume;
        newItem.averagePrice = inputItem.averagePrice;
        newItem.change = inputItem.change;
        newItem.changeRate = inputItem.changeRate;

        newItem.reference_price = inputItem.reference_price;
        newItem.transaction_price = inputItem.transaction_price;

        newItem.time = inputItem.time;

        // 再調整價格部分
        for (int j = splitList.size() - 1; j >= 0; j--) {

            OHLCSubR splitSubR = splitList.get(j);
            String startDate = getEventDate(splitSubR.a);
            if (Long.valueOf(newItem.datetime) >= Long.valueOf(startDate)) {
                newItem.openPrice = forwardAdjustPrice(FormatUtility.formatPrice(newItem.openPrice, market, type), splitSubR, quoteItem);
                newItem.highPrice = forwardAdjustPrice(FormatUtility.formatPrice(newItem.highPrice, market, type), splitSubR, quoteItem);
                newItem.lowPrice = forwardAdjustPrice(FormatUtility.formatPrice(newItem.lowPrice, market, type), splitSubR, quoteItem);
                newItem.closePrice = forwardAdjustPrice(FormatUtility.formatPrice(newItem.closePrice, market, type), splitSubR, quoteItem);

                newItem.reference_price = forwardAdjustPrice(FormatUtility.formatPrice(newItem.reference_price, market, type), splitSubR, quoteItem);
            }

        }
        return newItem;
    }

    /**
     * Keeps the text before the first space and strips the dashes, so the event date can be
     * compared numerically with OHLCItem.datetime.
     */
    private static String getEventDate(String eventDateTime) {
        return removeDashes(eventDateTime.split(" ")[0]);   //2014-05-20 00:00:00 -> ["2014-05-20", "00:00:00"] -> 20140520
    }

    // 公式：oldValue * (c + 1 + e) + b - d * e
    private static String forwardAdjustPrice(String source, OHLCSubR adjustParam, QuoteItem quoteItem) {
        // An unparsable source price yields "0" instead of throwing. Example: a source of 10 with
        // c 0.5 and b, d and e all 0 gives 10 × 1.5 = 15, and if getSuffixRetainLen2 returned 2
        // the result is Math.round(1500.0), "1500".
        double sourceValue;
        try {
            sourceValue = FormatUtility.formatStringToDouble(source);
        } catch (Exception e) {
            return (0) + "";
        }

        double b, c, d, e;

        b = FormatUtility.formatStringToDouble(adjustParam.b);
        c = FormatUtility.formatStringToDouble(adjustParam.c);
        d = FormatUtility.formatStringToDouble(adjustParam.d);
        e = FormatUtility.formatStringToDouble(adjustParam.e);
        // Scales by 10 to the power of the retained digit count and rounds, so the returned string
        // is a whole number with no decimal point.
        long returnResult = Math.round((sourceValue * (c + 1.0 + e) + (b - d * e)) * Math.pow(10, FormatUtility.getSuffixRetainLen2(quoteItem.market, quoteItem.subtype)));
        return String.valueOf(returnResult);
    }

    /**
     * Follows the same copy-then-adjust flow as applyForwardAdjust, but only the open, high, low
     * and close prices change; reference_price is copied unchanged.
     */
    public static OHLCItem applyBackwardAdjust(OHLCItem inputItem, List<OHLCSubR> splitList, QuoteItem quoteItem) {
        if (inputItem == null || inputItem.datetime == null) {
            return null;
        }
        String market = quoteItem.market;
        String type = quoteItem.subtype;

        OHLCItem newItem = new OHLCItem();
        // 新建OHLCItem，复制原始数据
        newItem.openPrice = inputItem.openPrice;
        newItem.highPrice = inputItem.highPrice;
        newItem.lowPrice = inputItem.lowPrice;
        newItem.closePrice = inputItem.closePrice;
        newItem.datetime = inputItem.datetime;
        newItem.tradeVolume = inputItem.tradeVolume;
        newItem.averagePrice = inputItem.averagePrice;
        newItem.change = inputItem.change;
        newItem.changeRate = inputItem.changeRate;

        newItem.reference_price = inputItem.reference_price;
        newItem.transaction_price = inputItem.transaction_price;

        newItem.time = inputItem.time;

        // 再调整价格部分
        for (int j = 0; j < splitList.size(); j++) {
            OHLCSubR splitSubR = splitList.get(j);
            String endDate = getEventDate(splitSubR.a);
            if (Long.valueOf(newItem.datetime) <= Long.valueOf(endDate)) {
                newItem.openPrice = backwardAdjustPrice(FormatUtility.formatPrice(newItem.openPrice, market, type), splitSubR, quoteItem);
                newItem.highPrice = backwardAdjustPrice(FormatUtility.formatPrice(newItem.highPrice, market, type), splitSubR, quoteItem);
                newItem.lowPrice = backwardAdjustPrice(FormatUtility.formatPrice(newItem.lowPrice, market, type), splitSubR, quoteItem);
                newItem.closePrice = backwardAdjustPrice(FormatUtility.formatPrice(newItem.closePrice, market, type), splitSubR, quoteItem);
            }

        }
        return newItem;
    }

    private static String removeDashes(String dateTime) {
        return dateTime.replaceAll("-", "");
    }

    // 公式：(oldValue - (b - d * e)) / (c + 1 + e)
    private static String backwardAdjustPrice(String source, OHLCSubR adjustParam, QuoteItem quoteItem) {
        // Inverts the forward formula for the same entry. With c 0.5 and b, d and e all 0, a
        // source of 15 becomes 15 / 1.5 = 10 before the same scaling and rounding.
        double sourceValue;
        try {
            sourceValue = FormatUtility.formatStringToDouble(source);
        } catch (Exception e) {
            return (0) + "";
        }

        double b, c, d, e;

        b = FormatUtility.formatStringToDouble(adjustParam.b);
        c = FormatUtility.formatStringToDouble(adjustParam.c);
        d = FormatUtility.formatStringToDouble(adjustParam.d);
        e = FormatUtility.formatStringToDouble(adjustParam.e);

        long returnResult = Math.round((sourceValue - (b - d * e)) / (c + 1.0 + e) * Math.pow(10, FormatUtility.getSuffixRetainLen2(quoteItem.market, quoteItem.subtype)));
        return String.valueOf(returnResult);
    }

}

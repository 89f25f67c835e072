/*
 * Produces adjusted copies of a K-line series from ex-dividend records, and returns the input list
 * itself when either list is null. The forward path works here: each bar is copied, recalculated
 * once for every record dated after it, then rounded to the market's price decimals. The backward
 * path hands each bar to OhlcFqAdjuster together with a QuoteItem that carries the market and
 * subtype. In the forward path the caller's bars keep their raw prices.
 */
package com.drateto.core.parser;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.util.FormatUtility;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adjusted K-lines from the ex-dividend records (bonus per share, bonus and increase shares per
 * share, allotment price and ratio).
 */
public class OHLCSub {

    /**
     * Forward adjusted (前复权): bars before an ex-dividend date are brought to today's price
     * level, p' = (p - bonus + allotPrice * allotRatio) / (1 + shareRatio + allotRatio).
     */
    public static CopyOnWriteArrayList<OHLCItem> OHLCSubAgo(CopyOnWriteArrayList<OHLCItem> items,
                                                           CopyOnWriteArrayList<FQItem> fq, String market, String subtype) {
        if (items == null || fq == null) {
            return items;
        }
        // The market's price decimals. The five price fields are rounded to this only after every
        // record has been applied, so intermediate values keep full precision.
        int len = FormatUtility.getSuffixRetainLen(market, subtype);
        CopyOnWriteArrayList<OHLCItem> result = new CopyOnWriteArrayList<>();
        for (OHLCItem item : items) {
            // Adjusting a copy leaves the caller's bar and list untouched.
            OHLCItem adjusted = copy(item);
            long date = FormatUtility.formatStringToLong(item.datetime);
            for (FQItem record : fq) {
                // Dates are compared as plain numbers, so bar and record dates must share one
                // layout such as yyyyMMdd. Each applicable record works on the result of the
                // previous one, in list order.
                if (date < FormatUtility.formatStringToLong(record.dateTime)) {
                    adjusted.openPrice = forward(adjusted.openPrice, record);
                    adjusted.highPrice = forward(adjusted.highPrice, record);
                    adjusted.lowPrice = forward(adjusted.lowPrice, record);
                    adjusted.closePrice = forward(adjusted.closePrice, record);
                    adjusted.reference_price = forward(adjusted.reference_price, record);
                }
            }
            format(adjusted, len);
            result.add(adjusted);
        }
        return result;
    }

    /**
     * Backward adjusted (后复权): bars from an ex-dividend date on carry the earlier price level
     * (see OhlcFqAdjuster).
     */
    public static CopyOnWriteArrayList<OHLCItem> OHLCSubAfter(CopyOnWriteArrayList<OHLCItem> items,
                                                             CopyOnWriteArrayList<FQItem> fq, String market, String subtype) {
        if (items == null || fq == null) {
            return items;
        }
        QuoteItem quote = new QuoteItem();
        quote.market = market;
        quote.subtype = subtype;
        CopyOnWriteArrayList<OHLCItem> result = new CopyOnWriteArrayList<>();
        for (OHLCItem item : items) {
            OHLCItem adjusted = OhlcFqAdjuster.adjust(item, fq, quote);
            // A null from the adjuster keeps the unadjusted bar instead of dropping it from the
            // series.
            result.add(adjusted != null ? adjusted : item);
        }
        return result;
    }

    /**
     * Null counts as zero, so a record with only a bonus leaves both ratios at 0.
     */
    private static double value(String v) {
        return v == null ? 0 : FormatUtility.formatStringToDouble(v);
    }

    private static String forward(String price, FQItem r) {
        // Prices that AddValueParser.isInvalid rejects are returned unchanged instead of being
        // turned into numbers.
        if (AddValueParser.isInvalid(price)) {
            return price;
        }
        double shareRatio = value(r.bonusProportion) + value(r.increaseProportion);
        double allotRatio = value(r.allotmentProportion);
        // Example: price 10, bonus 0.5, share ratio 0.2 and no allotment give (10 - 0.5) / 1.2 =
        // 7.9166..., which format later rounds to the market's decimals.
        double p = (value(price) - value(r.bonusAmount) + value(r.allotmentPrice) * allotRatio) / (1 + shareRatio + allotRatio);
        return String.valueOf(p);
    }

    private static void format(OHLCItem item, int len) {
        item.openPrice = FormatUtility.format(item.openPrice, len);
        item.highPrice = FormatUtility.format(item.highPrice, len);
        item.lowPrice = FormatUtility.format(item.lowPrice, len);
        item.closePrice = FormatUtility.format(item.closePrice, len);
        item.reference_price = FormatUtility.format(item.reference_price, len);
    }

    /**
     * Copies the listed fields by reference; forward and format then assign new strings to the
     * copy rather than changing shared ones.
     */
    private static OHLCItem copy(OHLCItem from) {
        OHLCItem item = new OHLCItem();
        item.datetime = from.datetime;
        item.time = from.time;
        item.openPrice = from.openPrice;
        item.highPrice = from.highPrice;
        item.lowPrice = from.lowPrice;
        item.closePrice = from.closePrice;
        item.averagePrice = from.averagePrice;
        item.reference_price = from.reference_price;
        item.transaction_price = from.transaction_price;
        item.tradeVolume = from.tradeVolume;
        item.tradeVolumeRawData = from.tradeVolumeRawData;
        item.fp_volume = from.fp_volume;
        item.fp_amount = from.fp_amount;
        item.iopv = from.iopv;
        item.change = from.change;
        item.changeRate = from.changeRate;
        return item;
    }
}

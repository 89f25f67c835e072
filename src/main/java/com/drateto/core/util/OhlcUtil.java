/*
 * Merges a live quote snapshot into a copy of a candlestick history so that the newest candle
 * shows current trading. getOhlcHistory copies the history list and builds a candle from the
 * QuoteItem. If the response already has fq and gb, it merges the candle at once. Otherwise it
 * first fetches fq and gb through an OHLCSubRequest, stores copies in CacheFuQuanK and
 * CacheGuBenK, and merges inside that asynchronous reply. For non-minute periods with fqType 1,
 * the live candle goes through OhlcFqAdjuster first. appendOhlcItem decides by period whether the
 * live candle replaces the last candle, is appended, or is dropped, and the caller receives the
 * result through the callback.
 */
package com.drateto.core.util;

import android.text.TextUtils;

import com.drateto.core.CacheFuQuanK;
import com.drateto.core.CacheGuBenK;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.parser.OhlcFqAdjuster;
import com.drateto.core.request.OHLCSubRequest;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.OHLCSubResponseV2;
import com.drateto.core.response.Response;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class OhlcUtil {

    /**
     * Mutates and returns src, the live candle, so that it can replace dest, the last history
     * candle. The close price stays src's, the opening price and reference price come from dest,
     * and the high and low become the extremes of both.
     */
    private static OHLCItem mergeItem(OHLCItem src, OHLCItem dest, boolean isMonthWeek) {
        src.openPrice = dest.openPrice;
        // Example: dest high "10.5" against src high "10.2" leaves src.highPrice at "10.5".
        if (FormatUtility.formatStringToFloat(dest.highPrice) >
                FormatUtility.formatStringToFloat(src.highPrice))
            src.highPrice = dest.highPrice;
        if (FormatUtility.formatStringToFloat(dest.lowPrice) <
                FormatUtility.formatStringToFloat(src.lowPrice))
            src.lowPrice = dest.lowPrice;
        src.reference_price = dest.reference_price;
        // This is true for year, month and week merges, where the last candle holds earlier days
        // of the same period and the volumes and amounts must be summed. For a day merge it is
        // false, because the live quote's figures already cover the whole day.
        if (isMonthWeek) {
            src.tradeVolume = FormatUtility.add(dest.tradeVolume,
                    src.tradeVolume);
            // Float sums become strings with a decimal part, so "100" plus "50" gives "150.0". The
            // long sums below give "500" for "300" plus "200".
            src.tradeVolumeRawData = FormatUtility.formatStringToFloat(dest.tradeVolumeRawData) +
                    FormatUtility.formatStringToFloat(src.tradeVolumeRawData) + "";
            src.transaction_price = FormatUtility.formatStringToLong(dest.transaction_price) +
                    FormatUtility.formatStringToLong(src.transaction_price) + "";
            src.fp_volume = FormatUtility.formatStringToFloat(dest.fp_volume) +
                    FormatUtility.formatStringToFloat(src.fp_volume) + "";
            src.fp_amount = FormatUtility.formatStringToLong(dest.fp_amount) +
                    FormatUtility.formatStringToLong(src.fp_amount) + "";
        }
        return src;
    }

    private static void fetchAdjustedHistory(final QuoteItem quoteItem, final int fqType,
                                             final OHLCResponse history,
                                             final OHLCItem realtimeItem,
                                             final String period,
                                             final IResponseCallback callback) {
        // Without a live candle nothing can be merged, so the history returns at once with the
        // cached fq and gb that getOhlcHistory loaded, and no request is sent.
        if (realtimeItem == null) {
            callback.callback(history);
            return;
        }
        // The reply arrives asynchronously, and history is only merged and passed to the callback
        // inside it.
        new OHLCSubRequest().sendV2(quoteItem.id, new IResponseInfoCallback() {
            public void onSubResponse(OHLCSubResponseV2 ohlcSubResponse) {
                OHLCItem item = realtimeItem;
                if (!ChartTypeUtils.isMinuteK(period) && fqType == 1) {
                    item = OhlcFqAdjuster.adjust(realtimeItem, ohlcSubResponse.fq, quoteItem);
                }
                if (StockCatagoryUtil.isHKIndex(quoteItem.id, quoteItem.subtype) && item != null) {
                    item.tradeVolume = "0";
                }
                // These replace the cached values loaded earlier with whatever the reply carries,
                // including null.
                history.fq = ohlcSubResponse.fq;
                history.gb = ohlcSubResponse.gb;
                if (history.fq != null) {
                    // New lists are stored so that the cache does not share the list objects held
                    // by history.
                    CacheFuQuanK.getInstance().addToCache(quoteItem.id, new CopyOnWriteArrayList<>(history.fq));
                }
                if (history.gb != null) {
                    CacheGuBenK.getInstance().addToCache(quoteItem.id, new ArrayList<>(history.gb));
                }
                // 将实时数据合并到历史数据中
                OhlcUtil.mergeOhlcItem(history.historyItems, period, quoteItem, item);
                callback.callback(history);
            }

            @Override
            public void callback(Response response) {
                onSubResponse((OHLCSubResponseV2) response);
            }

            @Override
            public void exception(ErrorInfo info) {
                // Request failures reach the caller as an error code and message, and history is
                // not delivered.
                callback.exception(info.getErr_code(), info.getMessage());
            }
        });
    }

    /**
     * Builds a daily candle from the live quote. Any exception, for example a null datetime or one
     * shorter than eight characters, makes it fall back to the last history candle, or to null
     * when the history is empty.
     */
    private static OHLCItem buildOhlcItem(QuoteItem quoteItem, OHLCResponse history) {
        OHLCItem item = null;
        try {
            item = new OHLCItem();
            // The first eight characters of the quote datetime become the candle date and the rest
            // become the time, so the merge code compares dates only.
            item.datetime = quoteItem.datetime.substring(0, 8);
            item.openPrice = quoteItem.openPrice;
            item.highPrice = quoteItem.highPrice;
            item.lowPrice = quoteItem.lowPrice;
            item.closePrice = quoteItem.lastPrice;
            item.reference_price = getReferencePrice(quoteItem);
            item.fp_volume = quoteItem.afterHoursVolume;
            item.fp_amount = quoteItem.afterHoursAmount;
            item.iopv = quoteItem.IOPV;
            item.time = quoteItem.datetime.substring(8);
            // An empty volume or the "一" placeholder is stored as "0" so that later numeric
            // comparisons still work.
            boolean validCheckAndVolume = !TextUtils.isEmpty(quoteItem.volume) && !"一".equals(quoteItem.volume);
            item.tradeVolume = validCheckAndVolume ? quoteItem.volume : "0";
            item.tradeVolumeRawData = validCheckAndVolume ? quoteItem.getVolumeRawData() : "0";
            item.transaction_price = TextUtils.isEmpty(quoteItem.amount) ? "0" : quoteItem.amount;
            // If any of the four prices is missing, the last history candle itself is returned.
            // That candle is the object already in the list, so the merge later finds the same
            // date and volume and adds nothing.
            if (!allNotEmpty(item.openPrice, item.highPrice, item.lowPrice, item.closePrice) && (history.historyItems != null && history.historyItems.size() > 0)) {
                item = history.historyItems.get(history.historyItems.size() - 1);// 异常数据用上一个填充
            }
        } catch (Exception exception) {
            if (history.historyItems != null && history.historyItems.size() > 0) {
                item = history.historyItems.get(history.historyItems.size() - 1);// 异常数据用上一个填充
            } else {
                item = null;
            }
        }
        return item;
    }

    /**
     * Options and futures use presetPrice as the reference price, and all other instruments use
     * preClosePrice.
     */
    public static String getReferencePrice(QuoteItem quoteItem) {
        return StockCatagoryUtil.isOptionStock(quoteItem.id, quoteItem.subtype) || StockCatagoryUtil.futuresCode(quoteItem.id)
                ? quoteItem.presetPrice : quoteItem.preClosePrice;
    }

    public static void getOhlcHistory(QuoteItem quoteItem, OHLCResponse response,
                                      String cycle, int fqtype, IResponseCallback callback) {
        OHLCResponse history = new OHLCResponse();
        // The response list is copied, so merging changes history.historyItems and leaves
        // response.historyItems unchanged.
        history.historyItems = new CopyOnWriteArrayList<>(response.historyItems);
        OHLCItem realtimeItem = buildOhlcItem(quoteItem, response);
        // The cached values are kept only when realtimeItem is null on the fetch path. In every
        // other path they are replaced.
        history.fq = CacheFuQuanK.getInstance().getFromCache(quoteItem.id);
        history.gb = CacheGuBenK.getInstance().getFromCache(quoteItem.id);
        // Both fq and gb must be present to skip the extra request; if only one is missing, both
        // are fetched again.
        if (response.fq == null || response.gb == null) {
            fetchAdjustedHistory(quoteItem, fqtype, history, realtimeItem, cycle, callback);
        } else {
            history.fq = response.fq;
            history.gb = response.gb;
            OHLCItem realtimeItemAdjusted = realtimeItem;
            // Minute charts and other fqType values use the unadjusted live candle.
            if (!ChartTypeUtils.isMinuteK(cycle) && fqtype == 1) {
                realtimeItemAdjusted = OhlcFqAdjuster.adjust(realtimeItem, history.fq, quoteItem);
            }
            if (StockCatagoryUtil.isHKIndex(quoteItem.id, quoteItem.subtype) && realtimeItem != null) {
                realtimeItem.tradeVolume = "0";
            }
            // 将实时数据合并到历史数据中
            OhlcUtil.mergeOhlcItem(history.historyItems, cycle, quoteItem, realtimeItemAdjusted);
            callback.callback(history);
        }
    }

    /**
     * Returns false on the first argument that is null, empty or the "一" placeholder, and returns
     * true when called with no arguments.
     */
    public static boolean allNotEmpty(String... args) {
        for (String s : args) {
            if (TextUtils.isEmpty(s) || "一".equals(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The order of the checks matters: minute periods are never merged, a candle with a missing
     * price is never added, and an empty list always gets the candle appended.
     */
    private static void appendOhlcItem(CopyOnWriteArrayList<OHLCItem> ohlcItems, String period,
                                       QuoteItem quoteItem, OHLCItem item) {
        if (ChartTypeUtils.isMinuteK(period)) {//分时不做合并
            return;
        }
        boolean enableMerge = (quoteItem != null
                && !TextUtils.isEmpty(quoteItem.id)
                && quoteItem.datetime != null
                && ohlcItems != null
                && item != null
                && item.datetime != null);
        if (!enableMerge) {
            return;
        }
        if (allNotEmpty(item.openPrice, item.highPrice, item.lowPrice, item.closePrice)) {
            if (ohlcItems.size() > 0) {
                OHLCItem dest = ohlcItems.get(ohlcItems.size() - 1);
                long srcDate = FormatUtility.formatStringToLong(item.datetime);
                long destDate = FormatUtility.formatStringToLong(dest.datetime);
                // Both comparisons stay false if either volume is null or "一", so a day merge then
                // depends on the other flag.
                boolean isTradeVolGTLast = false;
                if (item.tradeVolume != null && dest.tradeVolume != null
                        && !"一".equals(item.tradeVolume) && !"一".equals(dest.tradeVolume)) {
                    isTradeVolGTLast = FormatUtility.formatStringToFloat(item.tradeVolume) > FormatUtility.formatStringToFloat(dest.tradeVolume);
                }
                //盘后成交量大于前一个，也需要合并
                boolean isFpVolGTLast = false;
                if (item.fp_volume != null && dest.fp_volume != null
                        && !"一".equals(item.fp_volume) && !"一".equals(dest.fp_volume)) {
                    isFpVolGTLast = FormatUtility.formatStringToFloat(item.fp_volume) > FormatUtility.formatStringToFloat(dest.fp_volume);
                }
                // For year, month and week, a date no later than the last candle's is dropped. A
                // later date in the same period replaces the last candle with summed volumes, and
                // a later date in a new period breaks out of the switch and is appended.
                switch (period) {
                    case "yeark":
                        if (srcDate > destDate) {
                            if (DateUtils.isSameYear(item.datetime, dest.datetime)) {//是否同年
                                ohlcItems.set(ohlcItems.size() - 1, mergeItem(item, dest, true));
                                return;
                            }
                        } else return;
                        break;
                    case "monthk"://月K
                        if (srcDate > destDate) {
                            if (DateUtils.isSameMonth(item.datetime, dest.datetime)) {//是否同月
                                ohlcItems.set(ohlcItems.size() - 1, mergeItem(item, dest, true));
                                return;
                            }
                        } else return;
                        break;
                    case "weekk"://周K
                        if (srcDate > destDate) {
                            if (DateUtils.isSameWeek(item.datetime, dest.datetime)) { //是否同周
                                ohlcItems.set(ohlcItems.size() - 1, mergeItem(item, dest, true));
                                return;
                            }
                        } else return;
                        break;
                    case "dayk"://日K
                        // Example: both dates equal, with live tradeVolume 1200 against the stored
                        // 1000, means the last daily candle is replaced without summing. With
                        // equal volumes the item is dropped.
                        if (srcDate == destDate && (isTradeVolGTLast || isFpVolGTLast)) {
                            ohlcItems.set(ohlcItems.size() - 1, mergeItem(item, dest, false));
                            return;
                        } else if (srcDate <= destDate) {//日期 源数据 <= 历史数据
                            return;
                        }
                        break;
                    // Any period not listed here, including a null-free but unknown string, is
                    // dropped without change.
                    default:
                        return;
                }
            }
            ohlcItems.add(item);
        }
    }

    /**
     * This public entry point currently just passes everything to appendOhlcItem.
     */
    public static void mergeOhlcItem(CopyOnWriteArrayList<OHLCItem> ohlcItems, String period,
                                     QuoteItem quoteItem, OHLCItem item) {
        appendOhlcItem(ohlcItems, period, quoteItem, item);
    }
}

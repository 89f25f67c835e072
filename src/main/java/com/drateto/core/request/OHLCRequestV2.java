/*
 * Fetches K-line (OHLC) bars for a quote and, on the current-data path, folds the live quote into
 * the newest historical bar before handing the result to the caller's IResponseCallback. Each send
 * overload first validates its input, then routes futures codes to KLineFuturesRequest, checks
 * market permission and issues a GET; the network callback parses the body and finishes the work.
 * In the first full send, type 1 with a day, week, month or year period takes an extra
 * asynchronous step: fetchAdjustedBars gets adjustment data through OHLCSubRequest, then calls
 * appendToHistory. Other cases call appendToHistory directly. The paged send builds its path with
 * buildKLinePath and does not merge any live bar.
 */
package com.drateto.core.request;

import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.log.ErrorInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.HttpData;
import com.drateto.core.network.IRequestInfoCallback;
import com.drateto.core.parser.OhlcParser;
import com.drateto.core.parser.OhlcFqCalculator;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.response.IResponseCallback;
import com.drateto.core.response.IResponseInfoCallback;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.response.OHLCSubResponse;
import com.drateto.core.response.Response;
import com.drateto.core.util.ExchangeUtil;
import com.drateto.core.util.FormatUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 股票走势服务 日K V2
 */
public class OHLCRequestV2 extends Request {

    /**
     * Reads the digits of a yyyyMMdd long as a date and returns the calendar's week number; week
     * boundaries follow the first-day-of-week rules of Locale.CHINA. Text that SimpleDateFormat
     * cannot parse throws ParseException, which appendToHistory catches.
     */
    private int getWeekOfYear(long yyyymmdd) throws ParseException {
        Date date = new SimpleDateFormat("yyyyMMdd").parse(Long.toString(yyyymmdd));
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Mutates and returns newBar itself, not a copy: it keeps the existing bar's open, the higher
     * high and the lower low. When mergeVolume is set it also adds volume and amount. Example:
     * existing open 100, high 120, low 90, volume 500; new high 115, low 95, volume 300 gives open
     * 100, high 120, low 90 and volume "800.0", because a float sum is concatenated with "".
     */
    private OHLCItem mergeBar(OHLCItem newBar, OHLCItem existing, boolean mergeVolume) {
        OHLCItem result = newBar;
        result.openPrice = existing.openPrice;

        if (FormatUtility.formatStringToFloat(existing.highPrice) > FormatUtility.formatStringToFloat(result.highPrice)) {
            result.highPrice = existing.highPrice;
        }
        if (FormatUtility.formatStringToFloat(existing.lowPrice) < FormatUtility.formatStringToFloat(result.lowPrice)) {
            result.lowPrice = existing.lowPrice;
        }
        if (mergeVolume) {
            // Volume is summed as float, so the stored string carries a decimal part; amount is
            // summed as long and has none.
            result.tradeVolume = (FormatUtility.formatStringToFloat(result.tradeVolume)
                    + FormatUtility.formatStringToFloat(existing.tradeVolume)) + "";
            result.transaction_price = (FormatUtility.formatStringToLong(result.transaction_price)
                    + FormatUtility.formatStringToLong(existing.transaction_price)) + "";
        }
        return result;
    }

    /**
     * Builds the v1 K-line path from the "symbol.exchange" id. Only the text after the first dot
     * selects the exchange segment, and unknown suffixes fall back to "sh1". Example: "600000.sh"
     * with subtype other than "3002", period "weekk", type 0 gives
     * "/sh1/dayk/600000?today=n&period=week&recovered=forward".
     */
    private String buildKLinePath(String symbolAndExchange, String subtype, String period, int type) {
        String exchange;
        switch (symbolAndExchange.substring(symbolAndExchange.indexOf(".") + 1)) {
            case "sh":
                // Within "sh", only subtype "3002" maps to "sho"; every other subtype maps to
                // "sh1".
                if (subtype.equals("3002")) {
                    exchange = "sho";
                    break;
                } else {
                    exchange = "sh1";
                    break;
                }
            case "sz":
                exchange = "sz1";
                break;
            case "hk":
                exchange = "hk";
                break;
            case "bj":
                exchange = "bj";
                break;
            default:
                exchange = "sh1";
                break;
        }

        String kline;
        String periodParam;
        // The symbol is the part before the first dot; callers have already required a dot,
        // because indexOf would otherwise return -1 and substring would throw.
        String symbol = symbolAndExchange.substring(0, symbolAndExchange.indexOf("."));
        String fuquan = "";

        // Day, week, month and year periods all use the "dayk" endpoint with a period parameter,
        // and minute periods use "mink". An unlisted period such as "m5" gets "mink" with no
        // period parameter.
        switch (period) {
            case "dayk":
                kline = "dayk";
                periodParam = "";
                break;
            case "weekk":
                kline = "dayk";
                periodParam = "&period=week";
                break;
            case "monthk":
                kline = "dayk";
                periodParam = "&period=month";
                break;
            case "yeark":
                kline = "dayk";
                periodParam = "&period=year";
                break;
            case "m1":
                kline = "mink";
                periodParam = "&period=1";
                break;
            case "m15":
                kline = "mink";
                periodParam = "&period=15";
                break;
            case "m30":
                kline = "mink";
                periodParam = "&period=30";
                break;
            case "m60":
                kline = "mink";
                periodParam = "&period=60";
                break;
            case "m120":
                kline = "mink";
                periodParam = "&period=120";
                break;
            default:
                kline = "mink";
                periodParam = "";
                break;
        }

        //0=前复权 1=后复权 其他=不复权
        switch (type) {
            case 0:
                fuquan = "&recovered=forward";
                break;
            case 1:
                fuquan = "&recovered=backward";
                break;
        }

        // A type other than 0 or 1 adds no recovered parameter, so the path asks for unadjusted
        // bars.
        return "/" + exchange + "/" + kline + "/" + symbol + "?today=n" + periodParam + fuquan;
    }

    /**
     * * 按周期将最后一根bar追加/合并到历史数据
     */
    private CopyOnWriteArrayList<OHLCItem> appendToHistory(CopyOnWriteArrayList<OHLCItem> historyItems,
                                                           String period, QuoteItem quoteItem, OHLCItem olho) {
        // With a missing quote id or datetime, a null list, or a bar without a date, the list
        // comes back unchanged.
        if (quoteItem == null || TextUtils.isEmpty(quoteItem.id) || quoteItem.datetime == null) return historyItems;
        if (historyItems == null || olho == null || olho.datetime == null) return historyItems;

        // With an empty history, all branches are skipped and the bar is added at the end.
        if (historyItems.size() > 0) {
            OHLCItem last = historyItems.get(historyItems.size() - 1);

            // Dates are compared as yyyyMMdd numbers. Example: 20240315 gives year 2024 and month
            // 3 through the divisions below.
            long fr = FormatUtility.formatStringToLong(olho.datetime);
            long hl = FormatUtility.formatStringToLong(last.datetime);
            long hl_yyyy = hl / 10000;
            long hl_mm = hl / 100 % 100;

            // A bar with the same date replaces the last one only if its volume is strictly larger
            // and neither volume is the "一" placeholder. An equal or older date leaves the list
            // alone, and a newer date falls through to the add at the end.
            if (period.equals("dayk")) {
                // 日K：同日量增时替换
                boolean 同日量增 = fr == hl &&
                        olho.tradeVolume != null &&
                        last.tradeVolume != null &&
                        !olho.tradeVolume.equalsIgnoreCase("一") &&
                        !last.tradeVolume.equalsIgnoreCase("一") &&
                        (FormatUtility.formatStringToFloat(olho.tradeVolume) > FormatUtility.formatStringToFloat(last.tradeVolume));

                if (同日量增) {
                    historyItems.set(historyItems.size() - 1, mergeBar(olho, last, false));
                    return historyItems;
                } else if (fr <= hl) {
                    return historyItems;
                }
            } else if (period.equals("weekk")) {
                //周K：同周累加量/新周加入，旧周跳过
                if (fr <= hl) return historyItems;
                try {
                    long fr_yyyy = fr / 10000;

                    // Since fr > hl here, the year can only be the same or later. A later year
                    // always starts a new bar, and within a year the week numbers decide between
                    // merging and adding.
                    if (fr_yyyy > hl_yyyy) {
                        historyItems.add(olho);
                        return historyItems;
                    } else if (fr_yyyy == hl_yyyy) {
                        int frw = getWeekOfYear(fr);
                        int hlw = getWeekOfYear(hl);
                        if (frw == hlw) {
                            // In the same week, volumes are summed; the merged object is the
                            // incoming bar, now carrying the old open.
                            historyItems.set(historyItems.size() - 1, mergeBar(olho, last, true));
                        } else if (frw > hlw) {
                            historyItems.add(olho);
                        }
                        return historyItems;
                    }
                } catch (ParseException ex) {
                    L.printStackTrace(ex);
                }
                // Reached only after a ParseException; the list is left unchanged.
                return historyItems;
            } else if (period.equals("monthk")) {
                // 月K：同月累加量/新月加入
                if (fr <= hl) return historyItems;
                long fr_yyyy = fr / 10000;
                long fr_mm = fr / 100 % 100;

                // Example: last 20240305. New 20240318 merges into March; new 20240402 or 20250110
                // falls through to the add at the end.
                if (fr_yyyy > hl_yyyy) {
                    // 跨年，加入新月
                } else if (fr_yyyy == hl_yyyy && fr_mm == hl_mm) {
                    historyItems.set(historyItems.size() - 1, mergeBar(olho, last, true));
                    return historyItems;
                } else if (fr_yyyy == hl_yyyy && fr_mm > hl_mm) {
                    // 同年新月，加入
                } else {
                    return historyItems;
                }
            } else if (period.equals("yeark")) {
                // 年K：同年累加量/新年加入
                if (fr <= hl) return historyItems;
                long fr_yyyy = fr / 10000;
                long hl_yyyy2 = hl / 10000;

                // The same year merges with summed volume; a later year falls through to the add
                // at the end.
                if (fr_yyyy == hl_yyyy2) {
                    historyItems.set(historyItems.size() - 1, mergeBar(olho, last, true));
                    return historyItems;
                } else if (fr_yyyy > hl_yyyy2) {
                    // 新年，加入
                } else {
                    return historyItems;
                }
            } else {
                // 其他周期不追加
                return historyItems;
            }
        }
        // Reached for an empty history, or when a day, month or year bar starts a new period.
        historyItems.add(olho);
        return historyItems;
    }

    /**
     * * 按复权类型计算自定义周期的调整bar
     */
    private void fetchAdjustedBars(QuoteItem quoteItem, int type, OHLCResponse resp,
                                   OHLCItem last_olho, String period, IResponseCallback callback) {
        // With no bar, the parsed response is passed to callback as it is.
        if (last_olho == null) {
            // A null bar happens when the quote could not be turned into a bar and there was no
            // history to fall back on.
            callback.callback(resp);
            return;
        }

        String symbol = quoteItem.id;
        String subtype = quoteItem.subtype;
        // Runs when the adjustment data arrives; the caller's callback fires only from here or
        // from the error path.
        IResponseInfoCallback fcb = new IResponseInfoCallback() {
            @Override
            public void callback(Response data) {
                OHLCSubResponse fqItems = (OHLCSubResponse) data;
                OHLCItem after_olho = new OHLCItem();

                // The calculator is picked by type. For any other type, after_olho stays a blank
                // OHLCItem with no datetime, and appendToHistory then leaves the list unchanged.
                if (type == 0) {
                    after_olho = OhlcFqCalculator.applyBackwardAdjust(last_olho, fqItems.fq, quoteItem);
                } else if (type == 1) {
                    after_olho = OhlcFqCalculator.applyForwardAdjust(last_olho, fqItems.fq, quoteItem);
                }
                // 港股 subtype 1400 成交量置0
                if (symbol != null && symbol.contains("hk") && subtype != null && !subtype.equals("") && subtype.equals("1400")) {
                    if (after_olho != null) {
                        after_olho.tradeVolume = "0";
                    }
                }

                resp.historyItems = appendToHistory(resp.historyItems, period, quoteItem, after_olho);
                callback.callback(resp);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        // The adjustment lookup is keyed by the full quote id.
        new OHLCSubRequest().send(symbol, fcb);
    }

    /**
     * Matches on the id suffix; both send overloads reject these ids as bad parameters.
     */
    private boolean isHkOrBj(String symbol) {
        return symbol.endsWith("hk") || symbol.endsWith("bj");
    }

    public void send(QuoteItem quoteItem, String period, int type, String source, IResponseCallback callback) {
        //参数检查
        if (quoteItem == null || TextUtils.isEmpty(quoteItem.id) || TextUtils.isEmpty(period)
                || !quoteItem.id.contains(".") || isHkOrBj(quoteItem.id) || callback == null)
        {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }
        // A non-empty source without "#" gets one added; null and empty stay as they are. Only the
        // futures route uses this value, and the later request sends the raw source.
        String param = !TextUtils.isEmpty(source) && !source.contains("#") ? source + "#" : source;

        if (ExchangeUtil.futuresCode(quoteItem.id)) {
            KLineFuturesRequest kl = new KLineFuturesRequest();
            kl.send(quoteItem, param, period, callback);
            return;
        }
        final String symbol = quoteItem.id;
        final String subtype = quoteItem.subtype;

        IRequestInfoCallback fcb = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
            	// The parser is chosen by period; an empty list replaces a null one so the size
            	// checks below can't throw.
            	OHLCResponse resp = OhlcParser.parseRawOhlcByPeriod(period,
			            httpData.data,quoteItem.market,quoteItem.subtype);
                //null 检查
                if (resp.historyItems == null) {
                    resp.historyItems = new CopyOnWriteArrayList<>();
                }
                // Builds a bar for the current quote. Prices are scaled by 10^suffixLength and
                // rounded to integer strings. Example: suffixLength 2 and openPrice "12.34" give
                // "1234".
                OHLCItem last_olho = new OHLCItem();
                try {
                    int suffixLength = FormatUtility.getSuffixRetainLen2(quoteItem.market, quoteItem.subtype);
                    last_olho.datetime = quoteItem.datetime.substring(0, 8);
                    last_olho.openPrice = Math.round(FormatUtility.formatStringToFloat(quoteItem.openPrice) * Math.pow(10, suffixLength)) + "";
                    last_olho.highPrice = Math.round(FormatUtility.formatStringToFloat(quoteItem.highPrice) * Math.pow(10, suffixLength)) + "";
                    last_olho.lowPrice = Math.round(FormatUtility.formatStringToFloat(quoteItem.lowPrice) * Math.pow(10, suffixLength)) + "";
                    last_olho.closePrice = Math.round(FormatUtility.formatStringToFloat(quoteItem.lastPrice) * Math.pow(10, suffixLength)) + "";
                    last_olho.tradeVolume = quoteItem.volume.equals("") ? "0" : quoteItem.volume;
                    last_olho.transaction_price = quoteItem.amount;
                    // A zero high or low falls back to the last history bar, so this sets today's
                    // date on that list item itself.
                    if (last_olho.highPrice.equals("0") || last_olho.lowPrice.equals("0")) {
                        if (resp.historyItems != null && resp.historyItems.size() > 0) {
                            last_olho = resp.historyItems.get(resp.historyItems.size() - 1);
                            last_olho.datetime = quoteItem.datetime.substring(0, 8);
                        }
                    }
                } catch (Exception ex) {
                    if (resp.historyItems.size() > 0) {
                        last_olho = resp.historyItems.get(resp.historyItems.size() - 1);
                    } else {
                        last_olho = null;
                    }
                }

                // 后复权 + 日/周/月/年K
                if (type == 1
                        && (period.equals("dayk")
                        || period.equals("weekk")
                        || period.equals("monthk")
                        || period.equals("yeark")))
                {
                    fetchAdjustedBars(quoteItem, type, resp, last_olho, period, callback);
                } else {
                    resp.historyItems = appendToHistory(resp.historyItems, period, quoteItem, last_olho);
                    // 港股 subtype 1400 成交量置0
                    if (symbol != null && symbol.contains("hk") && subtype != null && !subtype.equals("") && subtype.equals("1400")) {
                        if (resp.historyItems != null && resp.historyItems.size() > 0) {
                            for (int i = 0; i < resp.historyItems.size(); i++) {
                                resp.historyItems.get(i).tradeVolume = "0";
                            }
                        }
                    }
                    callback.callback(resp);
                }
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        //根据周期和复权类型获取klinetype
        String klineType = null;
        if (type == 0) {
            if (period.equals("dayk")) klineType = "dayfk";
            else if (period.equals("weekk")) klineType = "weekfk";
            else if (period.equals("monthk")) klineType = "monthfk";
            else if (period.equals("yeark")) klineType = "yearfk";
        } else if (type == 1) {
            if (period.equals("dayk")) klineType = "daybk";
            else if (period.equals("weekk")) klineType = "weekbk";
            else if (period.equals("monthk")) klineType = "monthbk";
            else if (period.equals("yeark")) klineType = "yearbk";
        } else {
            if (period.equals("dayk")) klineType = "dayk";
            else if (period.equals("weekk")) klineType = "weekk";
            else if (period.equals("monthk")) klineType = "monthk";
            else if (period.equals("yeark")) klineType = "yeark";
        }

        // Minute periods override the value above regardless of type.
        if (period.equals("m1")) klineType = "m1";
        else if (period.equals("m5")) klineType = "m5";
        else if (period.equals("m15")) klineType = "m15";
        else if (period.equals("m30")) klineType = "m30";
        else if (period.equals("m60")) klineType = "m60";
        else if (period.equals("m120")) klineType = "m120";

        //权限检查
        String permis, market;
        try {
            // A null permission ends with error -8, and no request is sent.
            permis = MarketPermission.getInstance().getPermission(quoteItem.id);
            if (permis == null) {
                notifyError(callback, -8, "抱歉,您无该股票类型权限");
                return;
            }
            // sh and sz ids always use the "pb" market. Other markets come from the permission,
            // and any exception there ends with error -4.
            market = (symbol.endsWith("sh") || symbol.endsWith("sz"))
                    ? "pb"
                    : MarketPermission.getInstance().getMarket(permis);
        } catch (Exception ex) {
            L.printStackTrace(ex);
            notifyError(callback, -4, "参数有误");
            return;
        }

        //发送请求
        if (source == null) {
            String[][] params = new String[][]{
                    {"Token", AppInfo.token}, {"Symbol", quoteItem.id}, {"permis", permis}
            };
            get(market, "/" + klineType, params, fcb, "v3");
        } else {
            String[][] params = new String[][]{
                    {"Token", AppInfo.token}, {"Symbol", quoteItem.id}, {"Param", source}, {"permis", permis}
            };
            get(market, "/" + klineType, params, fcb, "v3");
        }
    }

    public void send(QuoteItem quoteItem, String period, IResponseCallback callback) {
        // Uses type -1, which takes the plain, unadjusted kline type, and sends no source.
        send(quoteItem, period, -1, null, callback);
    }

    /**
     * * 分页获取历史K线数据 ;
     * * @param param 结束 日期 例如 20160521
     *
     * * @param  type 复权类型: 0=前复权, 1=后复权, 2=不复权
     * * @param period 周期: @Indicator中OHLC_period_day..m1..Year
     * * @param quoteItem 股票代码 例如 000002.sz
     * * @param callback 回调函数
     */
    public void send(QuoteItem quoteItem, String param, String period, int type, IResponseCallback callback) {

        //参数检查
        if (quoteItem == null || TextUtils.isEmpty(quoteItem.id) || TextUtils.isEmpty(period)
                || !quoteItem.id.contains(".") || isHkOrBj(quoteItem.id) || callback == null
                || !(TextUtils.isEmpty(param) || !param.contains("#")))
        {
            if (callback != null) {
                notifyError(callback, -4, "参数有误");
            }
            return;
        }

        if (ExchangeUtil.futuresCode(quoteItem.id)) {
            KLineFuturesRequest kl = new KLineFuturesRequest();
            kl.send(quoteItem, param, period, callback);
            return;
        }
        final String symbol = quoteItem.id;
        final String subtype = quoteItem.subtype;

        //gb 代码
        if (symbol.endsWith("gb")) {
            final IRequestInfoCallback fcb = new IRequestInfoCallback() {
                @Override
                public void callback(HttpData httpData) {
                	OHLCResponse resp = OhlcParser.parseRawOhlcByPeriod(period,
			                httpData.data,quoteItem.market,quoteItem.subtype);
                    CopyOnWriteArrayList<OHLCItem> hItems = resp.historyItems;
                    resp.historyItems = hItems == null ? new CopyOnWriteArrayList<OHLCItem>() : hItems;
                    callback.callback(resp);
                }

                @Override
                public void exception(ErrorInfo errorInfo) {
                    dispatchError(callback, errorInfo);
                }
            };
            String[][] params = new String[][]{
                    {"Token", AppInfo.token}, {"Symbol", quoteItem.id}, {"Param", param + ",300"}
            };
            get("pb", "/" + period, params, fcb, "v3");
            return;
        }


        // Example: param 20160521 appends "&begin=300&end=20160521" to the path from
        // buildKLinePath.
        String path = buildKLinePath(symbol, subtype, period, type);
        path += "&begin=300&end=" + param;

        //处理返回的数据 V1格式
        final IRequestInfoCallback fcb = new IRequestInfoCallback() {
            @Override
            public void callback(HttpData httpData) {
            	// This path parses the v1 JSON body and returns its bars as they are; no live bar
            	// is merged.
            	OHLCResponse resp = OhlcParser.parseJsonOhlc(httpData.data,quoteItem.market,quoteItem.subtype);
                //空数据检查
                CopyOnWriteArrayList<OHLCItem> hItems = resp.historyItems;
                resp.historyItems = (hItems == null) ? new CopyOnWriteArrayList<OHLCItem>() : hItems;
                callback.callback(resp);
            }

            @Override
            public void exception(ErrorInfo errorInfo) {
                dispatchError(callback, errorInfo);
            }
        };

        //权限检查
        String permis, market;
        // Same permission and market selection as in the first full send.
        try {
            permis = MarketPermission.getInstance().getPermission(quoteItem.id);
            if (permis == null) {
                notifyError(callback, -8, "抱歉,您无该股票类型权限");
                return;
            }
            market = (symbol.endsWith("sh") || symbol.endsWith("sz"))
                    ? "pb"
                    : MarketPermission.getInstance().getMarket(permis);
        } catch (Exception ex) {
            L.printStackTrace(ex);
            notifyError(callback, -4, "参数有误");
            return;
        }

        //发送请求
        String[][] params = new String[][]{
                {"Token", AppInfo.token}, {"Symbol", "getline"}, {"permis", permis}
        };
        get(market, path, params, fcb, "v1");
    }
}

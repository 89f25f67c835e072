/*
 * Turns JSON quote payloads for futures and options into QuoteItem and TradeQuoteItem objects
 * wrapped in response objects. Each public parser builds a JSONObject and walks positional arrays,
 * either "list" rows or a single "snap" row. The value at index j is read by the key name at index
 * j of the caller's key array. parseQuoteField handles the QuoteItem keys and passes the rest to
 * parseBaseField. Once every column is read, calculateColumnValue (or normalizeItem alone for
 * trade quotes) sets the up/down flag and formats prices by market and subtype. getFuturesColumns
 * builds such key arrays from numeric field ids, and parse errors are logged rather than thrown.
 */
package com.drateto.core.parser;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;
import com.drateto.core.bean.BaseQuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.keys.FuturesQuoteDetailField;
import com.drateto.core.keys.FuturesQuoteField;
import com.drateto.core.response.CateSortingResponse;
import com.drateto.core.response.OptionTQuoteResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.TradeQuoteResponse;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FuturesBaseParser, whose formatPrice, formatVolume, formatDecimal, formatPosition and
 * formatDiff helpers do all numeric formatting here.
 */
public class QuoteFuturesParser extends FuturesBaseParser implements FuturesQuoteDetailField, FuturesQuoteField {
    /**
     * Built once at class load and read only by getFuturesColumns. Some ids share one name: 33 and
     * 34 both give "bid", 35 and 36 both give "offer". The LinkedHashSet in getFuturesColumns then
     * keeps a single column for each.
     */
    private static final SparseArray<String> fieldKeyMap = buildFieldKeyMap();
    /**
     * In getFuturesColumns, TYPE_QUOTE selects keysQuote for the all-fields request, and any other
     * type value, TYPE_QUOTE_DETAIL included, selects futuresColumns.
     */
    public static final int TYPE_QUOTE = 0;
    public static final int TYPE_QUOTE_DETAIL = 1;
    /**
     * Used as the log tag in parserQuote.
     */
    private final String tag = QuoteFuturesParser.class.getSimpleName();
    /**
     * Returned by getFuturesColumns when keys is {-1} and type is not TYPE_QUOTE. Unlike keysQuote
     * it carries "bid"/"offer" depth arrays rather than the single-level bidpx1/askpx1 columns,
     * and it adds deliveryDay and currDiff.
     */
    private static String[] futuresColumns = {
            "code", "name", "en", "type", "prev_close", "open", "high", "low", "last", "avg", "change", "chg_rate",
            "amp_rate", "volume", "amount", "now_vol", "sell_vol", "buy_vol", "tradingDay", "settlementGroupID",
            "settlementID", "preSettlement", "preOpenInterest", "opt", "position_chg", "close", "settlement",
            "upperLimit", "downLimit", "preDelta", "currDelta", "updateMillisec", "entrustRatio", "entrustDiff",
            "posDiff", "currDiff", "underlyingType", "underlyingLastPx", "bid", "offer", "underlyingPreClose",
            "underlyingchg", "underlyingSymbol", "deliveryDay", "change1", "tradeStatus", "totalBid", "totalAsk",
            "callOrPut", "excercisePx", "premiumRate", "impliedVolatility", "riskFreeInterestRate", "riskIndicator",
            "leverageRatio", "remainingDays", "intersectionNum", "finalTradeDate"
    };
    /**
     * Used by parserQuoteTrade when the caller passes null or empty keys. priceUnit and qtyUnit
     * are read in that method's own switch, and the other keys go to parseBaseField.
     */
    public static String[] keysQuoteTrade = {
            "code", "name", "en", "type", "last", "prev_close", "upperLimit", "downLimit", "change", "bid", "offer",
            "priceUnit", "qtyUnit"
    };

    /**
     * Full column order for TYPE_QUOTE. "type" sits at index 3, ahead of every price column
     * formatted during parsing, so subtype is already set when bidpx1 and askpx1 are formatted.
     */
    public  static String[] keysQuote = {
            "code", "name", "en", "type", "prev_close", "open", "high", "low", "last", "avg", "change", "chg_rate",
            "volume", "amount", "now_vol", "sell_vol", "buy_vol", "tradingDay", "settlementGroupID", "settlementID",
            "preSettlement", "preOpenInterest", "opt", "position_chg", "close", "settlement", "entrustRatio",
            "entrustDiff", "upperLimit", "downLimit", "preDelta", "currDelta", "updateMillisec",
            /**
             * 买入价位
             */
            "bidpx1",
            /**
             * 买入量
             */
            "bidvol1",
            /**
             * 卖出价位
             */
            "askpx1",
            /**
             * 卖出量
             */
            "askvol1",
            "underlyingType", "underlyingLastPx", "underlyingPreClose", "underlyingchg", "underlyingSymbol",
            "change1", "amp_rate", "posDiff", "tradeStatus", "totalAsk", "totalBid", "callOrPut", "excercisePx",
            "premiumRate", "impliedVolatility", "riskFreeInterestRate", "riskIndicator", "leverageRatio",
            "remainingDays", "intersectionNum", "finalTradeDate"
    };

    /**
     * The result depends on item.market and item.subtype, so it gives the intended format only
     * after the caller has set market and the "type" column has been parsed.
     */
    private String formatWithMarket(String value, BaseQuoteItem item) {
        return formatPrice(value, item.market, item.subtype);
    }

    /**
     * Key -1 is not put here; getFuturesColumns handles a lone -1 separately as the all-fields
     * request.
     */
    private static SparseArray<String> buildFieldKeyMap() {
        SparseArray<String> map = new SparseArray<>();
        map.put(1, "code");
        map.put(2, "name");
        map.put(0, "tradeStatus");
        map.put(119, "tradingDay");
        map.put(10, "open");
        map.put(8, "high");
        map.put(9, "low");
        map.put(7, "last");
        map.put(11, "prev_close");
        map.put(18, "avg");
        map.put(19, "change");
        map.put(107, "change1");
        map.put(-3, "chg_rate");
        map.put(37, "amp_rate");
        map.put(53, "entrustRatio");
        map.put(54, "entrustDiff");
        map.put(16, "upperLimit");
        map.put(17, "downLimit");
        map.put(13, "volume");
        map.put(20, "amount");
        map.put(14, "now_vol");
        map.put(25, "sell_vol");
        map.put(24, "buy_vol");
        map.put(120, "settlementGroupID");
        map.put(121, "settlementID");
        map.put(68, "preSettlement");
        map.put(123, "preOpenInterest");
        map.put(124, "opt");
        map.put(125, "position_chg");
        map.put(126, "close");
        map.put(127, "settlement");


        map.put(100, "preDelta");
        map.put(101, "currDelta");
        map.put(102, "updateMillisec");
        map.put(103, "underlyingLastPx");
        map.put(104, "underlyingPreClose");
        map.put(105, "underlyingchg");
        map.put(106, "underlyingSymbol");
        map.put(84, "posDiff");
        map.put(109, "callOrPut");
        map.put(110, "excercisePx");
        map.put(111, "premiumRate");
        map.put(112, "remainingDays");
        map.put(113, "impliedVolatility");
        map.put(114, "riskFreeInterestRate");
        map.put(115, "riskIndicator");
        map.put(116, "leverageRatio");
        map.put(117, "intersectionNum");
        map.put(118, "finalTradeDate");
        map.put(128, "underlyingType");
        map.put(129, "deliveryDay");
        map.put(22, "bidpx1");
        map.put(135, "bidvol1");
        map.put(23, "askpx1");
        map.put(136, "askvol1");


        // Requesting both ids for one side still yields one "bid" or "offer" key, because
        // getFuturesColumns drops repeated names.
        map.put(33, "bid");
        map.put(34, "bid");
        map.put(35, "offer");
        map.put(36, "offer");

        map.put(132, "totalBid");
        map.put(133, "totalAsk");
        map.put(134, "currDiff");

        // These two names only take effect in parserQuoteTrade. In parseQuoteField they reach
        // parseBaseField's default branch and are ignored.
        map.put(137, "qtyUnit");
        map.put(138, "priceUnit");
        return map;
    }

    @NonNull
    private String getDateTime(JSONObject obj) {
        String datetime;
        String time = obj.optString("time");
        if (TextUtils.isEmpty(time)) {
            time = "000000";
        } else {
            // left-pad the time to six digits (HHmmss)
            int n = 6 - time.length();
            for (int i = 0; i < n; i++) {
                time = "0" + time;
            }
        }
        String date = obj.optString("date");
        datetime = date + time;
        return datetime;
    }

    @NonNull
    private ArrayList<QuoteItem> parseQuoteList(JSONObject obj, String market, String[] codes) {
        JSONArray quotes = obj.optJSONArray("list");
        int size = quotes.length();
        String datetime = getDateTime(obj);
        ArrayList<QuoteItem> quoteItems = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            JSONArray quoteArr = quotes.optJSONArray(i);
            int quoteSize = quoteArr.length();
            QuoteItem quoteItem = new QuoteItem();
            quoteItem.datetime = datetime;
            quoteItem.market = market;
            // Column order must match codes: the value at index j is always interpreted as key
            // codes[j].
            for (int j = 0; j < quoteSize; j++) {
                try {
                    parseQuoteField(quoteArr, quoteItem, j, codes[j]);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
            // Runs after every column is read, so formatting sees the final subtype and raw
            // prices.
            calculateColumnValue(quoteItem);
            quoteItems.add(quoteItem);
        }
        return quoteItems;
    }

    /**
     * Sets upDownFlag from the raw values before formatting them. A zero last price gives "!" and
     * clears lastPrice and change. Otherwise a zero previous close gives "=" and clears
     * preClosePrice and change. Otherwise the sign of change decides: "-0.5" gives "-", "0.00"
     * gives "=" and change "0", and "1.2" gives "+".
     */
    private void normalizeItem(BaseQuoteItem item) {
        if (true == FormatUtility.isZero(item.lastPrice)) {
            item.lastPrice = null;
            item.upDownFlag = "!";
            item.change = null;
        } else if (true == FormatUtility.isZero(item.preClosePrice)) {
            item.preClosePrice = null;
            item.upDownFlag = "=";
            item.change = null;
        } else {
            Float change = FormatUtility.formatStringToFloat(item.change);
            if (change==0f) {
                item.upDownFlag = "=";
                item.change = "0";
            } else if (change > 0) {
                item.upDownFlag = "+";
            } else {
                item.upDownFlag = "-";
            }
        }

        // Formatting comes after the flag logic, so the zero checks above compare raw values
        // rather than formatted text.
        item.preClosePrice = formatWithMarket(item.preClosePrice, item);
        item.lastPrice = formatWithMarket(item.lastPrice, item);
        item.change = formatWithMarket(item.change, item);
        item.changeRate = FormatUtility.removeChangeFlag(item.changeRate);

        // After formatting, a positive change gets a leading "+" unless one is already there. For
        // example, "1.5" becomes "+1.5", while "-1.5" and "0" stay as they are.
        if (!TextUtils.isEmpty(item.change) && isPositive(item.change) && !item.change.contains("+")) {
            item.change = "+" + item.change;
        }

        item.limitUP = formatWithMarket(item.limitUP, item);
        item.limitDown = formatWithMarket(item.limitDown, item);
    }


    /**
     * Dispatches one column by key name, and unmatched names fall to parseBaseField. Because
     * "chg_rate" is caught here, parseBaseField's own chg_rate branch runs only from
     * parserQuoteTrade.
     */
    private void parseQuoteField(JSONArray quoteArr, QuoteItem quoteItem, int column, String code) throws JSONException {
        switch (code) {
            case "finalTradeDate":
                // The final trade date fills both exeDate and endDate.
                quoteItem.exeDate = quoteItem.endDate = quoteArr.optString(column);
                break;

            case "intersectionNum":
                quoteItem.intersectionNum = quoteArr.optString(column);
                break;

            //期权标的
            case "underlyingType":
                // The same value goes to objectID and underlyingType.
                quoteItem.objectID = quoteItem.underlyingType = quoteArr.optString(column);
                break;
            //交割日
            case "deliveryDay":
                quoteItem.deliveryDay = quoteArr.optString(column);
                break;
            //期权今结算价差
            case "currDiff":
                quoteItem.currDiff = formatDiff(quoteArr.optString(column));
                break;
            case "totalBid":
                quoteItem.totalBid = quoteArr.optString(column);
                break;
            case "totalAsk":
                quoteItem.totalAsk = quoteArr.optString(column);
                break;
            case "leverageRatio":
                quoteItem.leverageRatio = quoteArr.optString(column);
                break;
            case "riskIndicator":
                // The column is a nested array. Positions 0 to 4 fill delta, gramma, theta, vega
                // and rho, each rounded to four decimals. Extra positions are ignored, and a
                // shorter array leaves the later fields unset. A non-numeric entry gives NaN from
                // optDouble, so "NaN" is passed to the formatter.
                JSONArray objs = quoteArr.optJSONArray(column);
                if (null != objs) {
                    for (int i = 0; i < objs.length(); i++) {
                        double num = objs.optDouble(i);
                        switch (i) {
                            case 0:
                                quoteItem.delta = FormatUtility.formatToSpecificDecimal(String.valueOf(num), 4);//delta
                                break;
                            case 1:
                                quoteItem.gramma = FormatUtility.formatToSpecificDecimal(String.valueOf(num), 4);//gramma
                                break;
                            case 2:
                                quoteItem.theta = FormatUtility.formatToSpecificDecimal(String.valueOf(num), 4);//theta
                                break;
                            case 3:
                                quoteItem.vega = FormatUtility.formatToSpecificDecimal(String.valueOf(num), 4);//vega
                                break;
                            case 4:
                                quoteItem.rho = FormatUtility.formatToSpecificDecimal(String.valueOf(num), 4);//rho
                                break;
                        }
                    }
                }
                break;
            case "remainingDays":
                quoteItem.remainDate = quoteArr.optString(column);
                break;
            case "impliedVolatility":
                quoteItem.impliedVolatility = quoteArr.optString(column);
                break;
            case "riskFreeInterestRate":
                quoteItem.riskFreeInterestRate = quoteArr.optString(column);
                break;
            case "premiumRate":
                quoteItem.premiumRate = quoteArr.optString(column);
                break;
            case "excercisePx":
                quoteItem.exePrice = quoteArr.optString(column);
                break;
            case "callOrPut":
                quoteItem.optionType = AddValueParser.toOptionType(quoteArr.optString(column));
                break;
            case "updateMillisec":
                quoteItem.updateMillisec = quoteArr.optString(column);
                break;
            case "entrustRatio":
                // The null default keeps a missing value as null rather than "". Null or empty is
                // stored as is. A value that parses to zero becomes "0.00", and anything else goes
                // through formatDecimal.
                String ratio = quoteArr.optString(column, null);
                if (TextUtils.isEmpty(ratio)) {
                    quoteItem.orderRatio = ratio;
                } else {
                    quoteItem.orderRatio = FormatUtility.formatStringToFloat(ratio) == 0 ? "0.00" : formatDecimal(quoteArr.optString(column));
                }
                break;
            case "entrustDiff":
                quoteItem.entrustDiff = formatPosition(quoteArr.optString(column));
                break;
            case "preDelta":
                quoteItem.preDelta = quoteArr.optString(column);
                break;
            case "currDelta":
                quoteItem.currDelta = quoteArr.optString(column);
                break;
            case "position_chg":
                quoteItem.position_chg = formatPosition(quoteArr.optString(column));
                break;
            case "preOpenInterest":
                quoteItem.preInterest = formatPosition(quoteArr.optString(column));//未平仓数量
                break;
            case "opt":
                quoteItem.openInterest = formatPosition(quoteArr.optString(column));
                break;
            case "change1":
                quoteItem.change1 = quoteArr.optString(column);
                break;
            case "posDiff":
                quoteItem.posDiff = formatPosition(quoteArr.optString(column));
                break;
            case "close":
                quoteItem.close = quoteArr.optString(column);
                break;
            case "settlement":
                quoteItem.settlement = quoteArr.optString(column);
                break;
            case "settlementGroupID":
                quoteItem.settlementGroupID = quoteArr.optString(column);
                break;
            case "settlementID":
                quoteItem.settlementID = quoteArr.optString(column);
                break;
            case "preSettlement":
                /*前结算*/
                quoteItem.preSettlement = quoteArr.optString(column);
                quoteItem.presetPrice = quoteArr.optString(column);
                quoteItem.srcPreClosePrice = quoteArr.optString(column);
                break;

            /*一档买卖价量 bidpx1 bidvol1 askpx1 askvol1 */
            case "bidpx1":
                // The four single-level columns are formatted at once and appended to lazily
                // created lists. A repeated key therefore adds another level rather than replacing
                // one.
                if (quoteItem.buyPrices == null) {
                    quoteItem.buyPrices = new ArrayList<>();
                }
                quoteItem.buyPrices.add(formatWithMarket(quoteArr.optString(column), quoteItem));
                break;
            case "bidvol1":
                if (quoteItem.buyVolumes == null) {
                    quoteItem.buyVolumes = new ArrayList<>();
                }
                quoteItem.buyVolumes.add(formatVolumeWithMarket(quoteArr.optString(column), quoteItem));
                break;
            case "askpx1":
                if (quoteItem.sellPrices == null) {
                    quoteItem.sellPrices = new ArrayList<>();
                }
                quoteItem.sellPrices.add(formatWithMarket(quoteArr.optString(column), quoteItem));
                break;
            case "askvol1":
                if (quoteItem.sellVolumes == null) {
                    quoteItem.sellVolumes = new ArrayList<>();
                }
                quoteItem.sellVolumes.add(formatVolumeWithMarket(quoteArr.optString(column), quoteItem));
                break;
            case "open":
                quoteItem.openPrice = quoteArr.optString(column);
                break;
            case "high":
                quoteItem.highPrice = quoteArr.optString(column);
                break;
            case "low":
                quoteItem.lowPrice = quoteArr.optString(column);
                break;
            case "now_vol":
                quoteItem.nowVolume = formatVolumeWithMarket(quoteArr.optString(column), quoteItem);
                break;
            case "avg":
                quoteItem.averageValue = quoteArr.optString(column);
                break;
            case "volume":
                quoteItem.volume = formatVolumeWithMarket(quoteArr.optString(column), quoteItem);
                break;
            case "buy_vol":
                quoteItem.buyVolume = formatVolumeWithMarket(quoteArr.optString(column), quoteItem);
                break;
            case "sell_vol":
                quoteItem.sellVolume = formatVolumeWithMarket(quoteArr.optString(column), quoteItem);
                break;
            case "tradingDay":
                quoteItem.tradingDay = quoteArr.optString(column);
                break;
            case "underlyingLastPx":
                // Each underlying value is stored under two field names. Last price and previous
                // close go through formatDecimal rather than market price formatting.
                quoteItem.stockLast = quoteItem.underlyingLastPx = formatDecimal(quoteArr.optString(column));
                break;
            case "underlyingchg":
                quoteItem.underlyingchg = formatDecimal(quoteArr.optString(column));
                break;
            case "underlyingSymbol":
                quoteItem.stockSymble = quoteItem.underlyingSymbol = quoteArr.optString(column);
                break;
            case "underlyingPreClose":
                quoteItem.stockClose = quoteItem.underlyingPreClose = formatDecimal(quoteArr.optString(column));
                break;
            case "tradeStatus":
                quoteItem.status = quoteArr.optString(column);
                break;
            case "chg_rate":
                quoteItem.changeRate = FormatUtility.formatChangeRate(quoteArr.optString(column));
                break;
            case "amp_rate":
                quoteItem.amplitudeRate = quoteArr.optString(column);
                break;
            case "amount":
                // optLong drops any fraction and gives 0 for a missing or non-numeric value. For
                // example, "1234.9" is stored as "1234".
                quoteItem.amount = String.valueOf(quoteArr.optLong(column));
                break;
            default:
                parseBaseField(quoteArr, quoteItem, column, code);
                break;
        }
    }

    /**
     * Shared by the QuoteItem and TradeQuoteItem paths, and unknown key names are ignored
     * silently.
     */
    private void parseBaseField(JSONArray quoteArr, BaseQuoteItem baseQuoteItem, int column, String code) throws JSONException {
        switch (code) {
            case "prev_close":
                baseQuoteItem.preClosePrice = quoteArr.optString(column);
                break;
            case "last":
                baseQuoteItem.lastPrice = quoteArr.optString(column);
                break;
            case "change":
                baseQuoteItem.change = quoteArr.optString(column);
                break;
            case "chg_rate":
                baseQuoteItem.changeRate = FormatUtility.formatChangeRate(quoteArr.optString(column));
                break;
            case "type":
                // Prepends the column value to whatever subtype already holds rather than
                // replacing it.
                baseQuoteItem.subtype = quoteArr.optString(column) + baseQuoteItem.subtype;
                break;
            case "en":
                baseQuoteItem.en = quoteArr.optString(column);
                break;
            case "code":
                // The id is code + "." + market, for example "abc" with market "M" gives "abc.M".
                // Every caller sets market before the column loop, so this holds for all of them.
                baseQuoteItem.id = quoteArr.optString(column) + "." + baseQuoteItem.market;
                break;
            case "name":
                baseQuoteItem.name = quoteArr.optString(column);
                break;
            case "offer":
                /*卖*/
                JSONArray temp = quoteArr.getJSONArray(column);
                if (null != temp && temp.length() > 0) {
                    ArrayList<String> buys = new ArrayList<>();
                    ArrayList<String> buyVos = new ArrayList<>();
                    for (int m = 0, temSize = temp.length(); m < temSize; m++) {
                        String val = temp.optString(m);
                        if (m % 2 == 0) {
                            buys.add(formatPrice(val, baseQuoteItem.market, baseQuoteItem.subtype));
                        } else {
                            buyVos.add(formatVolume(val, baseQuoteItem.market, baseQuoteItem.subtype));
                        }
                    }
                    baseQuoteItem.sellPrices = buys;
                    baseQuoteItem.sellVolumes = buyVos;
                }
                break;
            case "bid":
                /*买*/
                JSONArray bids = quoteArr.getJSONArray(column);
                if (null != bids && bids.length() > 0) {
                    ArrayList<String> sells = new ArrayList<>();
                    ArrayList<String> sellVos = new ArrayList<>();
                    for (int n = 0, size = bids.length(); n < size; n++) {
                        String val = bids.optString(n);
                        if (n % 2 == 0) {
                            sells.add(val);
                        } else {
                            sellVos.add(val);
                        }
                    }

                    // Unlike the offer branch, bid levels are added onto any existing lists rather
                    // than replacing them. For [p1, v1, p2, v2], buyPrices gets p2 then p1, so the
                    // first pair received ends up last.
                    if (baseQuoteItem.buyPrices == null) {
                        baseQuoteItem.buyPrices = new ArrayList<>();
                    }
                    if (baseQuoteItem.buyVolumes == null) {
                        baseQuoteItem.buyVolumes = new ArrayList<>();
                    }

                    // bid levels are appended in reverse order
                    for (int i = sells.size() - 1; i >= 0; i--) {
                        String item = sells.get(i);
                        baseQuoteItem.buyPrices.add(formatPrice(item, baseQuoteItem.market, baseQuoteItem.subtype));
                    }

                    for (int i = sellVos.size() - 1; i >= 0; i--) {
                        String item = sellVos.get(i);
                        baseQuoteItem.buyVolumes.add(formatVolume(item, baseQuoteItem.market, baseQuoteItem.subtype));
                    }


                }
                break;
            case "upperLimit":
                baseQuoteItem.limitUP = quoteArr.optString(column);
                break;
            case "downLimit":
                baseQuoteItem.limitDown = quoteArr.optString(column);
                break;
            default:
                break;
        }
    }

    private String formatVolumeWithMarket(String value, BaseQuoteItem item) {
        return formatVolume(value, item.market, item.subtype);
    }

    /**
     * These four keys always head a custom key list, before any requested ids.
     */
    private static String[] defaultFields() {
        return new String[]{"en", "type", "change", "chg_rate"};
    }

    /**
     * A lone -1 in keys means all fields. Otherwise the result is the default keys followed by
     * mapped names in the order of keys, with unknown ids skipped and repeated names kept once.
     * For example, {7, 1, 999, 11} gives en, type, change, chg_rate, last, code, prev_close. An
     * empty keys array gives just the defaults.
     */
    public static String[] getFuturesColumns(int[] keys, int type) {
        if (keys.length == 1 && keys[0] == -1) {
            if (type==TYPE_QUOTE) {
                return keysQuote;
            } else {
                return futuresColumns;
            }
        }
        LinkedHashSet<String> columns = new LinkedHashSet<>(Arrays.asList(defaultFields()));
        for (int id : keys) {
            // The null default lets ids missing from the map be skipped rather than added as null
            // names.
            if (fieldKeyMap.get(id, null) != null) {
                columns.add(fieldKeyMap.get(id));
            }
        }
        // Copies in the set's insertion order, which fixes the column positions the parse methods
        // will expect.
        String[] keysColumns = new String[columns.size()];
        int i = 0;
        for (String key : columns) {
            keysColumns[i] = key;
            i += 1;
        }
        return keysColumns;
    }

    /**
     * Zero, negatives and any text that formatStringToFloat maps to zero give false.
     */
    private boolean isPositive(String num) {
        return FormatUtility.formatStringToFloat(num) > 0f;
    }

    /**
     * Meant to run once, after every column of the item is set. It applies normalizeItem, then
     * market formatting to the remaining price fields, then picks the best bid and ask.
     */
    public void calculateColumnValue(QuoteItem quoteItem) {
        normalizeItem(quoteItem);
        quoteItem.openPrice = formatWithMarket(quoteItem.openPrice, quoteItem);
        quoteItem.highPrice = formatWithMarket(quoteItem.highPrice, quoteItem);
        quoteItem.lowPrice = formatWithMarket(quoteItem.lowPrice, quoteItem);
        quoteItem.averageValue = formatWithMarket(quoteItem.averageValue, quoteItem);
        /*前结算*/
        quoteItem.preSettlement = formatWithMarket(quoteItem.preSettlement, quoteItem);
        quoteItem.presetPrice = formatWithMarket(quoteItem.presetPrice, quoteItem);
        quoteItem.close = formatWithMarket(quoteItem.close, quoteItem);
        quoteItem.settlement = formatWithMarket(quoteItem.settlement, quoteItem);
        quoteItem.preDelta = formatWithMarket(quoteItem.preDelta, quoteItem);
        quoteItem.currDelta = formatWithMarket(quoteItem.currDelta, quoteItem);

        // best bid is the last entry of buyPrices
        if (quoteItem.buyPrices != null && !quoteItem.buyPrices.isEmpty()) {
            // The last entry is the first pair of a received "bid" array, because parseBaseField
            // appends levels in reverse. For bidpx1 it is the only entry.
            quoteItem.buyPrice = quoteItem.buyPrices.get(quoteItem.buyPrices.size() - 1);
        }
        // best ask is the first entry of sellPrices
        if (quoteItem.sellPrices != null && !quoteItem.sellPrices.isEmpty()) {
            quoteItem.sellPrice = quoteItem.sellPrices.get(0);
        }
        // Reads presetPrice after it was already formatted above, replacing the raw preSettlement
        // copy stored in parseQuoteField.
        quoteItem.srcPreClosePrice = formatWithMarket(quoteItem.presetPrice, quoteItem);
        quoteItem.exePrice = formatWithMarket(quoteItem.exePrice, quoteItem);
    }

    /**
     * Empty data returns a response with list left unset. Malformed JSON or a failed "list" parse
     * is logged the same way.
     */
    public OptionTQuoteResponse parserFuturesOptionT(String data, String market, String[] kyes) {
        OptionTQuoteResponse response = new OptionTQuoteResponse();
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        try {
            JSONObject obj = new JSONObject(data);
            ArrayList<QuoteItem> list = parseQuoteList(obj, market, kyes);
            response.list = list;
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        return response;
    }

    /**
     * There is no empty check here. Empty or malformed data makes the JSONObject constructor
     * throw, which is logged, leaving quoteItems unset.
     */
    public QuoteResponse parserQuote(String data, String market, String[] kyes) {
        L.i(tag, "QuoteFuturesParser:parserQuote: [data]=" + data);
        QuoteResponse response = new QuoteResponse();
        try {
            JSONObject obj = new JSONObject(data);
            ArrayList<QuoteItem> list = parseQuoteList(obj, market, kyes);
            response.quoteItems = list;
        } catch (Exception e) {
            L.printStackTrace(e);
        }

        return response;
    }

    /**
     * Reads one row from "snap" into a single QuoteItem, using keys by column index. Columns
     * beyond keys.length are logged and skipped. A missing "snap" fails the whole call into the
     * outer catch, leaving quoteItems unset.
     */
    public QuoteResponse parserQuoteDetail(String data, String market, String[] keys) {
        QuoteResponse response = new QuoteResponse();
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        try {
            JSONObject obj = new JSONObject(data);
            JSONArray quoteArr = obj.optJSONArray("snap");
            int size = quoteArr.length();
            ArrayList<QuoteItem> quoteItems = new ArrayList<>();
            QuoteItem quoteItem = new QuoteItem();
            quoteItem.datetime = getDateTime(obj);
            quoteItem.market = market;
            for (int i = 0; i < size; i++) {
                try {
                    parseQuoteField(quoteArr, quoteItem, i, keys[i]);
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
            calculateColumnValue(quoteItem);
            quoteItems.add(quoteItem);
            response.quoteItems = quoteItems;
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }

    /**
     * Only parseBaseField keys plus qtyUnit and priceUnit are read, and no datetime is set. Only
     * normalizeItem runs afterwards, so just the previous close, last, change and limit prices are
     * formatted. Invalid data or a missing "snap" is logged, leaving tradeQuoteItems unset.
     */
    public TradeQuoteResponse parserQuoteTrade(String data, String market, String[] keys) {
        TradeQuoteResponse response = new TradeQuoteResponse();
        if (keys == null || keys.length == 0) {
            keys = keysQuoteTrade;
        }
        try {
            JSONObject obj = new JSONObject(data);
            JSONArray quoteArr = obj.optJSONArray("snap");
            int size = quoteArr.length();
            ArrayList<TradeQuoteItem> quoteItems = new ArrayList<>();
            TradeQuoteItem quoteItem = new TradeQuoteItem();
            quoteItem.market = market;
            for (int i = 0; i < size; i++) {
                try {
                    String key = keys[i];
                    switch (key) {
                        case "qtyUnit":
                            quoteItem.setQuantityUnit(quoteArr.optString(i));
                            break;
                        case "priceUnit":
                            quoteItem.pricePosition = quoteArr.optString(i);
                            break;
                        default:
                            parseBaseField(quoteArr, quoteItem, i, key);
                            break;
                    }
                } catch (Exception e) {
                    L.printStackTrace(e);
                }
            }
            normalizeItem(quoteItem);
            quoteItems.add(quoteItem);
            response.tradeQuoteItems = quoteItems;
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }

    /**
     * "total" is stored as text before the rows are parsed. If row parsing fails, totalNumber is
     * still set while list stays unset.
     */
    public CateSortingResponse parserSorting(String data, String market, String[] kyes) {
        CateSortingResponse response = new CateSortingResponse();
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        try {
            JSONObject obj = new JSONObject(data);
            response.totalNumber = obj.optString("total");
            ArrayList<QuoteItem> quoteItems = parseQuoteList(obj, market, kyes);
            response.list = quoteItems;
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }
}

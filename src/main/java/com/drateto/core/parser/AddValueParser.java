package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.AddValueModel;
import com.drateto.core.MarketInfo;
import com.drateto.core.MarketInfoItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.AddValueResponse;
import com.drateto.core.response.QuoteResponse;
import com.drateto.core.response.TradeQuoteResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Quote fields: their codes, how each one is stored on a QuoteItem, and the parsing of the quote,
 * trade quote and money-flow ("add value") replies.
 * <p>
 * A quote field has a code, its index in FIELDS; requests name the codes they want. A reply
 * carries one JSON object per code in "data", keyed by field code (and by money-flow name):
 * <pre>
 * {"data": [{"1": "600000.sh", "2": "name", "5": "sh", "6": "1001", "7": "&lt;b93&gt;", ...}],
 *  "buy": [{"p": "&lt;b93&gt;", "v": "&lt;b93&gt;", "q": "&lt;b93&gt;|&lt;b93&gt;"}], "sell": [...],
 *  "brokerBuy": ["9001", ...], "brokerSell": [...]}
 * </pre>
 * Numbers are Base93 text; prices and volumes are raw (times 10^driftLen of the market), ratios
 * are in hundredths; lists are '|'-separated. Text fields are sent as they are.
 */
public class AddValueParser {

    /** Field names by code. */
    public static final String[] FIELDS = {
            "status", "id", "name", "pinyin", "en", "market", "subtype", "last", "high", "low",
            "open", "preClose", "decimal", "volume", "nowVolume", "turnoverRate", "limitUp", "limitDown", "average", "change",
            "amount", "volumeRatio", "buyPrice", "sellPrice", "buyVolume", "sellVolume", "tradePhase", "securityStatus", "amplitudeRate", "pe",
            "suspendedSymbol", "capitalization", "circulatingShares", "buyPrices", "buyVolumes", "sellPrices", "sellVolumes", "buySingleVolumes", "receipts", "netAsset",
            "pe2", "hs", "orderRatio", "entrustDiff", "exePrice", "upCount", "sameCount", "downCount", "iopv", "preIopv",
            "optionType", "presetPrice", "setPrice", "stockClose", "stockLast", "objectID", "contractID", "stockType", "startDate", "endDate",
            "stockUnit", "sellSingleVolumes", "afterHoursVolume", "afterHoursAmount", "afterHoursBuyVolume", "afterHoursSellVolume", "afterHoursWithdrawBuyVolume", "afterHoursWithdrawSellVolume", "datetime"
    };

    /** Fields sent as plain text, not as Base93 numbers. */
    private static final int[] TEXT_FIELDS = {0, 1, 2, 3, 4, 5, 6, 12, 26, 27, 30, 50, 55, 56, 57};

    /** Fields whose numbers are hundredths. */
    private static final int[] HUNDREDTHS_FIELDS = {15, 21, 28, 29, 38, 39, 40, 42};

    /** Push keys that are quote fields: the codes ("29" may also come as "PE"). */
    public static final String[] MAIN_KEYS;

    /**
     * Push keys of the money-flow values and of the month and year reference prices; they are kept
     * in the item's raw map.
     */
    public static final String[] SECONDARY_KEYS = {
            "ultraLargeBuyVolume", "ultraLargeSellVolume", "ultraLargeBuyAmount", "ultraLargeSellAmount", "ultraLargeNetInflow",
            "largeBuyVolume", "largeSellVolume", "largeBuyAmount", "largeSellAmount", "largeNetInflow",
            "mediumBuyVolume", "mediumSellVolume", "mediumBuyAmount", "mediumSellAmount", "mediumNetInflow",
            "smallBuyVolume", "smallSellVolume", "smallBuyAmount", "smallSellAmount", "smallNetInflow",
            "netCapitalInflow", "fundsInflows", "fundsOutflows",
            "mainforceMoneyNetInflow5", "mainforceMoneyNetInflow10", "mainforceMoneyNetInflow20",
            "ratioMainforceMoneyNetInflow5", "ratioMainforceMoneyNetInflow10", "ratioMainforceMoneyNetInflow20",
            "mref", "yref", "lmref", "lyref"
    };

    /**
     * Money-flow groups: 0 the flows by order size, 1 the main force flow over 5, 10 and 20 days, 2
     * the main force inflows and outflows. The add value request asks for all when it names none.
     */
    public static final int[] defaultIndexes = {0, 1, 2};

    static {
        MAIN_KEYS = new String[FIELDS.length + 1];
        for (int i = 0; i < FIELDS.length; i++) {
            MAIN_KEYS[i] = String.valueOf(i);
        }
        MAIN_KEYS[FIELDS.length] = "PE";
    }

    private static boolean in(int[] codes, int code) {
        for (int c : codes) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    private static int codeOf(String key) {
        if ("PE".equals(key)) {
            return 29;
        }
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---- empty and invalid values

    /** Null, empty or the text "null". */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value);
    }

    /** Empty, or the "一" placeholder of a missing value. */
    public static boolean isEmptyValue(String value) {
        return isEmpty(value) || "一".equals(value);
    }

    /** Empty, the placeholder, or no number at all. */
    public static boolean isInvalid(String value) {
        if (isEmptyValue(value)) {
            return true;
        }
        try {
            Double.parseDouble(value);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** Invalid, or zero (a price of 0 means no price). */
    public static boolean isInvalidValue(String value) {
        return isInvalid(value) || Double.parseDouble(value) == 0;
    }

    // ---- market units

    /** 10^driftLen of the market (or of its subtype): raw prices divided by it are prices. */
    public static long getPriceDivisor(String market, String subtype) {
        int drift = 0;
        MarketInfoItem item = MarketInfo.get(market);
        if (item != null) {
            drift = item.driftLen;
        }
        item = MarketInfo.get(market + subtype);
        if (item != null && item.driftLen > 0) {
            drift = item.driftLen;
        }
        long divisor = 1;
        for (int i = 0; i < drift; i++) {
            divisor *= 10;
        }
        return divisor;
    }

    /** Shares per lot of the market (or of its subtype), 1 when unknown. */
    public static double getUnit(String market, String subtype) {
        int unit = FormatUtility.getVolumeUnit(market, subtype);
        return unit > 0 ? unit : 1;
    }

    // ---- single fields

    public static void putRawValue(ConcurrentHashMap<String, String> map, String key, String value) {
        if (map != null && key != null && value != null) {
            map.put(key, value);
        }
    }

    private static String decode(String value) {
        return Base93.getDecodeNumber(value);
    }

    private static String hundredths(String value) {
        String decoded = decode(value);
        return isInvalid(decoded) ? decoded : FormatUtility.divide(decoded, "100", 2);
    }

    private static ArrayList<String> decodeList(String value) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            for (String part : value.split("\\|")) {
                list.add(decode(part));
            }
        }
        return list;
    }

    /**
     * Stores one quote field of a reply or push on the item: the value (decoded when it is a
     * number) goes to the matching raw field and to the raw map under the field's code.
     */
    public static void fillField(String key, QuoteItem qi, String value, ConcurrentHashMap<String, String> rawMap) {
        if (qi == null || key == null || value == null) {
            return;
        }
        int code = codeOf(key);
        if (code < 0 || code >= FIELDS.length) {
            if (isSecondary(key)) {
                putRawValue(rawMap, key, value.contains("|") ? value : decode(value));
            }
            return;
        }
        String v;
        if (in(TEXT_FIELDS, code)) {
            v = value;
        } else if (in(HUNDREDTHS_FIELDS, code)) {
            v = hundredths(value);
        } else if (value.contains("|")) {
            v = value;
        } else {
            v = decode(value);
        }
        putRawValue(rawMap, String.valueOf(code), v);
        switch (code) {
            case 0: qi.status = v; break;
            case 1: qi.id = v; break;
            case 2: qi.name = v; break;
            case 3: qi.pinyin = v; break;
            case 4: qi.en = v; break;
            case 5: qi.market = v; break;
            case 6: qi.subtype = v; break;
            case 7: qi.setLastPriceRawData(v); break;
            case 8: qi.setHighPriceRawData(v); break;
            case 9: qi.setLowPriceRawData(v); break;
            case 10: qi.setOpenPriceRawData(v); break;
            case 11: qi.setPreClosePriceRawData(v); break;
            case 12: qi.decimal = v; break;
            case 13: qi.setVolumeRawData(v); break;
            case 14: qi.setNowVolumeRawData(v); break;
            case 15: qi.turnoverRate = v; break;
            case 16: qi.setLimitUPRawData(v); break;
            case 17: qi.setLimitDownRawData(v); break;
            case 18: qi.setAverageValueRawData(v); break;
            case 19: qi.setChangeRawData(v); break;
            case 20: qi.amount = v; break;
            case 21: qi.volumeRatio = v; break;
            case 22: qi.setBuyPriceRawData(v); break;
            case 23: qi.setSellPriceRawData(v); break;
            case 24: qi.setBuyVolumeRawData(v); break;
            case 25: qi.setSellVolumeRawData(v); break;
            case 26: qi.tradePhase = v; break;
            case 27: qi.securityStatus = v; break;
            case 28: qi.amplitudeRate = v; break;
            case 29: qi.pe = v; break;
            case 30: qi.suspendedSymbol = v; break;
            case 31: qi.capitalization = v; break;
            case 32: qi.circulatingShares = v; break;
            case 33: qi.setBuyPricesRawData(decodeList(value).toArray(new String[0])); break;
            case 34: qi.setBuyVolumesRawData(decodeList(value).toArray(new String[0])); break;
            case 35: qi.setSellPricesRawData(decodeList(value).toArray(new String[0])); break;
            case 36: qi.setSellVolumesRawData(decodeList(value).toArray(new String[0])); break;
            case 37: qi.buySingleVolumes = decodeList(value); break;
            case 38: qi.receipts = v; break;
            case 39: qi.setNetAssetRawData(v); break;
            case 40: qi.pe2_unit = v; break;
            case 41: qi.hs = v; break;
            case 42: qi.orderRatio = v; break;
            case 43: qi.setEntrustDiffRawData(v); break;
            case 44: qi.exePrice = v; break;
            case 45: qi.upCount = v; break;
            case 46: qi.sameCount = v; break;
            case 47: qi.downCount = v; break;
            case 48: qi.iopv = v; break;
            case 49: qi.preIopv = v; break;
            case 50: qi.optionType = v; break;
            case 51: qi.setPresetPriceRawData(v); break;
            case 52: qi.setPrice = v; break;
            case 53: qi.stockClose = v; break;
            case 54: qi.stockLast = v; break;
            case 55: qi.objectID = v; break;
            case 56: qi.contractID = v; break;
            case 57: qi.stockType = v; break;
            case 58: qi.startDate = v; break;
            case 59: qi.endDate = v; break;
            case 60: qi.stockUnit = v; break;
            case 61: qi.sellSingleVolumes = decodeList(value); break;
            case 62: qi.afterHoursVolumeRaw = v; break;
            case 63: qi.afterHoursAmount = v; break;
            case 64: qi.afterHoursBuyVolumeRaw = v; break;
            case 65: qi.afterHoursSellVolumeRaw = v; break;
            case 66: qi.afterHoursWithdrawBuyVolumeRaw = v; break;
            case 67: qi.afterHoursWithdrawSellVolumeRaw = v; break;
            case 68: qi.datetime = v; break;
            default: break;
        }
    }

    private static boolean isSecondary(String key) {
        for (String k : SECONDARY_KEYS) {
            if (k.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** A pushed quote field (main or secondary key). */
    public static void parseQuoteField(String key, QuoteItem item, String value, ConcurrentHashMap<String, String> rawMap) {
        fillField(key, item, value, rawMap);
    }

    /**
     * A pushed field of a trade quote: id, name, prices, limits, change and the best levels.
     */
    public static void parseTradeField(String key, TradeQuoteItem item, String value) {
        int code = codeOf(key);
        if (item == null || value == null || code < 0 || code >= FIELDS.length) {
            return;
        }
        String v = in(TEXT_FIELDS, code) ? value : decode(value);
        item.getRawDataMap().put(String.valueOf(code), v);
        switch (code) {
            case 1: item.id = v; break;
            case 2: item.name = v; break;
            case 5: item.market = v; break;
            case 6: item.subtype = v; break;
            case 7: item.setLastPriceRawData(v); break;
            case 11: item.setPreClosePriceRawData(v); break;
            case 16: item.setLimitUPRawData(v); break;
            case 17: item.setLimitDownRawData(v); break;
            case 19: item.setChangeRawData(v); break;
            case 22: item.setBuyPriceRawData(v); break;
            case 23: item.setSellPriceRawData(v); break;
            case 24: item.setBuyVolumeRawData(v); break;
            case 25: item.setSellVolumeRawData(v); break;
            case 33: item.setBuyPricesRawData(decodeList(value).toArray(new String[0])); break;
            case 34: item.setBuyVolumesRawData(decodeList(value).toArray(new String[0])); break;
            case 35: item.setSellPricesRawData(decodeList(value).toArray(new String[0])); break;
            case 36: item.setSellVolumesRawData(decodeList(value).toArray(new String[0])); break;
            default: break;
        }
    }

    // ---- steps after the fields are stored

    /** Change, ratios and values computed from the raw fields. */
    public static void reviseItem(QuoteItem qi) {
        qi.calculateColumnValue();
    }

    public static void calcDerivedValues(QuoteItem qi) {
        reviseItem(qi);
    }

    /** Display text of every field. */
    public static void applyItemFormat(QuoteItem qi) {
        qi.formatColumnValue();
    }

    public static void formatQuoteValues(QuoteItem qi) {
        applyItemFormat(qi);
    }

    /** Options: the exercise price formatted by the option's and the underlying's subtypes. */
    public static void adjustSpecialSubtype(QuoteItem qi) {
        String exePrice = qi.getRawDataMap().get("44");
        if (!isEmpty(exePrice) && !isEmpty(qi.stockType)) {
            qi.exePrice = FormatUtility.formatOptionExePrice(exePrice, qi.market, qi.subtype, qi.stockType);
        }
    }

    /** Drops what is not shown (see QuoteItem.filterColumnValue). */
    public static void finishQuoteItem(QuoteItem qi) {
        qi.filterColumnValue();
    }

    /** Days left until the end date (yyyyMMdd) of an option, into remainDate. */
    public static void handleEndDate(QuoteItem qi) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Date end = f.parse(qi.endDate);
            Date today = f.parse(f.format(new Date()));
            long days = (end.getTime() - today.getTime()) / (24L * 60 * 60 * 1000);
            qi.remainDate = String.valueOf(Math.max(0, days));
        } catch (Exception e) {
            L.printStackTrace(e);
        }
    }

    /** "C" call or "P" put, from C/P, 1/2 or the Chinese names. */
    public static String toOptionType(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        if (v.equalsIgnoreCase("C") || v.equals("1") || v.equals("认购")) {
            return "C";
        }
        if (v.equalsIgnoreCase("P") || v.equals("2") || v.equals("认沽")) {
            return "P";
        }
        return v;
    }

    // ---- replies

    public static QuoteResponse parseQuoteResponse(int[] fields, String json) {
        return parseQuoteResponse(fields, json, 5);
    }

    /** The ten-level variant (level 2 and HK ten-level replies). */
    public static QuoteResponse parseQuoteResponseAlt(int[] fields, String json) {
        return parseQuoteResponse(fields, json, 10);
    }

    /**
     * Reads the requested fields ({-1} or null: every field) of each row, then computes and
     * formats the items. A reply that is no JSON gives an empty response.
     */
    private static QuoteResponse parseQuoteResponse(int[] fields, String json, int depth) {
        QuoteResponse response = new QuoteResponse();
        response.quoteItems = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(json);
            JSONArray rows = root.optJSONArray("data");
            boolean all = fields == null || fields.length == 0 || (fields.length == 1 && fields[0] == -1);
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row == null) {
                    continue;
                }
                QuoteItem qi = new QuoteItem();
                ConcurrentHashMap<String, String> rawMap = qi.getRawDataMap();
                Iterator<String> keys = row.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    int code = codeOf(key);
                    if (code >= 0 && !all && !requested(fields, code)) {
                        continue;
                    }
                    fillField(key, qi, row.optString(key), rawMap);
                }
                qi.trimDepth(depth);
                QuoteResponseParser2.initItem(qi);
                reviseItem(qi);
                applyItemFormat(qi);
                finishQuoteItem(qi);
                response.quoteItems.add(qi);
            }
            QuoteItem first = response.quoteItems.isEmpty() ? null : response.quoteItems.get(0);
            String market = first == null ? null : first.market;
            String subtype = first == null ? null : first.subtype;
            response.OrderQuantityBuyList = parseQueue(root.optJSONArray("buy"), market, subtype);
            response.OrderQuantitySellList = parseQueue(root.optJSONArray("sell"), market, subtype);
            if (response.OrderQuantityBuyList != null || response.OrderQuantitySellList != null) {
                response.OrderQuantityList = new ArrayList<>();
                if (response.OrderQuantityBuyList != null) {
                    response.OrderQuantityList.addAll(response.OrderQuantityBuyList);
                }
                if (response.OrderQuantitySellList != null) {
                    response.OrderQuantityList.addAll(response.OrderQuantitySellList);
                }
            }
            response.BrokerInfoListBuy = toStrings(root.optJSONArray("brokerBuy"));
            response.BrokerInfoListSell = toStrings(root.optJSONArray("brokerSell"));
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }

    private static boolean requested(int[] fields, int code) {
        for (int f : fields) {
            if (f == code) {
                return true;
            }
        }
        // The identifying fields are always read.
        return code == 1 || code == 5 || code == 6;
    }

    /**
     * Order queue levels [{"p": price, "v": volume, "q": "qty|qty|..."}, ...] (Base93), formatted
     * for the market; null when absent.
     */
    static ArrayList<OrderQuantityItem> parseQueue(JSONArray levels, String market, String subtype) {
        if (levels == null) {
            return null;
        }
        ArrayList<OrderQuantityItem> list = new ArrayList<>();
        for (int i = 0; i < levels.length(); i++) {
            JSONObject level = levels.optJSONObject(i);
            if (level == null) {
                continue;
            }
            OrderQuantityItem oqi = new OrderQuantityItem();
            oqi.PRICE_ = FormatUtility.formatPrice(decode(level.optString("p")), market, subtype);
            oqi.VOLUME_ = FormatUtility.formatVolumeRowData(decode(level.optString("v")), market, subtype);
            oqi.QUANTITY_ = new ArrayList<>();
            for (String q : decodeList(level.optString("q"))) {
                oqi.QUANTITY_.add(FormatUtility.formatVolumeRowData(q, market, subtype));
            }
            list.add(oqi);
        }
        return list;
    }

    private static ArrayList<String> toStrings(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * The money-flow values of each item in the groups asked for (see defaultIndexes), taken from
     * the item's raw map and formatted as volumes and amounts. Null groups give no models.
     */
    public static ArrayList<AddValueModel> parseAddValue(int[] groups, ArrayList<QuoteItem> items) {
        ArrayList<AddValueModel> models = new ArrayList<>();
        if (groups == null || items == null) {
            return models;
        }
        for (QuoteItem item : items) {
            models.add(toModel(item.id, item.getRawDataMap(), groups, item.market, item.subtype));
        }
        return models;
    }

    private static AddValueModel toModel(String code, ConcurrentHashMap<String, String> raw, int[] groups, String market, String subtype) {
        AddValueModel model = new AddValueModel();
        model.code = code;
        boolean all = groups.length == 1 && groups[0] == -1;
        if (all || in(groups, 0)) {
            model.ultraLargeBuyVolume = volume(raw, "ultraLargeBuyVolume", market, subtype);
            model.ultraLargeSellVolume = volume(raw, "ultraLargeSellVolume", market, subtype);
            model.ultraLargeBuyAmount = raw.get("ultraLargeBuyAmount");
            model.ultraLargeSellAmount = raw.get("ultraLargeSellAmount");
            model.ultraLargeNetInflow = raw.get("ultraLargeNetInflow");
            model.largeBuyVolume = volume(raw, "largeBuyVolume", market, subtype);
            model.largeSellVolume = volume(raw, "largeSellVolume", market, subtype);
            model.largeBuyAmount = raw.get("largeBuyAmount");
            model.largeSellAmount = raw.get("largeSellAmount");
            model.largeNetInflow = raw.get("largeNetInflow");
            model.mediumBuyVolume = volume(raw, "mediumBuyVolume", market, subtype);
            model.mediumSellVolume = volume(raw, "mediumSellVolume", market, subtype);
            model.mediumBuyAmount = raw.get("mediumBuyAmount");
            model.mediumSellAmount = raw.get("mediumSellAmount");
            model.mediumNetInflow = raw.get("mediumNetInflow");
            model.smallBuyVolume = volume(raw, "smallBuyVolume", market, subtype);
            model.smallSellVolume = volume(raw, "smallSellVolume", market, subtype);
            model.smallBuyAmount = raw.get("smallBuyAmount");
            model.smallSellAmount = raw.get("smallSellAmount");
            model.smallNetInflow = raw.get("smallNetInflow");
            model.netCapitalInflow = raw.get("netCapitalInflow");
        }
        if (all || in(groups, 1)) {
            model.mainforceMoneyNetInflow5 = raw.get("mainforceMoneyNetInflow5");
            model.mainforceMoneyNetInflow10 = raw.get("mainforceMoneyNetInflow10");
            model.mainforceMoneyNetInflow20 = raw.get("mainforceMoneyNetInflow20");
            model.ratioMainforceMoneyNetInflow5 = ratio(raw.get("ratioMainforceMoneyNetInflow5"));
            model.ratioMainforceMoneyNetInflow10 = ratio(raw.get("ratioMainforceMoneyNetInflow10"));
            model.ratioMainforceMoneyNetInflow20 = ratio(raw.get("ratioMainforceMoneyNetInflow20"));
        }
        if (all || in(groups, 2)) {
            model.fundsInflows = values(raw.get("fundsInflows"));
            model.fundsOutflows = values(raw.get("fundsOutflows"));
        }
        return model;
    }

    private static String volume(ConcurrentHashMap<String, String> raw, String key, String market, String subtype) {
        String v = raw.get(key);
        return v == null ? null : FormatUtility.formatVolumeRowData(v, market, subtype);
    }

    private static String ratio(String hundredths) {
        return isInvalid(hundredths) ? hundredths : FormatUtility.divide(hundredths, "100", 2);
    }

    private static String[] values(String list) {
        if (list == null) {
            return null;
        }
        ArrayList<String> decoded = decodeList(list);
        return decoded.toArray(new String[0]);
    }

    /**
     * The add value reply of one symbol: {"data": {name: Base93 value, ...}}, or the object itself.
     */
    public static AddValueResponse parse(String data, String symbol, String group, int[] indices) {
        AddValueResponse response = new AddValueResponse();
        ConcurrentHashMap<String, String> raw = new ConcurrentHashMap<>();
        try {
            JSONObject root = new JSONObject(data);
            JSONObject values = root.optJSONObject("data");
            if (values == null) {
                values = root;
            }
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = values.optString(key);
                raw.put(key, value.contains("|") ? value : decode(value));
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        String market = symbol != null && symbol.contains(".") ? symbol.substring(symbol.lastIndexOf('.') + 1) : null;
        response.addValueModel = toModel(symbol, raw, indices == null ? new int[0] : indices, market, group);
        return response;
    }

    /**
     * The trade quote reply: "data" rows like the quote reply, read as trade quotes (prices,
     * limits, best levels; "pt" price position and "qty" order units as in the pushes).
     */
    public static TradeQuoteResponse parseTradeQuote(String data) {
        TradeQuoteResponse response = new TradeQuoteResponse();
        response.tradeQuoteItems = new ArrayList<>();
        try {
            JSONArray rows = new JSONObject(data).optJSONArray("data");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row == null) {
                    continue;
                }
                TradeQuoteItem item = new TradeQuoteItem();
                Iterator<String> keys = row.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = row.optString(key);
                    if ("pt".equals(key)) {
                        item.pricePosition = value;
                    } else if ("qty".equals(key)) {
                        String[] units = value.split("\\|");
                        item.quantityUnitBuy = units[0];
                        item.quantityUnitSell = units.length > 1 ? units[1] : units[0];
                    } else {
                        parseTradeField(key, item, value);
                    }
                }
                item.initQuoteItem();
                response.tradeQuoteItems.add(item);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }

    /**
     * Quote rows of the list replies: {"data": [{field code: value, ...}, ...]} (or the bare
     * array), each read like a row of the quote reply.
     */
    static ArrayList<QuoteItem> parseQuoteRows(String json) {
        ArrayList<QuoteItem> items = new ArrayList<>();
        if (json == null || json.trim().length() == 0) {
            return items;
        }
        try {
            String text = json.trim();
            JSONArray rows = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("data");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.optJSONObject(i);
                if (row == null) {
                    continue;
                }
                QuoteItem qi = new QuoteItem();
                Iterator<String> keys = row.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    fillField(key, qi, row.optString(key), qi.getRawDataMap());
                }
                QuoteResponseParser2.initItem(qi);
                reviseItem(qi);
                applyItemFormat(qi);
                finishQuoteItem(qi);
                items.add(qi);
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return items;
    }
}

/*
 * Turns K-line server responses into OHLCResponse objects that hold lists of OHLCItem bars. Two
 * input shapes are handled. The first is JSON whose kline array holds one array per row:
 * parseJsonOhlc reads full bars, and parseJsonOhlcByDate keeps only the rows of one day. The
 * second is a compact text form whose rows and fields are split by ChartSeparators and whose
 * fields are decoded with Base93. For the compact form, parseOhlcByPeriod and parseRawOhlcByPeriod
 * choose a field-name array by period code and pass it to a worker that stores each field by
 * position; one worker formats prices, the other keeps them as decoded.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.util.FormatUtility;
import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OhlcParser {

    private static String tag = "w";
    /**
     * Maps positions to fields for the compact form: field i of a row is stored into the OHLCItem
     * field named at index i. "none" at index 1 carries the bar's time of day. All ten period
     * arrays hold the same names, so a layout change for one period means editing only that
     * period's array.
     */
    private static final String[] dayFields = new String[]{"datetime", "none", "openPrice",
            "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price",
            "transaction_price", "fp_volume", "fp_amount", "prev_close_price", "iopv"};

    private static final String[] weekFields = new String[]{"datetime", "none", "openPrice",
            "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price",
            "transaction_price", "fp_volume", "fp_amount", "prev_close_price", "iopv"};

    private static final String[] monthFields = new String[]{"datetime", "none", "openPrice",
            "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price",
            "transaction_price", "fp_volume", "fp_amount", "prev_close_price", "iopv"};

    private static final String[] yearFields = new String[]{"datetime", "none", "openPrice",
            "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price",
            "transaction_price", "fp_volume", "fp_amount", "prev_close_price", "iopv"};

    private static final String[] m1Fields = new String[]{"datetime", "none", "openPrice",
            "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price",
            "transaction_price", "fp_volume", "fp_amount", "prev_close_price", "iopv"};

    private static final String[] m5Fields = new String[]{"datetime", "none", "openPrice",
            "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price",
            "transaction_price", "fp_volume", "fp_amount", "prev_close_price", "iopv"};

    private static final String[] m15Fields = new String[]{"datetime", "none", "openPrice",
            "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price",
            "transaction_price", "fp_volume", "fp_amount", "prev_close_price", "iopv"};

    private static final String[] m30Fields = new String[]{"datetime", "none", "openPrice",
            "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price",
            "transaction_price", "fp_volume", "fp_amount", "prev_close_price", "iopv"};

    private static final String[] m60Fields = new String[]{"datetime", "none", "openPrice",
            "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price",
            "transaction_price", "fp_volume", "fp_amount", "prev_close_price", "iopv"};

    private static final String[] m120Fields = new String[]{"datetime", "none", "openPrice",
            "highPrice", "lowPrice", "closePrice", "tradeVolume", "reference_price",
            "transaction_price", "fp_volume", "fp_amount", "prev_close_price", "iopv"};

    /**
     * Always returns a response with a historyItems list, empty or filled. Null or empty content
     * leaves code, total, begin and end unset.
     */
    public static OHLCResponse parseJsonOhlc(String responseContent, String market, String subtype) {
        OHLCResponse response = new OHLCResponse();
        response.historyItems = new CopyOnWriteArrayList<>();

        ArrayList<OHLCItem> items = new ArrayList<>();
        if (responseContent != null && responseContent.length() != 0) {
            try {
                JSONObject root = new JSONObject(responseContent);
                // optString, optInt and optLong give empty text or 0 for a missing key, so absent
                // metadata never throws. total is the server's figure, not the number of rows
                // parsed.
                response.code = root.optString("code");
                response.total = root.optInt("total");
                response.begin = root.optLong("begin");
                response.end = root.optLong("end");
                // optJSONArray gives null when kline is absent or not an array, and the loop
                // condition then stops at once, leaving an empty list.
                JSONArray klineArray = root.optJSONArray("kline");

                for (int i = 0; klineArray != null && i < klineArray.length(); i++) {
                    OHLCItem item = new OHLCItem();
                    // getJSONArray throws JSONException when a row is not an array. The catch
                    // below ends parsing there, but rows already collected are still added
                    // afterwards.
                    JSONArray item_array = klineArray.getJSONArray(i);

                    if (item_array != null && item_array.length() != 0) {
                        String dateTime = item_array.optString(0);
                        // A stamp longer than 8 characters is split: the first 8 characters become
                        // datetime, and when at least 14 are present, characters 8 to 13 become
                        // time. A 12-character stamp therefore gets a datetime but no time, and a
                        // stamp of 8 or fewer characters is stored whole.
                        if (!TextUtils.isEmpty(dateTime) && dateTime.length() > 8) {
                            item.datetime = dateTime.substring(0, 8);
                            if (dateTime.length() >= 14) {
                                item.time = dateTime.substring(8, 14);
                            }
                        } else {
                            item.datetime = dateTime;
                        }

                        // 格式：[dateTime, open(1), high(2), low(3), close(4), volume(5), transactionPrice(6), referencePrice(7), fpVolume(8), fpAmount(9), prevClosePrice(10), iopv(11)]
                        item.openPrice = FormatUtility.formatSuffixLen(item_array.optString(1), market, subtype);
                        item.highPrice = FormatUtility.formatSuffixLen(item_array.optString(2), market, subtype);
                        item.lowPrice = FormatUtility.formatSuffixLen(item_array.optString(3), market, subtype);
                        item.closePrice = FormatUtility.formatSuffixLen(item_array.optString(4), market, subtype);
                        // The unformatted volume text is kept alongside the formatted value.
                        item.tradeVolumeRawData = item_array.optString(5);
                        item.tradeVolume = FormatUtility.formatVolumeRowData(item_array.optString(5), market, subtype);
                        // Column 6 is parsed to a double and passed through checkECalculate, not
                        // formatSuffixLen like the other price columns.
                        item.transaction_price = FormatUtility.checkECalculate(FormatUtility.formatStringToDouble(item_array.optString(6)));
                        item.reference_price = FormatUtility.formatSuffixLen(item_array.optString(7), market, subtype);
                        item.fp_volume = FormatUtility.formatVolumeRowData(item_array.optString(8), market, subtype);
                        item.fp_amount = item_array.optString(9);
                        // When column 10 is present it overrides the reference_price read from
                        // column 7. optString returns the text "null" for a JSON null, so that
                        // text is also treated as absent.
                        String prevClosePrice = item_array.optString(10);
                        if (!TextUtils.isEmpty(prevClosePrice) && !"null".equals(prevClosePrice)) {
                            item.reference_price = FormatUtility.formatSuffixLen(prevClosePrice, market, subtype);
                        }
                        item.iopv = FormatUtility.formatSuffixLen(item_array.optString(11), market, subtype);
                        items.add(item);
                    }
                }

            } catch (JSONException e) {
            }

            // Runs after the catch, so a malformed row keeps every row parsed before it.
            response.historyItems.addAll(items);
        }
        return response;
    }

    /**
     * Keeps only one day's rows: a row is kept when its first 8 characters equal date, or when its
     * stamp is shorter than 8 characters. datetime is stored unsplit and time is never set. Only
     * close, volume, average price, reference price and iopv are filled. total is set to the
     * number of rows kept, not read from the JSON.
     */
    public static OHLCResponse parseJsonOhlcByDate(String date, String responseContent, String market, String subtype) {
        OHLCResponse response = new OHLCResponse();
        response.historyItems = new CopyOnWriteArrayList<>();

        if (responseContent != null && responseContent.length() != 0) {
            ArrayList<OHLCItem> items = new ArrayList<>();
            try {
                JSONObject root = new JSONObject(responseContent);
                response.code = root.optString("code");
                response.begin = root.optLong("begin");
                response.end = root.optLong("end");
                JSONArray klineArray = root.optJSONArray("kline");
                for (int i = 0; klineArray != null && i < klineArray.length(); i++) {
                    OHLCItem item = new OHLCItem();
                    JSONArray item_array = klineArray.getJSONArray(i);

                    if (item_array != null && item_array.length() != 0) {
                        item.datetime = item_array.optString(0);
                        // The length test comes first, so substring(0, 8) never sees a short
                        // string; a 6-character stamp is kept whatever date is passed.
                        if (item.datetime.length() < 8 || item.datetime.substring(0, 8).equals(date)) {
                            // 格式：[datetime(0), price(1), volume(2), averagePrice(3), referencePrice(4), iopv(5)]
                            item.closePrice = FormatUtility.formatSuffixLen(item_array.optString(1), market, subtype);
                            item.tradeVolumeRawData = item_array.optString(2);
                            item.tradeVolume = FormatUtility.formatVolumeRowData(item_array.optString(2), market, subtype);
                            // Average price goes through formatAvgSuffixLen, a different formatter
                            // from the other price columns.
                            item.averagePrice = FormatUtility.formatAvgSuffixLen(item_array.optString(3), market, subtype);
                            item.reference_price = FormatUtility.formatSuffixLen(item_array.optString(4), market, subtype);
                            item.iopv = FormatUtility.formatSuffixLen(item_array.optString(5), market, subtype);

                            items.add(item);
                        }
                    }
                }
            } catch (JSONException e) {
                L.printStackTrace(e);
            }

            response.historyItems.addAll(items);
            response.total = response.historyItems.size();
        }
        return response;
    }

    /**
     * Parses the compact form with prices formatted for market and subtype. Each row becomes one
     * OHLCItem: field j is Base93-decoded and stored under the name at referenceArray[j]. Fields
     * past the end of the array are dropped, and missing trailing fields leave their item fields
     * unset.
     */
    private static OHLCResponse parseCompressedOhlc(String type, String[] referenceArray, String responseContent, String market, String subtype) {
        OHLCResponse response = new OHLCResponse();
        response.historyItems = new CopyOnWriteArrayList<>();
        if (responseContent != null && responseContent.length() != 0) {
            // String.split treats rowSeparator and fieldSeparator as regular expressions and drops
            // trailing empty pieces, so a closing row separator adds no extra row.
            String[] kline = responseContent.split(ChartSeparators.rowSeparator);	// 多筆資料分割
            if (kline.length > 0) {
                for (String item : kline) {
                    OHLCItem historyItem = new OHLCItem();
                    String[] fields = item.split(ChartSeparators.fieldSeparator);	// 每筆資料分割
                    for (int j = 0; j < fields.length; j++) {
                        if (j < referenceArray.length) {
                            String result = fields[j];
                            result = Base93.getDecodeNumber(result);
                            if (referenceArray[j].equals("datetime")) {
                                historyItem.datetime = result;
                            } else if (referenceArray[j].equals("openPrice")) {
                                historyItem.openPrice = FormatUtility.formatPrice(result, market, subtype);
                            } else if (referenceArray[j].equals("highPrice")) {
                                historyItem.highPrice = FormatUtility.formatPrice(result, market, subtype);
                            } else if (referenceArray[j].equals("lowPrice")) {
                                historyItem.lowPrice = FormatUtility.formatPrice(result, market, subtype);
                            } else if (referenceArray[j].equals("closePrice")) {
                                historyItem.closePrice = FormatUtility.formatPrice(result, market, subtype);
                            } else if (referenceArray[j].equals("tradeVolume")) {
                                historyItem.tradeVolumeRawData = result;
                                // Volume is formatted only when market and subtype are both
                                // non-empty; otherwise the decoded text is used as is.
                                // tradeVolumeRawData always keeps the decoded text.
                                historyItem.tradeVolume = (TextUtils.isEmpty(market) || TextUtils.isEmpty(subtype)) ? result : FormatUtility.formatVolumeRowData(result, market, subtype);
                            } else if (referenceArray[j].equals("reference_price")) {
                                historyItem.reference_price = FormatUtility.formatPrice(result, market, subtype);
                            } else if (referenceArray[j].equals("transaction_price")) {
                                historyItem.transaction_price = result;
                            } else if (referenceArray[j].equals("fp_volume")) {
                                historyItem.fp_volume = (TextUtils.isEmpty(market) || TextUtils.isEmpty(subtype)) ? result : FormatUtility.formatVolumeRowData(result, market, subtype);
                            } else if (referenceArray[j].equals("fp_amount")) {
                                historyItem.fp_amount = result;
                            } else if (referenceArray[j].equals("prev_close_price")) {
                                // prev_close_price comes after reference_price in every field
                                // array, so when both columns are present it overwrites
                                // reference_price.
                                historyItem.reference_price = FormatUtility.formatPrice(result, market, subtype);
                            } else if (referenceArray[j].equals("iopv")) {
                                historyItem.iopv = FormatUtility.formatPrice(result, market, subtype);
                            } else if (referenceArray[j].equals("none")) {
                                // Holds the time of day; a 5-character value gains a leading zero,
                                // for example 93000 becomes 093000, so early times line up with
                                // six-digit ones.
                                historyItem.time = result;
                                if (result != null && result.length() == 5) {
                                    historyItem.time = "0" + result;

                                }
                            }
                        }
                    }
                    // The item is added even when none of its fields matched a known name.
                    response.historyItems.add(historyItem);
                }

            }
        }
        return response;
    }

    /**
     * Chooses the field array by period code and parses with parseCompressedRawOhlc. kType must
     * not be null, since equals is called on it. An unknown code returns a bare new OHLCResponse
     * without the historyItems list that the workers set up.
     */
    public static OHLCResponse parseRawOhlcByPeriod(String kType, String responseContent, String market, String subtype) {
        if (kType.equals("dayk")) {      //日
            return parseCompressedRawOhlc(kType, dayFields, responseContent, market, subtype);
        } else if (kType.equals("weekk")) {   //週
            return parseCompressedRawOhlc(kType, weekFields, responseContent, market, subtype);
        } else if (kType.equals("monthk")) {  //月
            return parseCompressedRawOhlc(kType, monthFields, responseContent, market, subtype);
        } else if (kType.equals("yeark")) {   //年
            return parseCompressedRawOhlc(kType, yearFields, responseContent, market, subtype);
        } else if (kType.equals("m1")) {  //一分
            return parseCompressedRawOhlc(kType, m1Fields, responseContent, market, subtype);
        } else if (kType.equals("m5")) {  //五分
            return parseCompressedRawOhlc(kType, m5Fields, responseContent, market, subtype);
        } else if (kType.equals("m15")) {  //十五分
            return parseCompressedRawOhlc(kType, m15Fields, responseContent, market, subtype);
        } else if (kType.equals("m30")) {  //三十分
            return parseCompressedRawOhlc(kType, m30Fields, responseContent, market, subtype);
        } else if (kType.equals("m60")) {  //六十分
            return parseCompressedRawOhlc(kType, m60Fields, responseContent, market, subtype);
        } else if (kType.equals("m120")) { //一百二十分
            return parseCompressedRawOhlc(kType, m120Fields, responseContent, market, subtype);
        }

        return new OHLCResponse();
    }

    /**
     * Works like parseCompressedOhlc but stores prices as decoded, without formatPrice. fp_volume,
     * fp_amount, prev_close_price and iopv have no branch here, so those columns are read but not
     * stored, and reference_price comes only from its own column.
     */
    private static OHLCResponse parseCompressedRawOhlc(String type, String[] referenceArray, String responseContent, String market, String subtype) {
        OHLCResponse response = new OHLCResponse();
        response.historyItems = new CopyOnWriteArrayList<>();
        if (responseContent != null && responseContent.length() != 0) {
            String[] kline = responseContent.split(ChartSeparators.rowSeparator);	// 多筆資料分割
            if (kline.length > 0) {
                for (String item : kline) {
                    OHLCItem historyItem = new OHLCItem();
                    String[] fields = item.split(ChartSeparators.fieldSeparator);	// 每筆資料分割
                    for (int j = 0; j < fields.length; j++) {
                        if (j < referenceArray.length) {
                            String rawdata = fields[j];
                            rawdata = Base93.getDecodeNumber(rawdata);
                            if (referenceArray[j].equals("datetime")) {
                                historyItem.datetime = rawdata;
                            } else if (referenceArray[j].equals("openPrice")) {
                                historyItem.openPrice = rawdata;
                            } else if (referenceArray[j].equals("highPrice")) {
                                historyItem.highPrice = rawdata;
                            } else if (referenceArray[j].equals("lowPrice")) {
                                historyItem.lowPrice = rawdata;
                            } else if (referenceArray[j].equals("closePrice")) {
                                historyItem.closePrice = rawdata;
                            } else if (referenceArray[j].equals("tradeVolume")) {
                                historyItem.tradeVolumeRawData = rawdata;
                                historyItem.tradeVolume = (TextUtils.isEmpty(market) || TextUtils.isEmpty(subtype)) ? rawdata : FormatUtility.formatVolumeRowData(rawdata, market, subtype);
                            } else if (referenceArray[j].equals("reference_price")) {
                                historyItem.reference_price = rawdata;
                            } else if (referenceArray[j].equals("transaction_price")) {
                                historyItem.transaction_price = rawdata;
                            } else if (referenceArray[j].equals("none")) {
                                // Pads the time column to six characters the same way
                                // parseCompressedOhlc does.
                                historyItem.time = rawdata;
                                if (rawdata != null && rawdata.length() == 5) {
                                    historyItem.time = "0" + rawdata;
                                }
                            }
                        }
                    }
                    response.historyItems.add(historyItem);
                }

            }
        }
        return response;
    }

    /**
     * Uses the same dispatch as parseRawOhlcByPeriod but goes through parseCompressedOhlc, so
     * prices pass through formatPrice with market and subtype.
     */
    public static OHLCResponse parseOhlcByPeriod(String kType, String responseContent, String market, String subtype) {
        if (kType.equals("dayk")) {      //日
            return parseCompressedOhlc(kType, dayFields, responseContent, market, subtype);
        } else if (kType.equals("weekk")) {   //週
            return parseCompressedOhlc(kType, weekFields, responseContent, market, subtype);
        } else if (kType.equals("monthk")) {  //月
            return parseCompressedOhlc(kType, monthFields, responseContent, market, subtype);
        } else if (kType.equals("yeark")) {   //年
            return parseCompressedOhlc(kType, yearFields, responseContent, market, subtype);
        } else if (kType.equals("m1")) {  //一分
            return parseCompressedOhlc(kType, m1Fields, responseContent, market, subtype);
        } else if (kType.equals("m5")) {  //五分
            return parseCompressedOhlc(kType, m5Fields, responseContent, market, subtype);
        } else if (kType.equals("m15")) {  //十五分
            return parseCompressedOhlc(kType, m15Fields, responseContent, market, subtype);
        } else if (kType.equals("m30")) {  //三十分
            return parseCompressedOhlc(kType, m30Fields, responseContent, market, subtype);
        } else if (kType.equals("m60")) {  //六十分
            return parseCompressedOhlc(kType, m60Fields, responseContent, market, subtype);
        } else if (kType.equals("m120")) { //一百二十分
            return parseCompressedOhlc(kType, m120Fields, responseContent, market, subtype);
        }
        return new OHLCResponse();

    }


}

/*
 * Parses a JSON chart payload into a ChartResponse. The last one or five entries of the "line"
 * array are each read twice: their "data" rows become OHLCItem points, and their "tradeTime"
 * sessions are grouped under the session close time. Once every entry is read, ChartFormatUtil
 * computes points and max/min from the filled response. The tradingTime keys are then copied, in
 * order, into dayList. Any failure is logged, and whatever was filled so far is still returned.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import com.drateto.core.bean.exchange.TimeZone;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.ChartResponse;
import com.drateto.core.util.ChartFormatUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 对返回结果进行解析
 */
public class ChartParser extends FuturesBaseParser {

    /**
     * Position z of each data row is read as fieldKeys[z], so this order must match the payload's
     * column order. A row longer than this array throws at index 7, and the outer catch then ends
     * the whole parse. getFieldString joins these same keys.
     */
    private String[] fieldKeys = {
            "time", // 时间
            "price", // 市价
            "avg", // 分时均价
            "volume", // 量
            "amount", // 成交额
            "openInterest", // 持仓
            "preSettlement", // 结算
    };

    /**
     * Returns a response with only mainTime set when "line" is missing or empty, and an empty
     * response when result is not JSON. quoteItem is used only by the max/min step. code and
     * market are passed to the base class's parsePrice and parseVolume.
     */
    public ChartResponse parseChart(QuoteItem quoteItem, String result, String chartType, String code, String market, String symbol) {
        ChartResponse response = new ChartResponse();
        try {

            int subListCount = 1;
            // Five-day charts keep the last five day entries; every other chart type keeps only
            // the last one.
            if ("ChartTypeFiveDay".equals(chartType)) {
                subListCount = 5;
            }

            JSONObject root = new JSONObject(result);
            response.mainTime = root.optString("time");
            JSONArray bar = root.optJSONArray("line");
            if (bar != null && bar.length() > 0) {
                // Both collections are created only when there is at least one entry, so an empty
                // payload leaves them unassigned.
                response.historyItems = new CopyOnWriteArrayList<OHLCItem>();
                response.tradingTime = new LinkedHashMap<String, List<TimeZone>>();
                // Only the tail is read. With 7 entries on a five-day chart, begin is 7 - 5 = 2
                // and indices 2 to 6 are parsed. With 3 entries, begin clamps to 0.
                int begin = Math.max(0, bar.length() - subListCount);
                for (int i = begin; i < bar.length(); i++) {
                    JSONObject jsonObject = bar.optJSONObject(i);

                    // 划线解析
                    JSONArray data = jsonObject.optJSONArray("data");
                    // A day without a "data" array throws here. The exception is caught at the end
                    // of the method, and the point and max/min steps are skipped.
                    for (int j = 0; j < data.length(); j++) {
                        OHLCItem ohlcItem = new OHLCItem();
                        JSONArray obj = data.optJSONArray(j);
                        for (int z = 0; z < obj.length(); z++) {
                            switch (fieldKeys[z]) {
                                case "time":
                                    try {
                                        String v = obj.optString(z);
                                        // A 14-character value gives datetime from characters 0 to
                                        // 11 and time from characters 8 to 13, so the two overlap.
                                        // A value shorter than 12 throws, is logged, and leaves
                                        // both fields unset, but the row is still added.
                                        ohlcItem.datetime = v.substring(0, 12);
                                        ohlcItem.time = v.substring(8);
                                    } catch (Exception e) {
                                        L.printStackTrace(e);
                                    }
                                    break;
                                case "price":
                                    ohlcItem.closePrice = parsePrice(obj.optString(z), code, market);
                                    break;
                                case "avg":
                                    ohlcItem.averagePrice = parsePrice(obj.optString(z), code, market);
                                    break;
                                case "volume":
                                    ohlcItem.tradeVolume = parseVolume(obj.optString(z), code, market);
                                    break;
                                case "amount":
                                    // optLong truncates a fractional amount and gives 0 for a
                                    // missing or non-numeric one, so this field always holds
                                    // digits.
                                    ohlcItem.transaction_price = String.valueOf(obj.optLong(z));
                                    break;
                                case "openInterest":
                                    ohlcItem.openInterest = parseOpenInterest(obj.optString(z));
                                    break;
                                case "preSettlement":
                                    ohlcItem.reference_price = parsePrice(obj.optString(z), code, market);
                                    break;
                                default:
                                    break;
                            }
                        }
                        response.historyItems.add(ohlcItem);
                    }

                    // 交易时段解析
                    JSONArray tradeTime = jsonObject.optJSONArray("tradeTime");
                    List<TimeZone> timeZoneList = new ArrayList<TimeZone>();
                    // Ends up holding index 3 of the last session that has one, so a day's
                    // sessions are keyed by its final close time.
                    String closeTime = "";
                    for (int j = 0; j < tradeTime.length(); j++) {
                        JSONArray arrays = tradeTime.optJSONArray(j);
                        // Empty session arrays are skipped. An empty string inside a session only
                        // leaves that one field unset.
                        if (arrays == null || arrays.length() == 0) {
                            continue;
                        }
                        TimeZone timeZone = new TimeZone();
                        for (int z = 0; z < arrays.length(); z++) {
                            String v = arrays.optString(z);
                            if (TextUtils.isEmpty(v)) {
                                continue;
                            }
                            switch (z) {
                                case 0:
                                    // 开盘时分
                                    timeZone.setOpenHhMm(v);
                                    break;
                                case 1:
                                    // 收盘时分
                                    timeZone.setCloseHhMm(v);
                                    break;
                                case 2:
                                    // 开盘时间
                                    timeZone.setOpenTime(v);
                                    break;
                                case 3:
                                    // 收盘时间
                                    timeZone.setCloseTime(v);
                                    // There is no break here, so control falls into default, which
                                    // only breaks.
                                    closeTime = v;
                                default:
                                    break;
                            }
                        }
                        timeZoneList.add(timeZone);
                    }

                    // A day whose sessions carry no close time is kept out of tradingTime and
                    // dayList, though its points stay in historyItems. A later day with the same
                    // close time replaces the earlier list but keeps its position in the map.
                    if (!TextUtils.isEmpty(closeTime)) {
                        response.tradingTime.put(closeTime, timeZoneList);
                    }
                }
                // These run only after every day is read, so they see the full historyItems and
                // tradingTime.
                ChartFormatUtil.calculationPoints(response, chartType);
                ChartFormatUtil.calculationMaxMin(quoteItem, response);

                if (response.tradingTime != null) {
                    // LinkedHashMap keeps insertion order, so dayList lists the days in payload
                    // order.
                    ArrayList<String> dayList = new ArrayList<String>();
                    for (Map.Entry<String, List<TimeZone>> entry : response.tradingTime.entrySet()) {
                        dayList.add(entry.getKey());
                    }
                    response.dayList = dayList;
                }
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        }
        return response;
    }

    /**
     * Commas go between keys and none after the last, giving
     * "time,price,avg,volume,amount,openInterest,preSettlement".
     */
    public String getFieldString() {
        int size = fieldKeys.length - 1;
        StringBuilder fields = new StringBuilder();
        for (int i = 0; i < fieldKeys.length; i++) {
            fields.append(i == size ? fieldKeys[i] : fieldKeys[i] + ",");
        }
        return fields.toString();
    }
}

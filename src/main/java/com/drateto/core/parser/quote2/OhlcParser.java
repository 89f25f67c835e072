/*
 * Parses a JSON candlestick payload into an OHLCResponse. It first reads the header fields code,
 * total, begin and end, then builds one OHLCItem per row of the kline array. A caller-supplied
 * name array says which field each row position fills. Prices and volumes go through FormatUtility
 * with the "bk" tag before they are stored.
 */
package com.drateto.core.parser.quote2;

import android.text.TextUtils;

import com.drateto.core.OHLCItem;
import com.drateto.core.disklrucache.L;
import com.drateto.core.response.OHLCResponse;
import com.drateto.core.util.FormatUtility;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OhlcParser {
    /**
     * The result is never null: empty input gives a bare response, and a JSONException returns
     * whatever was set before it. columns[j] names the meaning of position j in every kline row,
     * so columns needs at least as many entries as the longest row, or the lookup at columns[j]
     * goes out of bounds.
     */
    public static OHLCResponse parseOhlc(String data, boolean dateIgnored, String[] columns) {
        OHLCResponse mResponse = new OHLCResponse();
        if (TextUtils.isEmpty(data)) {
            return mResponse;
        }
        try {
            JSONArray obj = null;
            JSONObject jsonObj = new JSONObject(data);
            mResponse.code = jsonObj.optString("code");
            mResponse.total = jsonObj.optInt("total");
            mResponse.begin = jsonObj.optInt("begin");
            mResponse.end = jsonObj.optInt("end");
            // getJSONArray throws when kline is missing or is not an array; the catch below then
            // returns a response with only the header fields filled.
            obj = jsonObj.getJSONArray("kline");
            if (obj != null && obj.length() > 0) {
                // The list is created only when kline has at least one row, so an empty kline
                // leaves historyItems as it was on a new OHLCResponse.
                mResponse.historyItems = new CopyOnWriteArrayList<>();
                int length = obj.length();
                for (int i = 0; i < length; i++) {
                    OHLCItem item = new OHLCItem();
                    JSONArray temp = obj.optJSONArray(i);
                    String date = "";
                    // Names that match no case are skipped. tradeDay is held in the local date
                    // rather than on the item, because it is only joined into datetime after the
                    // whole row is read.
                    for (int j = 0; j < temp.length(); j++) {
                        switch (columns[j]) {
                            case "openBlockIndex":
                                item.openPrice = FormatUtility.formatPrice(temp.optString(j), "bk");
                                break;
                            case "highBlockIndex":
                                item.highPrice = FormatUtility.formatPrice(temp.optString(j), "bk");
                                break;
                            case "lowBlockIndex":
                                item.lowPrice = FormatUtility.formatPrice(temp.optString(j), "bk");
                                break;
                            case "blockIndex":
                                item.closePrice = FormatUtility.formatPrice(temp.optString(j), "bk");
                                break;
                            case "totalTradeMoney":
                                item.transaction_price = temp.optString(j);
                                break;
                            case "totalTrdVolume":
                                item.tradeVolume = FormatUtility.formatVolumeRowData(temp.optString(j), "bk");
                                break;
                            case "tradeDay":
                                date = temp.optString(j);
                                break;
                            case "time":
                                item.time = temp.optString(j);
                                break;
                            case "preCloseBlockIndex":
                                item.reference_price = FormatUtility.formatPrice(temp.optString(j), "bk");
                                break;
                        }
                    }
                    // A time starting with 9 gets a leading zero, so "930" becomes "0930" and has
                    // the same width as "1030" when joined after the date.
                    if(!TextUtils.isEmpty(item.time) && item.time.startsWith("9")){
                        item.time="0"+item.time;
                    }
                    // With dateIgnored true, datetime is the date followed by the time; otherwise
                    // it is the date alone and the time stays only in item.time. If the row has no
                    // tradeDay column, date stays empty, so datetime is just the time or empty.
                    if (dateIgnored) {
                        item.datetime = date + item.time;
                    } else {
                        item.datetime = date;
                    }
                    mResponse.historyItems.add(item);
                }
            }
        } catch (JSONException e) {
            L.printStackTrace(e);
        }
        return mResponse;
    }

}

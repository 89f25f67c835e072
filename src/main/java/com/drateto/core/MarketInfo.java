package com.drateto.core;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Market information from the /service/marketinfo reply, kept for the whole process. The reply is
 * a JSON object keyed by market, or market plus subtype ("sh", "sz1006"):
 * {"sh": {"driftLen": 3, "suffixRetainLen": 2, "unit": 100,
 * "timezone": [["0930", "1130"], ["1300", "1500"]], "afterTrading": [["1505", "1530"]]}, ...}.
 */
public class MarketInfo {
    private static final ConcurrentHashMap<String, MarketInfoItem> ITEMS = new ConcurrentHashMap<>();
    private static volatile String source = "";

    /**
     * Replaces the stored information; false when the reply holds no market.
     */
    public static boolean init(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        ConcurrentHashMap<String, MarketInfoItem> items = new ConcurrentHashMap<>();
        Iterator<String> keys = root.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject o = root.optJSONObject(key);
            if (o == null) {
                continue;
            }
            MarketInfoItem item = new MarketInfoItem();
            item.driftLen = o.optInt("driftLen");
            item.suffixRetainLen = o.optInt("suffixRetainLen");
            item.unit = o.optInt("unit", 1);
            item.timezone = toSessions(o.optJSONArray("timezone"));
            item.afterTrading = toSessions(o.optJSONArray("afterTrading"));
            items.put(key, item);
        }
        if (items.isEmpty()) {
            return false;
        }
        ITEMS.putAll(items);
        ITEMS.keySet().retainAll(items.keySet());
        source = json;
        return true;
    }

    private static String[][] toSessions(JSONArray array) throws JSONException {
        if (array == null || array.length() == 0) {
            return null;
        }
        String[][] sessions = new String[array.length()][2];
        for (int i = 0; i < array.length(); i++) {
            JSONArray session = array.getJSONArray(i);
            sessions[i][0] = session.optString(0);
            sessions[i][1] = session.optString(1);
        }
        return sessions;
    }

    /** The reply the information was read from ("" before any). */
    public static String getSource() {
        return source;
    }

    public static MarketInfoItem get(String key) {
        return key == null ? null : ITEMS.get(key);
    }

    private static MarketInfoItem itemOf(String market, String subtype) {
        MarketInfoItem item = get(market + (subtype == null ? "" : subtype));
        if (item == null || item.afterTrading == null) {
            item = get(market);
        }
        return item;
    }

    private static int minutes(String hhmm) {
        int v = Integer.parseInt(hhmm);
        return v / 100 * 60 + v % 100;
    }

    /** Minutes of the first after-hours session, both ends counted; 0 without one. */
    public static int getAfterHoursTotalTimes(String market, String subtype) {
        MarketInfoItem item = itemOf(market, subtype);
        if (item == null || item.afterTrading == null) {
            return 0;
        }
        try {
            return minutes(item.afterTrading[0][1]) - minutes(item.afterTrading[0][0]) + 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /** HHmm of a yyyyMMddHHmm[ss] time, -1 when it has none. */
    private static int hhmmOf(String time) {
        if (TextUtils.isEmpty(time) || time.length() < 12) {
            return -1;
        }
        try {
            return Integer.parseInt(time.substring(8, 12));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Whether the time lies in the after-hours session (its open included, its close not). */
    public static boolean isAfterHoursTradeTime(String time, String market, String subtype) {
        MarketInfoItem item = itemOf(market, subtype);
        int t = hhmmOf(time);
        if (item == null || item.afterTrading == null || t < 0) {
            return false;
        }
        int open = Integer.parseInt(item.afterTrading[0][0]);
        int close = Integer.parseInt(item.afterTrading[0][1]);
        return t >= open && t < close;
    }

    /** Whether the after-hours session has closed at that time. */
    public static boolean isAfterHoursCloseTime(String time, String market, String subtype) {
        MarketInfoItem item = itemOf(market, subtype);
        int t = hhmmOf(time);
        if (item == null || item.afterTrading == null || t < 0) {
            return false;
        }
        return t >= Integer.parseInt(item.afterTrading[0][1]);
    }
}

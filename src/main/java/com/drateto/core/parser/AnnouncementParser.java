package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.response.F10V2Response;
import com.drateto.core.response.GetServerIPResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Parses the service replies of the public ("pb") site: server list, announcements, app source.
 */
public class AnnouncementParser {

    /**
     * Server list reply: {"timestamp": "...", "ip": {"sh": ["http://host:port", "tcp://host:port"],
     * ...}}. The addresses become the "market;addr,addr@..." list that Network reads. A missing
     * timestamp falls back to the "timestamp" reply header.
     */
    public static GetServerIPResponse parseServerIp(String data, Map<String, String> headers) throws JSONException {
        GetServerIPResponse response = new GetServerIPResponse();
        JSONObject root = new JSONObject(TextUtils.isEmpty(data) ? "{}" : data);
        response.timestamp = root.optString("timestamp", headers != null ? headers.get("timestamp") : null);
        JSONObject markets = root.optJSONObject("ip");
        if (markets != null) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> keys = markets.keys();
            while (keys.hasNext()) {
                String market = keys.next();
                JSONArray ips = markets.optJSONArray(market);
                if (ips == null || ips.length() == 0) {
                    continue;
                }
                sb.append(market).append(';');
                for (int i = 0; i < ips.length(); i++) {
                    sb.append(ips.getString(i)).append(',');
                }
                sb.append('@');
            }
            response.ips = sb.toString();
        }
        return response;
    }

    /** Announcements: a JSON object or array, read as generic maps. */
    public static F10V2Response parseAnnouncement(String data) throws JSONException {
        return JsonParser2.parseResponse(data);
    }

    /** Region information of the app, read as generic maps. */
    public static F10V2Response parseAppSource(String data) throws JSONException {
        return JsonParser2.parseResponse(data);
    }
}

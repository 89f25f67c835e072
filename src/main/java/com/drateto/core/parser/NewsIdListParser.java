/*
 * Reads the short news list into a response whose list is never null. Unlike the parsers that
 * catch errors, it lets a JSONException from malformed text propagate. A reply starting with "["
 * is read as a bare array. Otherwise it is an object whose "List", "OverPage" and "Cnt" are read.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.NewsList;
import com.drateto.core.response.NewsListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The short news list: only the ids (and publish dates) of the news, {"List": [{"ID": "...",
 * "INIPUBDATE": "..."}], "OverPage": "...", "Cnt": "..."}, or a bare array of ids.
 */
public class NewsIdListParser {

    public static NewsListResponse parseResponse(String data) throws JSONException {
        NewsListResponse response = new NewsListResponse();
        response.list = new ArrayList<>();
        if (TextUtils.isEmpty(data)) {
            return response;
        }
        String text = data.trim();
        JSONArray rows;
        // The text is trimmed first so a padded array is still recognised. A bare array carries no
        // paging or count, so those fields stay unset.
        if (text.startsWith("[")) {
            rows = new JSONArray(text);
        } else {
            JSONObject root = new JSONObject(text);
            rows = root.optJSONArray("List");
            response.overPage = root.optString("OverPage", null);
            response.count = root.optString("Cnt", null);
        }
        for (int i = 0; rows != null && i < rows.length(); i++) {
            NewsList item = new NewsList();
            JSONObject o = rows.optJSONObject(i);
            if (o != null) {
                item.ID_ = o.optString("ID", null);
                item.INIPUBDATE_ = o.optString("INIPUBDATE", null);
            } else {
                // A non-object element is taken as the id itself. For example, [101,102] gives two
                // items with ids "101" and "102" and no publish date.
                item.ID_ = rows.optString(i);
            }
            response.list.add(item);
        }
        return response;
    }
}

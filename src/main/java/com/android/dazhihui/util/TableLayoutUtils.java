/*
 * Loads per-table column layouts from a JSON asset once, on the first lookup, and hands them out
 * by table name. configs builds the name-to-layout map under the class lock and caches it, while
 * getConfig and getDefaultConfig only read from it. The TableLayoutConfig constructor parses each
 * layout, which is read-only afterwards.
 */
package com.android.dazhihui.util;

import android.content.Context;

import com.android.dazhihui.DzhApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Column layouts of the quote tables, by table name ("债券市场", a market or plate name ...).
 * They come from the asset "table_layout_config.json": an object whose keys are table names, each
 * {"headers": [...], "canClick": [...], "sortId": [...], "sortIndex": n, "requestType": n,
 * "longRequestType": n, "type": n}; the entry "default" is the layout of tables without one.
 */
public class TableLayoutUtils {
    private static final String ASSET = "table_layout_config.json";
    /**
     * Null until the first lookup, then never rebuilt.
     */
    private static Map<String, TableLayoutConfig> sConfigs;

    /** The columns of one table. */
    public static class TableLayoutConfig {
        private final String[] headers;
        private final boolean[] canClick;
        private final int[] sortId;
        private final int sortIndex;
        private final int requestType;
        private final long longRequestType;
        private final int type;

        TableLayoutConfig(JSONObject json) throws JSONException {
            // headers is required: a missing array throws, which ends the load of this table and
            // of every table after it.
            JSONArray h = json.getJSONArray("headers");
            headers = new String[h.length()];
            for (int i = 0; i < h.length(); i++) {
                headers[i] = h.getString(i);
            }
            // The flags always have one entry per header. A missing array, or one shorter than the
            // headers, leaves the uncovered columns clickable, because optBoolean defaults to
            // true.
            canClick = new boolean[headers.length];
            JSONArray c = json.optJSONArray("canClick");
            for (int i = 0; i < canClick.length; i++) {
                canClick[i] = c == null || c.optBoolean(i, true);
            }
            JSONArray s = json.optJSONArray("sortId");
            if (s != null) {
                sortId = new int[s.length()];
                for (int i = 0; i < s.length(); i++) {
                    sortId[i] = s.getInt(i);
                }
            } else {
                // An absent sortId gives null rather than an empty array, so getSortId can return
                // null.
                sortId = null;
            }
            sortIndex = json.optInt("sortIndex", 0);
            requestType = json.optInt("requestType", 0);
            // Defaults to requestType, so a table that sets only requestType has both values
            // equal.
            longRequestType = json.optLong("longRequestType", requestType);
            type = json.optInt("type", 0);
        }

        public String[] getHeaders() {
            return headers;
        }

        public boolean[] getCanClick() {
            return canClick;
        }

        public int[] getSortId() {
            return sortId;
        }

        public int getSortIndex() {
            return sortIndex;
        }

        public int getRequestType() {
            return requestType;
        }

        public long getLongRequestType() {
            return longRequestType;
        }

        public int getType() {
            return type;
        }
    }

    /** The layout of a table, null when it has none of its own. */
    public static TableLayoutConfig getConfig(String name) {
        if (name == null) {
            return null;
        }
        // A name without its own entry gives null; getDefaultConfig is also null when the asset
        // has no "default" key.
        return configs().get(name);
    }

    public static TableLayoutConfig getDefaultConfig() {
        return configs().get("default");
    }

    private static synchronized Map<String, TableLayoutConfig> configs() {
        if (sConfigs == null) {
            Map<String, TableLayoutConfig> map = new HashMap<>();
            Context context = DzhApplication.getAppInstance();
            if (context != null) {
                try {
                    JSONObject root = new JSONObject(IOUtilities.getFromAssets(context.getAssets(), ASSET));
                    JSONArray names = root.names();
                    // names() is null for an empty object, and the loop condition covers that
                    // case.
                    for (int i = 0; names != null && i < names.length(); i++) {
                        String key = names.getString(i);
                        map.put(key, new TableLayoutConfig(root.getJSONObject(key)));
                    }
                } catch (JSONException | IOException ignored) {
                }
            }
            // Caches whatever was loaded. After a parse error the tables read before it stay, and
            // with no application instance the map stays empty; either result lasts for the life
            // of the process.
            sConfigs = map;
        }
        return sConfigs;
    }
}

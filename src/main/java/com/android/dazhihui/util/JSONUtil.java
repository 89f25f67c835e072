/*
 * Converts nested Map and List structures into org.json trees, and reads typed values from a
 * JSONObject with a fallback. pinDeepJson and pinListDeepJson call each other: a Map becomes a
 * child JSONObject, a List becomes a child JSONArray, and each child is attached to its parent
 * before it is filled. The getValue overloads return the supplied default instead of throwing.
 */
package com.android.dazhihui.util;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    /**
     * Values that are neither Map nor List are stored as they are. A JSONException on one entry
     * skips only that entry, and the loop continues with the rest.
     */
    public static void pinDeepJson(Map<String, Object> map, JSONObject json) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() instanceof Map) {
                Map<String, Object> alist = (Map) entry.getValue();
                try {
                    JSONObject sonjson = new JSONObject();
                    // The child is put first and filled afterwards; this works because the parent
                    // keeps a reference to the child object, so later additions show up in the
                    // tree.
                    json.put(entry.getKey(), sonjson);
                    pinDeepJson(alist, sonjson);
                } catch (JSONException e) {
                }
            } else if (entry.getValue() instanceof List) {
                List<Object> valueList = (List) entry.getValue();
                JSONArray sonArray = new JSONArray();
                try {
                    json.put(entry.getKey(), sonArray);
                } catch (JSONException e) {
                }
                pinListDeepJson(valueList, sonArray);
            } else {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Does nothing if either argument is null. Unlike pinDeepJson, scalar items are stored as
     * strings: 5 becomes "5" and a null item becomes "null".
     */
    public static void pinListDeepJson(List<?> list, JSONArray json) {
        if (list != null && json != null) {
            for (Object item : list) {
                if (item instanceof Map) {
                    Map<String, Object> map = (Map) item;
                    JSONObject sonJSON = new JSONObject();
                    json.put(sonJSON);
                    pinDeepJson(map, sonJSON);
                } else if (item instanceof List) {
                    List<?> alist = (List) item;
                    JSONArray sonArray = new JSONArray();
                    json.put(sonArray);
                    pinListDeepJson(alist, sonArray);
                } else {
                    json.put(String.valueOf(item));
                }
            }
        }
    }

    public static String getValue(JSONObject json, String name, String defaultValue) {
        try {
            // isNull is true both for a missing key and for an explicit JSON null, so both yield
            // the default. A present value that cannot be read as a string throws and also yields
            // the default.
            if (!json.isNull(name)) {
                return json.getString(name);
            }
            return defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static int getValue(JSONObject json, String name, int defaultValue) {
        try {
            if (!json.isNull(name)) {
                // A value org.json cannot coerce to an int, such as "abc", throws JSONException
                // and the default is returned.
                return json.getInt(name);
            }
            return defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static long getValue(JSONObject json, String name, long defaultValue) {
        try {
            if (!json.isNull(name)) {
                return json.getLong(name);
            }
            return defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static boolean getValue(JSONObject json, String name, boolean defaultValue) {
        try {
            if (!json.isNull(name)) {
                return json.getBoolean(name);
            }
            return defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    public static byte getValue(JSONObject json, String name, byte defaultValue) {
        try {
            if (!json.isNull(name)) {
                // The cast keeps only the low 8 bits, so 300 becomes 44 and 200 becomes -56.
                return (byte) json.getInt(name);
            }
            return defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}

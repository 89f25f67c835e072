/*
 * Turns JSON text into plain HashMaps, Lists and Strings for F10V2Response. parseResponse checks
 * the first value's type to choose parseMap for an object or parseList for an array, and these two
 * recurse into each other for nested values. Each method has an overload that takes a URL path and
 * passes it down every level. For "/fndnav", that path makes the ACCUNITNAV, UNITNAV and GROWRATE
 * scalars go through FormatUtility.format with 4. Every level re-parses the text of its child, so
 * nested data is converted to text and parsed again at each depth.
 */
package com.drateto.core.parser;

import android.text.TextUtils;

import com.drateto.core.response.F10V2Response;
import com.drateto.core.util.FormatUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser2 {


    /**
     * Returns a response with neither info nor infos set when the input is empty, "{}", "[]" or a
     * bare scalar. Text that is not valid JSON throws JSONException to the caller.
     */
    public static F10V2Response parseResponse(String result) throws JSONException {
        F10V2Response response = new F10V2Response();
        if (!isEmptyJson(result)) {
            // nextValue reads only the first value, just to learn its type; the chosen method then
            // parses the whole text again.
            Object json = new JSONTokener(result).nextValue();
            if (json instanceof JSONObject) {
                response.info = parseMap(result);
            } else if (json instanceof JSONArray) {
                response.infos = parseList(result);
            }
        }
        return response;
    }

    /**
     * Works like the one-argument form, but passes urlAddress down so "/fndnav" values are
     * formatted at every depth.
     */
    public static F10V2Response parseResponse(String result, String urlAddress) throws JSONException {
        F10V2Response response = new F10V2Response();
        if (!isEmptyJson(result)) {
            Object json = new JSONTokener(result).nextValue();
            if (json instanceof JSONObject) {
                response.info = parseMap(result, urlAddress);
            } else if (json instanceof JSONArray) {
                response.infos = parseList(result, urlAddress);
            }
        }
        return response;
    }

    /**
     * Returns null for empty input, not an empty map. Empty keys are skipped, and so are values
     * whose text is empty, "{}" or "[]", so an empty nested object or array leaves no key at all.
     * Numbers and booleans are stored as their text.
     */
    public static HashMap<String, Object> parseMap(String json) throws JSONException {
        HashMap<String, Object> data = null;
        if (!isEmptyJson(json)) {
            data = new HashMap<String, Object>();
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (key != null && !key.equals("")) {
                    // optString gives the text of any value, nested objects and arrays included,
                    // so this one check filters all value types.
                    String value = jsonObject.optString(key, null);
                    if (!isEmptyJson(value)) {
                        // The stored type of each value decides how it is read, so a string whose
                        // text looks like JSON is kept as a plain string.
                        Object json1 = jsonObject.opt(key);
                        if (json1 instanceof JSONObject) {
                            data.put(key, parseMap(value));
                        } else if (json1 instanceof JSONArray) {
                            // parseList reads an array of objects, of strings or numbers, or of
                            // arrays.
                            data.put(key, parseList(value));
                        } else {
                            data.put(key, value);
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Same as parseMap(String), with the urlAdress check added for scalar values.
     */
    public static HashMap<String, Object> parseMap(String json, String urlAdress) throws JSONException {
        HashMap<String, Object> data = null;
        if (!isEmptyJson(json)) {
            data = new HashMap<String, Object>();
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (key != null && !key.equals("")) {
                    String value = jsonObject.optString(key, null);
                    if (!isEmptyJson(value)) {
                        Object json1 = jsonObject.opt(key);
                        if (json1 instanceof JSONObject) {
                            data.put(key, parseMap(value, urlAdress));
                        } else if (json1 instanceof JSONArray) {
                            data.put(key, parseList(value, urlAdress));
                        } else {
                            // Only scalar values are formatted, and only for these three keys of a
                            // "/fndnav" response. Every other value keeps its raw text.
                            if ("/fndnav".equals(urlAdress)) {
                                if (key.equals("ACCUNITNAV") || key.equals("UNITNAV") || key.equals("GROWRATE")) {
                                    data.put(key, FormatUtility.format(value, 4));
                                } else {
                                    data.put(key, value);
                                }
                            } else {
                                data.put(key, value);
                            }
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Returns null for empty input. Each object element gives one map, a nested array gives a list
     * and any other element its text, so the list length always equals the array length.
     */
    public static List<Object> parseList(String json) throws JSONException {
        List<Object> data = null;
        if (!isEmptyJson(json)) {
            data = new ArrayList<Object>();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // get throws JSONException for an index out of range, but this loop stays within
                // length.
                Object element = array.get(i);
                if (!(element instanceof JSONObject)) {
                    data.add(element instanceof JSONArray ? parseList(element.toString()) : array.getString(i));
                    continue;
                }
                JSONObject jsonObject = (JSONObject) element;
                // Object elements are read inline with the same key rules as parseMap. Unlike
                // parseMap, an object whose keys are all skipped, or an element that is "{}",
                // still adds an empty map instead of null.
                HashMap<String, Object> value = new HashMap<String, Object>();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key != null && !key.equals("")) {
                        String v = jsonObject.optString(key, null);
                        if (!isEmptyJson(v)) {
                            Object json1 = jsonObject.opt(key);
                            if (json1 instanceof JSONObject) {
                                value.put(key, parseMap(v));
                            } else if (json1 instanceof JSONArray) {
                                value.put(key, parseList(v));
                            } else {
                                value.put(key, v);
                            }
                        }
                    }
                }
                data.add(value);
            }
        }
        return data;
    }

    /**
     * Mirrors parseList(String) and applies the "/fndnav" formatting to scalar values inside
     * object elements. Scalar elements of the array itself are kept unformatted.
     */
    public static List<Object> parseList(String json, String urlAdress) throws JSONException {
        List<Object> data = null;
        if (!isEmptyJson(json)) {
            data = new ArrayList<Object>();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Object element = array.get(i);
                if (!(element instanceof JSONObject)) {
                    data.add(element instanceof JSONArray ? parseList(element.toString(), urlAdress) : array.getString(i));
                    continue;
                }
                JSONObject jsonObject = (JSONObject) element;
                HashMap<String, Object> value = new HashMap<String, Object>();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (key != null && !key.equals("")) {
                        String v = jsonObject.optString(key, null);
                        if (!isEmptyJson(v)) {
                            Object json1 = jsonObject.opt(key);
                            if (json1 instanceof JSONObject) {
                                value.put(key, parseMap(v, urlAdress));
                            } else if (json1 instanceof JSONArray) {
                                value.put(key, parseList(v, urlAdress));
                            } else {
                                if ("/fndnav".equals(urlAdress)) {
                                    if (key.equals("ACCUNITNAV") || key.equals("UNITNAV") || key.equals("GROWRATE")) {
                                        value.put(key, FormatUtility.format(v, 4));
                                    } else {
                                        value.put(key, v);
                                    }
                                } else {
                                    value.put(key, v);
                                }
                            }
                        }
                    }
                }
                data.add(value);
            }
        }
        return data;
    }

    /**
     * Compares exact text, so "{ }" with a space counts as non-empty.
     */
    private static boolean isEmptyJson(String json) {
        if (TextUtils.isEmpty(json) || "{}".equals(json) || "[]".equals(json)) {
            return true;
        }
        return false;
    }

}

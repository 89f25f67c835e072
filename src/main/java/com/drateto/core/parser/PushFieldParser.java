package com.drateto.core.parser;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one quote push, cleaned for the quote handler.
 */
public class PushFieldParser {

    public static class ParsedData {
        /** The code the push is for. */
        public String code;
        public Map<String, String> fields;
    }

    /**
     * The pushed fields of code id, keys trimmed; fields with an empty key or a null value are
     * dropped.
     */
    public static ParsedData parse(String id, ParsedData raw) {
        ParsedData parsed = new ParsedData();
        parsed.code = id;
        parsed.fields = new LinkedHashMap<>();
        if (raw != null && raw.fields != null) {
            for (Map.Entry<String, String> field : raw.fields.entrySet()) {
                String key = field.getKey() == null ? null : field.getKey().trim();
                if (!TextUtils.isEmpty(key) && field.getValue() != null) {
                    parsed.fields.put(key, field.getValue());
                }
            }
        }
        return parsed;
    }
}

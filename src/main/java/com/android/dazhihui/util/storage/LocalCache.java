package com.android.dazhihui.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * Objects kept as JSON in the "local_cache" preferences, by key and an optional owner (an owner
 * keeps per-user copies apart; null is the shared copy).
 */
public class LocalCache {
    private static LocalCache sInstance;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private LocalCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("local_cache", Context.MODE_PRIVATE);
    }

    public static synchronized LocalCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalCache(context);
        }
        return sInstance;
    }

    public void put(String key, String owner, Object value) {
        String name = name(key, owner);
        if (value == null) {
            prefs.edit().remove(name).apply();
        } else {
            prefs.edit().putString(name, gson.toJson(value)).apply();
        }
    }

    /** The shared copy under key, or null when there is none or it no longer parses. */
    public <T> T get(String key, TypeToken<T> type) {
        String json = prefs.getString(name(key, null), null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String name(String key, String owner) {
        return owner == null ? key : owner + "_" + key;
    }
}

/*
 * Reads and writes string and boolean values in a private SharedPreferences file named by
 * appGroup, using one shared Editor. If the context is null, both fields stay null: reads return
 * the default value or an empty map, and writes do nothing.
 */
package com.drateto.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferenceHelper {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public PreferenceHelper(Context context, String appGroup) {
        if (context != null) {
            preferences = context.getSharedPreferences(appGroup, Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    public Map<String, String> getAll() {
        if (preferences == null) {
            return new HashMap<>();
        }
        // The map is cast to String values without a check, so values stored by saveBoolean still
        // come back as Boolean objects in it.
        return (Map<String, String>) preferences.getAll();
    }

    public void saveString(String key, String value) {
        if (editor != null) {
            editor.putString(key, value);
            // commit writes synchronously on the calling thread before returning, and its success
            // flag is ignored here.
            editor.commit();
        }
    }

    public void saveBoolean(String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public String getString(String key, String defaultValue) {
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getString(key, defaultValue);
    }

    public void clear() {
        if (editor != null) {
            editor.clear();
            // clear is committed at once, so every key in this file is removed before any later
            // save is applied.
            editor.commit();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getBoolean(key, defaultValue);
    }
}

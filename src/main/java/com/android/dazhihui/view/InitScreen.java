package com.android.dazhihui.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.Globe;
import com.android.dazhihui.WindowsManager;

/**
 * The start screen of the old version: it reads the old screens' settings (settingsStore) and
 * hands on to the app's start screen (ui.screen.InitScreen).
 */
public class InitScreen extends WindowsManager {

    /** The settings of the old screens (e.g. PROTECT_ACCOUNT: 1 hides the trade account). */
    public static final SettingsStore settingsStore = new SettingsStore();

    @Override
    public void initScreen() {
        Globe.protectAccount = settingsStore.getInt("PROTECT_ACCOUNT", Globe.protectAccount);
        settingsStore.close();
        startActivity(new Intent(this, com.android.dazhihui.ui.screen.InitScreen.class));
        finish();
    }

    /**
     * Settings by name, kept in the app's private preferences; put writes at once, close lets go
     * of the preferences (the next call opens them again).
     */
    public static final class SettingsStore {
        private static final String PREFS = "legacy_settings";
        private SharedPreferences prefs;

        private SharedPreferences open() {
            if (prefs == null) {
                Context app = DzhApplication.getAppInstance();
                if (app == null) {
                    return null;
                }
                prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            }
            return prefs;
        }

        public int getInt(String key, int defValue) {
            SharedPreferences p = open();
            return p == null ? defValue : p.getInt(key, defValue);
        }

        public void putInt(String key, int value) {
            SharedPreferences p = open();
            if (p != null) {
                p.edit().putInt(key, value).apply();
            }
        }

        public void close() {
            prefs = null;
        }
    }
}

/*
 * Wraps Android SharedPreferences in a singleton whose typed get and set helpers take a preference
 * file name and a key; the public constants are the shared key and file names. Reads fall back to
 * a default (0, false or "") for a missing key, and writes use commit, which saves synchronously
 * before returning. The "showAd" file holds a day stamp and a per-day counter: timesAutoAdd bumps
 * the counter, getCurrentTimes turns it into a rotating index, and isFirstStartApp and
 * saveTodayDate read or set the stamp. Advert close times are kept as millisecond timestamps in a
 * file of their own.
 */
package com.android.dazhihui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PreferencesManager {
    private static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String KEY_APPCODE = "APPCODE";
    public static final String KEY_AdvertCrc = "AdvertCrc";
    public static final String KEY_AdvertJson = "AdvertJson";
    public static final String KEY_CIRCLEPOINTTOTALNUMBER = "circlepointtotalnumber";
    public static final String KEY_CURRENT_DOWNLOAD_PACKAGE = "curent_download_package";
    public static final String KEY_CURRENT_DOWNLOAD_URL = "curent_download_url";
    public static final String KEY_FIRST_VIEW = "FIRST_VIEW";
    public static final String KEY_Float_Btn = "float_btn";
    public static final String KEY_GroupAdvertJson = "GroupAdvertJson";
    public static final String KEY_JSON_MATERIAL = "json_material";
    public static final String KEY_JSON_MATERIAL_LIST = "json_material_list";
    public static final String KEY_KEYBOARD_SHOW_TYPE = "keyboard_show_type";
    public static final String KEY_MY_BBS = "MY_BBS";
    public static final String KEY_RedJson = "RedJson";
    public static final String KEY_STOCK_VERSION = "STOCK_VERSION";
    public static final String KEY_SYSTEM_SET_HOLDING_STOCKS = "system_set_holding_stocks";
    /**
     * The methods below use the literals "times" and "today" instead of these constants, so a
     * rename must change both.
     */
    private static final String KEY_TIMES = "times";
    private static final String KEY_TODAY = "today";
    public static final String KEY_TODAY_DATA = "KEY_TODAY_DATA";
    public static final String KEY_TODAY_USER = "KEY_TODAY_USER";
    public static final String KEY_USER_EXIT = "user_exit";
    public static final String KEY_click_first_tab_times = "click_first_tab_times";
    public static final String KEY_data_storage_json_value = "data_storage_json_value";
    public static final String KEY_data_storage_name = "data_storage_name";
    public static final String KEY_first_add_stock_show_login_dialog = "first_add_stock_show_login_dialog";
    public static final String KEY_first_click_duogutonglie = "first_click_duogutonglie";
    public static final String KEY_first_self_stock = "first_self_stock";
    public static final String KEY_isFirst = "isFirst";
    public static final String KEY_isUpdateApp = "isUpdateApp";
    public static final String KEY_keyboard_add_warn_type_name = "keyboard_add_warn_type_name";
    public static final String KEY_keyboard_limit_due_name = "keyboard_limit_due_name";
    public static final String KEY_keyboard_selfstock_name = "keyboard_selfstock_name";
    public static final String KEY_keyboard_ten_speed_name = "keyboard_ten_speed_name";
    public static final String KEY_propversion = "propversion";
    public static final String KEY_selfstock_show_latest = "selfstock_show_latest";
    public static final String KEY_slotversion = "slotversion";
    public static final String TAG_APPCODE = "appCode";
    /**
     * File name for the store that maps an advert key to the time it was closed.
     */
    private static final String TAG_AdvertClosed = "AdvertClosed";
    public static final String TAG_AdvertCrc = "AdvertCrc";
    public static final String TAG_AdvertJson = "AdvertJson";
    public static final String TAG_CLOUD_STRATEGY = "KEY_CLOUD_STRATEGY";
    public static final String TAG_DzhPush = "DzhPush";
    public static final String TAG_FIRST_VIEW = "FIRST_VIEW";
    public static final String TAG_FirstInTradeIsUpdateApp = "FirstInTradeIsUpdateApp";
    public static final String TAG_Float_Btn = "float_btn";
    public static final String TAG_GroupAdvertJson = "GroupAdvertJson";
    public static final String TAG_InitScreenHtmlAd = "InitScreenHtmlAd";
    public static final String TAG_LEFT_MENU = "tag_left_menu";
    public static final String TAG_PUBLICREDPOINTQID = "DzhPublicRedPoint";
    public static final String TAG_RedRecord = "RedRecord";
    /**
     * File name for the day stamp and the per-day counter.
     */
    private static final String TAG_SHOWAD = "showAd";
    public static final String TAG_SSP = "sspad";
    public static final String TAG_STOCK_VERSION = "STOCK_VERSION";
    public static final String TAG_SYSTEM_SET_HOLDING_STOCKS = "system_set_holding_stocks";
    public static final String TAG_USER_ACTION = "user_action";
    public static final String TAG_first_self_stock = "first_self_stock";
    public static final String TAG_selfstock_show_latest = "selfstock_show_latest";
    private static PreferencesManager sMgr = null;

    private PreferencesManager() {
    }

    public static PreferencesManager getInstance() {
        if (sMgr == null) {
            synchronized (PreferencesManager.class) {
                if (sMgr == null) {
                    sMgr = new PreferencesManager();
                }
            }
        }
        return sMgr;
    }

    private SharedPreferences getSPAboutAd109() {
        return DzhApplication.getAppInstance().getSharedPreferences(TAG_SHOWAD, Context.MODE_PRIVATE);
    }

    /**
     * Returns 0 when the key was never saved; hasAdvertClosedDate tells that case apart.
     */
    public long getAdvertClosedDate(String key) {
        SharedPreferences sp = DzhApplication.getAppInstance().getSharedPreferences(TAG_AdvertClosed, Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.getLong(key, 0);
        }
        return 0;
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String file, String key) {
        return getBoolean(file, key, false);
    }

    /**
     * Gives an index from 0 to totalNumber-1 for rotating through items, starting again at 0 each
     * new day. Example: stamp is today and times is 7 with totalNumber 3, so 7 % 3 = 1; a stamp
     * from another day gives 0. Zero is rejected because the modulo would divide by zero.
     */
    public int getCurrentTimes(int totalNumber) {
        if (totalNumber == 0) {
            throw new RuntimeException("totalTimes should not be 0");
        }
        SharedPreferences sp = getSPAboutAd109();
        String date = sp.getString("today", "");
        // The day is the local calendar date as a yyyy-MM-dd string, so the counter rolls over at
        // local midnight.
        String currentDate = new SimpleDateFormat(FORMAT_DATE, Locale.getDefault()).format(new Date());
        int item = 0;
        boolean isSameDay = currentDate.equals(date);
        if (isSameDay) {
            item = sp.getInt("times", 0) % totalNumber;
        }
        new StringBuilder("get, item=").append(item);
        return item;
    }

    public int getInt(String file, String key, int defaultValue) {
        SharedPreferences shared = DzhApplication.getAppInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
        if (shared != null) {
            return shared.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    public long getLong(String file, String key, long defaultValue) {
        SharedPreferences shared = DzhApplication.getAppInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
        if (shared != null) {
            return shared.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Uses the activity's own private preferences (mode 0 is MODE_PRIVATE) instead of a named
     * file; a null activity gives null and a missing key gives "".
     */
    public String getString(Activity activity, String key) {
        if (activity != null) {
            return activity.getPreferences(0).getString(key, "");
        }
        return null;
    }

    public boolean hasAdvertClosedDate(String key) {
        SharedPreferences sp = DzhApplication.getAppInstance().getSharedPreferences(TAG_AdvertClosed, Context.MODE_PRIVATE);
        if (sp != null) {
            return sp.contains(key);
        }
        return false;
    }

    /**
     * True until today's date is stored under "today" by saveTodayDate or timesAutoAdd, and also
     * true if the file cannot be opened.
     */
    public boolean isFirstStartApp() {
        SharedPreferences sp = getSPAboutAd109();
        if (sp != null) {
            String current = DateFormat.format(FORMAT_DATE, new Date()).toString();
            if (!current.equals(sp.getString("today", ""))) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Removes only this key; commit blocks until the change is written.
     */
    public void removeString(String file, String key) {
        SharedPreferences.Editor editor = DzhApplication.getAppInstance().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Overwrites any earlier time for the key with the current time in milliseconds.
     */
    public void saveAdvertClosedDate(String key) {
        DzhApplication.getAppInstance().getSharedPreferences(TAG_AdvertClosed, Context.MODE_PRIVATE).edit().putLong(key, System.currentTimeMillis()).commit();
    }

    /**
     * Sets only the day stamp; the counter is left as it is.
     */
    public void saveTodayDate() {
        getSPAboutAd109().edit().putString("today", DateFormat.format(FORMAT_DATE, new Date()).toString()).commit();
    }

    public void setBoolean(String file, String key, boolean value) {
        SharedPreferences.Editor editor = DzhApplication.getAppInstance().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void setInt(String file, String key, int value) {
        SharedPreferences.Editor editor = DzhApplication.getAppInstance().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void setLong(String file, String key, long value) {
        SharedPreferences.Editor editor = DzhApplication.getAppInstance().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void setString(Activity activity, String key, String value) {
        if (activity != null) {
            SharedPreferences.Editor edit = activity.getPreferences(0).edit();
            edit.putString(key, value);
            edit.commit();
        }
    }

    /**
     * Increments today's counter, or starts it at 1 on a new day, and writes the stamp and the
     * counter in one commit. Example: stamp is today with times 4, giving 5; a stamp from
     * yesterday gives 1.
     */
    public void timesAutoAdd() {
        SharedPreferences sp = getSPAboutAd109();
        String date = sp.getString("today", "");
        String currentDate = new SimpleDateFormat(FORMAT_DATE, Locale.getDefault()).format(new Date());
        int item = 1;
        boolean isSameDay = currentDate.equals(date);
        if (isSameDay) {
            item = 1 + sp.getInt("times", 0);
        }
        new StringBuilder("added, item=").append(item);
        sp.edit().putString("today", currentDate).putInt("times", item).commit();
    }

    public boolean getBoolean(String file, String key, boolean defaultValue) {
        SharedPreferences shared = DzhApplication.getAppInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
        if (shared != null) {
            return shared.getBoolean(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * A missing key reads as 0, the same as getLong below.
     */
    public int getInt(String file, String key) {
        return getInt(file, key, 0);
    }

    public long getLong(String file, String key) {
        return getLong(file, key, 0);
    }

    /**
     * A missing key gives ""; null comes back only if the file cannot be opened.
     */
    public String getString(String file, String key) {
        SharedPreferences shared = DzhApplication.getAppInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
        if (shared != null) {
            return shared.getString(key, "");
        }
        return null;
    }

    public void setString(String file, String key, String value) {
        SharedPreferences shared = DzhApplication.getAppInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
        if (shared != null) {
            SharedPreferences.Editor edit = shared.edit();
            edit.putString(key, value);
            edit.commit();
        }
    }

    /**
     * All entries go through one editor and one commit, so they are saved together; keys not in
     * the map keep their values.
     */
    public void setString(String file, Map<String, String> map) {
        SharedPreferences shared = DzhApplication.getAppInstance().getSharedPreferences(file, Context.MODE_PRIVATE);
        if (shared != null) {
            SharedPreferences.Editor edit = shared.edit();
            for (Map.Entry<String, String> item : map.entrySet()) {
                edit.putString(item.getKey(), item.getValue());
            }
            edit.commit();
        }
    }
}

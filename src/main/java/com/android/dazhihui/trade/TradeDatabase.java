package com.android.dazhihui.trade;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The stored data of the old trade login, kept in the static fields below and saved by record
 * number (as JSON in the app's private preferences). The first store opened in the process loads
 * the saved records.
 * <ul>
 * <li>25 accountHistory: accounts logged in with, rows {account type, account, branch}</li>
 * <li>29 configVersion: version of the function definitions (login answer 1329)</li>
 * <li>30 functionCodes, 31 functionHeaders, 32 functionFieldIds: the columns of each query
 * function, as the login answer sends them</li>
 * <li>34 brokerName</li>
 * <li>39 savedAccounts: rows {broker, branch name, account, account type code, branch code,
 * account type name}, the last used first</li>
 * </ul>
 */
public class TradeDatabase {

    private static final String PREFS = "legacy_trade";

    public static String[][] savedAccounts;
    /** Trade server codes of the broker (field 1203). */
    public static String[] serverCodes = {""};
    public static String[] functionCodes;
    public static String[][] functionHeaders;
    public static String[][] functionFieldIds;
    public static String brokerName;
    public static String configVersion = "";
    public static String[][] accountHistory = new String[0][];

    private static boolean loaded;

    private final Context context;
    private final Gson gson = new Gson();
    private SharedPreferences prefs;

    public TradeDatabase(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        open();
        synchronized (TradeDatabase.class) {
            if (!loaded) {
                load();
                loaded = true;
            }
        }
    }

    private SharedPreferences open() {
        if (prefs == null) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private void load() {
        savedAccounts = read(39, String[][].class, savedAccounts);
        functionCodes = read(30, String[].class, functionCodes);
        functionHeaders = read(31, String[][].class, functionHeaders);
        functionFieldIds = read(32, String[][].class, functionFieldIds);
        brokerName = read(34, String.class, brokerName);
        configVersion = read(29, String.class, configVersion);
        accountHistory = read(25, String[][].class, accountHistory);
        if (configVersion == null) {
            configVersion = "";
        }
        if (accountHistory == null) {
            accountHistory = new String[0][];
        }
    }

    private <T> T read(int record, Class<T> type, T fallback) {
        String json = open().getString(String.valueOf(record), null);
        if (json == null) {
            return fallback;
        }
        try {
            T value = gson.fromJson(json, type);
            return value != null ? value : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * Saves the current value of the record (see the class comment for the numbers).
     */
    public void save(int record) {
        Object value;
        switch (record) {
            case 25: value = accountHistory; break;
            case 29: value = configVersion; break;
            case 30: value = functionCodes; break;
            case 31: value = functionHeaders; break;
            case 32: value = functionFieldIds; break;
            case 34: value = brokerName; break;
            case 39: value = savedAccounts; break;
            default: throw new IllegalArgumentException("no trade record " + record);
        }
        open().edit().putString(String.valueOf(record), gson.toJson(value)).apply();
    }

    /** Lets go of the preferences; a later save opens them again. */
    public void close() {
        prefs = null;
    }
}

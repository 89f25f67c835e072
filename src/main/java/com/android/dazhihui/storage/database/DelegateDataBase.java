package com.android.dazhihui.storage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.dazhihui.DzhApplication;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

/**
 * 交易数据库: the trade data kept between runs. The callers work on the static fields below and
 * then call save(n) with the number of the field that changed; getInstance() loads every saved
 * field back. Each field is stored as JSON in one row of its number.
 */
public class DelegateDataBase {

    private static final String DATABASE_NAME = "DELEGATE";
    private static final int DATABASE_VERSION = 1;
    private static final String FIELD_TABLE = "delegate_field";
    /** The dynamic field dictionaries of the trade servers: per function, its field codes and names. */
    private static final String DICT_TABLE = "trade_dict";
    private static final String[] DICT_COLUMNS = {"trade_name", "dict_key", "dict_name", "field_codes", "field_names"};

    /** Bound mobile number and its password: [0] number, [1] password (save 19 or 43). */
    public static String[] MOBILE_ACCOUNT = new String[]{"", ""};
    /** Name of the trade account holder (save 34). */
    public static String ENTRUST_NAME;
    /** Trade accounts logged in before, one row per account (save 39). */
    public static String[][] ENTRUST_ACCOUNTS;
    /** Trade accounts of the mobile login (not saved). */
    public static String[][] TRADE_ACCOUNTS;
    /** Minutes a trade login stays online (save 47). */
    public static int TRADE_KEEP_ONLINE = 30;
    /** 1 when the self stock list is joined to the mobile login (save 48). */
    public static int MINESTOCKUNIONFLAG = 0;
    /** Bond, new stock and convertible bond reminders already shown (save 49, 50, 51). */
    public static String[][] ZQREMIND_FLAG;
    public static String[][] XGREMIND_FLAG;
    public static String[][] CONBONDREMIND_FLAG;
    /** Fund search marks (save 56, 57, 68, 69). */
    public static String[][] FUND_OPEN_FLAG;
    public static String[][] FUND_PRODUCT_FLAG;
    public static String[][] OTC_PRODUCT_FLAG;
    public static String[][] FINANCIAL_PRODUCT_FLAG;
    /** Last trade account id and its account types (save 58, 59). */
    public static String LAST_ACCOUNT_ID;
    public static String LAST_ACCOUNT_TYPES;
    /** The 1799/13 notices already shown, "account:mode:date," each (save 60). */
    public static String RECORD_1799_13_SHOW_INFO;
    /** Chosen shareholder accounts per trade account (save 62). */
    public static String[][] RECORDACCOUNT;
    /** The user's trade menu functions (save 63 to 66) and the app version they were edited in (67). */
    public static String[] TRADE_ICON_FUNCTION_LIST;
    public static String[] TRADE_LIST_FUNCTION_LIST;
    public static String[] MARGIN_ICON_FUNCTION_LIST;
    public static String[] MARGIN_LIST_FUNCTION_LIST;
    public static String TRADE_FUNCTIONS_EDIT_VERSION;
    /** Deal counterparties per account (save 70). */
    public static String[][] SELF_OBJECT_LIST;

    private static DelegateDataBase sInstance;

    private final DatabaseHelper mDbHelper;
    private final Gson mGson = new Gson();

    private DelegateDataBase(Context context) {
        mDbHelper = new DatabaseHelper(context);
        load();
        close();
    }

    public static DelegateDataBase getInstance() {
        if (sInstance == null) {
            synchronized (DelegateDataBase.class) {
                if (sInstance == null) {
                    Context app = DzhApplication.getAppInstance() != null ? DzhApplication.getAppInstance() : Utils.getApp();
                    sInstance = new DelegateDataBase(app.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + FIELD_TABLE + " (id INTEGER PRIMARY KEY, value TEXT)");
            db.execSQL("CREATE TABLE " + DICT_TABLE + " (trade_name TEXT, dict_key TEXT, dict_name TEXT, field_codes TEXT, field_names TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The value of a field number, as stored.
     */
    private Object field(int id) {
        switch (id) {
            case 19:
            case 43: return MOBILE_ACCOUNT;
            case 34: return ENTRUST_NAME;
            case 39: return ENTRUST_ACCOUNTS;
            case 47: return TRADE_KEEP_ONLINE;
            case 48: return MINESTOCKUNIONFLAG;
            case 49: return ZQREMIND_FLAG;
            case 50: return XGREMIND_FLAG;
            case 51: return CONBONDREMIND_FLAG;
            case 56: return FUND_OPEN_FLAG;
            case 57: return FUND_PRODUCT_FLAG;
            case 58: return LAST_ACCOUNT_ID;
            case 59: return LAST_ACCOUNT_TYPES;
            case 60: return RECORD_1799_13_SHOW_INFO;
            case 62: return RECORDACCOUNT;
            case 63: return TRADE_ICON_FUNCTION_LIST;
            case 64: return TRADE_LIST_FUNCTION_LIST;
            case 65: return MARGIN_ICON_FUNCTION_LIST;
            case 66: return MARGIN_LIST_FUNCTION_LIST;
            case 67: return TRADE_FUNCTIONS_EDIT_VERSION;
            case 68: return OTC_PRODUCT_FLAG;
            case 69: return FINANCIAL_PRODUCT_FLAG;
            case 70: return SELF_OBJECT_LIST;
            default: throw new IllegalArgumentException("no trade data field " + id);
        }
    }

    private void setField(int id, String json) {
        switch (id) {
            case 43: MOBILE_ACCOUNT = mGson.fromJson(json, String[].class); break;
            case 34: ENTRUST_NAME = mGson.fromJson(json, String.class); break;
            case 39: ENTRUST_ACCOUNTS = mGson.fromJson(json, String[][].class); break;
            case 47: TRADE_KEEP_ONLINE = mGson.fromJson(json, Integer.class); break;
            case 48: MINESTOCKUNIONFLAG = mGson.fromJson(json, Integer.class); break;
            case 49: ZQREMIND_FLAG = mGson.fromJson(json, String[][].class); break;
            case 50: XGREMIND_FLAG = mGson.fromJson(json, String[][].class); break;
            case 51: CONBONDREMIND_FLAG = mGson.fromJson(json, String[][].class); break;
            case 56: FUND_OPEN_FLAG = mGson.fromJson(json, String[][].class); break;
            case 57: FUND_PRODUCT_FLAG = mGson.fromJson(json, String[][].class); break;
            case 58: LAST_ACCOUNT_ID = mGson.fromJson(json, String.class); break;
            case 59: LAST_ACCOUNT_TYPES = mGson.fromJson(json, String.class); break;
            case 60: RECORD_1799_13_SHOW_INFO = mGson.fromJson(json, String.class); break;
            case 62: RECORDACCOUNT = mGson.fromJson(json, String[][].class); break;
            case 63: TRADE_ICON_FUNCTION_LIST = mGson.fromJson(json, String[].class); break;
            case 64: TRADE_LIST_FUNCTION_LIST = mGson.fromJson(json, String[].class); break;
            case 65: MARGIN_ICON_FUNCTION_LIST = mGson.fromJson(json, String[].class); break;
            case 66: MARGIN_LIST_FUNCTION_LIST = mGson.fromJson(json, String[].class); break;
            case 67: TRADE_FUNCTIONS_EDIT_VERSION = mGson.fromJson(json, String.class); break;
            case 68: OTC_PRODUCT_FLAG = mGson.fromJson(json, String[][].class); break;
            case 69: FINANCIAL_PRODUCT_FLAG = mGson.fromJson(json, String[][].class); break;
            case 70: SELF_OBJECT_LIST = mGson.fromJson(json, String[][].class); break;
            default: break;
        }
    }

    private synchronized void load() {
        Cursor c = mDbHelper.getReadableDatabase().query(FIELD_TABLE, new String[]{"id", "value"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                try {
                    setField(c.getInt(0), c.getString(1));
                } catch (RuntimeException ignored) {
                    // a row that no longer parses keeps the field's default
                }
            }
        } finally {
            c.close();
        }
        if (MOBILE_ACCOUNT == null || MOBILE_ACCOUNT.length < 2) {
            MOBILE_ACCOUNT = new String[]{"", ""};
        }
    }

    /**
     * Stores the current value of field id (see the field comments for the numbers).
     */
    public synchronized void save(int id) {
        int row = id == 19 ? 43 : id;
        ContentValues cv = new ContentValues();
        cv.put("id", row);
        cv.put("value", mGson.toJson(field(id)));
        mDbHelper.getWritableDatabase().insertWithOnConflict(FIELD_TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Adds a row to trade_dict: trade name, dictionary key, function, field codes, field names.
     */
    public synchronized void insert(String table, String[] values) {
        if (!DICT_TABLE.equals(table)) {
            throw new IllegalArgumentException("no table " + table);
        }
        ContentValues cv = new ContentValues();
        for (int i = 0; i < values.length && i < DICT_COLUMNS.length; i++) {
            cv.put(DICT_COLUMNS[i], values[i]);
        }
        mDbHelper.getWritableDatabase().insert(DICT_TABLE, null, cv);
    }

    /**
     * The dictionary rows of a trade server (columns as DICT_COLUMNS); the caller closes the cursor.
     */
    public synchronized Cursor fetchDictInfoByTrade(String tradeName) {
        Cursor c = mDbHelper.getReadableDatabase().query(DICT_TABLE, DICT_COLUMNS, "trade_name = ?",
                new String[]{tradeName == null ? "" : tradeName}, null, null, null);
        c.moveToFirst();
        return c;
    }

    public synchronized void deleteDictInfoByTradeName(String tradeName) {
        mDbHelper.getWritableDatabase().delete(DICT_TABLE, "trade_name = ?", new String[]{tradeName == null ? "" : tradeName});
    }

    /**
     * The field names ([0], the headers) and field codes ([1]), comma separated, of one function of
     * a trade server's dictionary, or null when it has none.
     */
    public synchronized String[] fetchDynamicHeader(String tradeName, String function) {
        Cursor c = mDbHelper.getReadableDatabase().query(DICT_TABLE, new String[]{"field_names", "field_codes"},
                "trade_name = ? AND dict_name = ?", new String[]{tradeName == null ? "" : tradeName, function == null ? "" : function},
                null, null, null);
        try {
            return c.moveToFirst() ? new String[]{c.getString(0), c.getString(1)} : null;
        } finally {
            c.close();
        }
    }

    /**
     * Forgets all trade data, saved and in memory.
     */
    public synchronized void reset() {
        mDbHelper.getWritableDatabase().delete(FIELD_TABLE, null, null);
        MOBILE_ACCOUNT = new String[]{"", ""};
        ENTRUST_NAME = null;
        ENTRUST_ACCOUNTS = null;
        TRADE_ACCOUNTS = null;
        TRADE_KEEP_ONLINE = 30;
        MINESTOCKUNIONFLAG = 0;
        ZQREMIND_FLAG = null;
        XGREMIND_FLAG = null;
        CONBONDREMIND_FLAG = null;
        FUND_OPEN_FLAG = null;
        FUND_PRODUCT_FLAG = null;
        OTC_PRODUCT_FLAG = null;
        FINANCIAL_PRODUCT_FLAG = null;
        LAST_ACCOUNT_ID = null;
        LAST_ACCOUNT_TYPES = null;
        RECORD_1799_13_SHOW_INFO = null;
        RECORDACCOUNT = null;
        TRADE_ICON_FUNCTION_LIST = null;
        TRADE_LIST_FUNCTION_LIST = null;
        MARGIN_ICON_FUNCTION_LIST = null;
        MARGIN_LIST_FUNCTION_LIST = null;
        TRADE_FUNCTIONS_EDIT_VERSION = null;
        SELF_OBJECT_LIST = null;
    }

    /**
     * Closes the file; the next call opens it again.
     */
    public synchronized void close() {
        mDbHelper.close();
    }
}

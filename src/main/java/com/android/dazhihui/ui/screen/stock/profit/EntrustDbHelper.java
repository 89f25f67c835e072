/*
 * Opens the local SQLite file that holds the offline capital accounts and their stocks. One shared
 * helper is built on the application context, so any screen can reach it without passing its own
 * Context. onCreate makes both tables the first time the file is opened, and reads and writes go
 * through getReadDatabase and getWriteDatabase. Code that parks a handle or cursor in the public
 * fields releases both with closeDatabase.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.dazhihui.DzhApplication;

/**
 * The database of the offline capital accounts: offline_entrust (the accounts, see EntrustEntity)
 * and offline_stock (their stocks, see StockEntity). Callers keep the handle and cursor they work
 * with in database / cursor and end with closeDatabase().
 */
public class EntrustDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "offline_capital.db";
    private static final int DB_VERSION = 1;
    /**
     * Made lazily by getInstance, which is synchronized so two threads cannot build two helpers.
     */
    private static EntrustDbHelper sInstance;

    public SQLiteDatabase database;
    public Cursor cursor;

    private EntrustDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized EntrustDbHelper getInstance() {
        if (sInstance == null) {
            sInstance = new EntrustDbHelper(DzhApplication.getAppInstance());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters here: ValueFormat.read takes name at index 1 through account_code
        // at index 7, with _id at 0, so reordering or inserting a column shifts every field it
        // reads.
        db.execSQL("CREATE TABLE IF NOT EXISTS offline_entrust (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " sync_flag TEXT, total_profit TEXT, holding_code TEXT, amount TEXT, market_value TEXT, account_code TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS offline_stock (_id INTEGER PRIMARY KEY AUTOINCREMENT, entrust_name TEXT,"
                + " stock_name TEXT, stock_code TEXT, market_type INTEGER, cost TEXT, amount INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getReadDatabase() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWriteDatabase() {
        return getWritableDatabase();
    }

    /**
     * Closes the cursor before its database and nulls both fields, so a second call does nothing.
     */
    public void closeDatabase() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }
    }
}

/*
 * A single SQLiteOpenHelper over change_pos.db, built on the application context. onCreate creates
 * all three tables with every column as TEXT and each row keyed by account id and configuration
 * id. queryPositions reads table_setting in rowid order, queryPositionsForView keeps only rows
 * with a positive ratio, and getStocks adds display fields and a profit ratio on top of that.
 * savePosition updates a stock by account, code and configuration, or inserts it if none matched.
 * recordHistory appends to table_history, which queryChangePosItems reads back. Numbers go through
 * toDecimal, so text that does not parse counts as zero.
 */
package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.dazhihui.DzhApplication;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The store of the portfolio configurations (up to three per account, keyed "1".."3"):
 * table_setting holds the stocks of each configuration, table_history every change of a stock's
 * ratio, table_tip the note written with a save. Callers may open db / database themselves for
 * their own statements. An account id of null is stored as "".
 */
public class ChangePosDbManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "change_pos.db";
    /**
     * Raising this number runs onUpgrade, which is empty, so existing tables stay as they are.
     */
    private static final int DB_VERSION = 1;
    private static ChangePosDbManager sInstance;

    public SQLiteDatabase db;
    public SQLiteDatabase database;

    private ChangePosDbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized, so concurrent first calls create only one instance. Later calls return that
     * same instance.
     */
    public static synchronized ChangePosDbManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChangePosDbManager(DzhApplication.getAppInstance());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS table_setting (field_account_id TEXT, field_settng_id TEXT,"
                + " field_code TEXT, field_name TEXT, field_share TEXT, field_cost TEXT, field_volume TEXT, field_price TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_history (field_account_id TEXT, field_settng_id TEXT,"
                + " field_code TEXT, field_name TEXT, field_old_volume TEXT, field_new_volume TEXT, field_price TEXT,"
                + " field_settng_time TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_tip (field_account_id TEXT, field_settng_id TEXT,"
                + " field_settng_tip TEXT, field_settng_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Keeps null out of the selection arguments, so rows written for a null account are found
     * again under the same key.
     */
    private static String account(String accountId) {
        return accountId == null ? "" : accountId;
    }

    private static String column(Cursor c, String name) {
        // The column names passed in must match those created in onCreate.
        return c.getString(c.getColumnIndex(name));
    }

    /** The stocks of a configuration in insertion order. */
    public ArrayList<StockItem> queryPositions(String accountId, String settingId) {
        ArrayList<StockItem> list = new ArrayList<>();
        SQLiteDatabase rdb = getReadableDatabase();
        Cursor c = rdb.query("table_setting", null, "field_account_id = ? and field_settng_id = ?",
                new String[]{account(accountId), settingId}, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                list.add(new StockItem(column(c, "field_name"), column(c, "field_code"), column(c, "field_cost"),
                        column(c, "field_share"), column(c, "field_volume"), column(c, "field_price")));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The stocks of a configuration that hold a ratio above zero (what a list shows). */
    public ArrayList<StockItem> queryPositionsForView(String accountId, String settingId) {
        ArrayList<StockItem> list = new ArrayList<>();
        for (StockItem item : queryPositions(accountId, settingId)) {
            // A ratio of "0", an empty string or text that does not parse is left out.
            if (toDecimal(item.volume).signum() > 0) {
                list.add(item);
            }
        }
        return list;
    }

    /** Inserts the stock into the configuration, or updates it when it is there. */
    public void savePosition(String accountId, String settingId, String code, String name, String share,
                             String cost, String volume, String price) {
        ContentValues values = new ContentValues();
        values.put("field_account_id", account(accountId));
        values.put("field_settng_id", settingId);
        values.put("field_code", code);
        values.put("field_name", name);
        values.put("field_share", share);
        values.put("field_cost", cost);
        values.put("field_volume", volume);
        values.put("field_price", price);
        SQLiteDatabase wdb = getWritableDatabase();
        // n is the number of rows changed. Only when no row matched is a new row inserted.
        int n = wdb.update("table_setting", values, "field_account_id = ? and field_code = ? and field_settng_id = ?",
                new String[]{account(accountId), code, settingId});
        if (n <= 0) {
            wdb.insert("table_setting", null, values);
        }
    }

    /** Records that the stock's ratio went from oldVolume to newVolume at time. */
    public void recordHistory(String accountId, String settingId, String code, String name, String oldVolume,
                              String newVolume, String price, String time) {
        ContentValues values = new ContentValues();
        values.put("field_account_id", account(accountId));
        values.put("field_settng_id", settingId);
        values.put("field_code", code);
        values.put("field_name", name);
        values.put("field_old_volume", oldVolume);
        values.put("field_new_volume", newVolume);
        values.put("field_price", price);
        values.put("field_settng_time", time);
        // Each call adds a row and never replaces one, so table_history keeps every change.
        getWritableDatabase().insert("table_history", null, values);
    }

    /** Every recorded change of a configuration. */
    public ArrayList<ChangePosItem> queryChangePosItems(String accountId, String settingId) {
        ArrayList<ChangePosItem> list = new ArrayList<>();
        SQLiteDatabase rdb = getReadableDatabase();
        Cursor c = rdb.query("table_history", null, "field_account_id = ? and field_settng_id = ?",
                new String[]{account(accountId), settingId}, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                ChangePosItem item = new ChangePosItem();
                item.stockCode = column(c, "field_code");
                item.stockName = column(c, "field_name");
                item.oldScale = column(c, "field_old_volume");
                item.nowScale = column(c, "field_new_volume");
                item.nowPrice = column(c, "field_price");
                item.time = column(c, "field_settng_time");
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The stocks of a configuration as the diagnosis screen shows them: cost and latest price,
     * profit ratio (latest / cost - 1) and position ratio.
     */
    public ArrayList<StockItem> getStocks(String accountId, String settingId) {
        ArrayList<StockItem> list = queryPositionsForView(accountId, settingId);
        for (StockItem item : list) {
            // Copies the stored fields into the names the diagnosis screen reads.
            item.costPrice = item.cost;
            item.newPrice = item.price;
            item.position = item.volume;
            BigDecimal cost = toDecimal(item.cost);
            if (cost.signum() != 0) {
                // The result is (price - cost) / cost, rounded half up to 4 places. For example,
                // cost 10 and price 12.5 give 0.2500, while a cost of zero or one that does not
                // parse gives "".
                item.profitLoss = toDecimal(item.price).subtract(cost)
                        .divide(cost, 4, BigDecimal.ROUND_HALF_UP).toPlainString();
            } else {
                item.profitLoss = "";
            }
        }
        return list;
    }

    private static BigDecimal toDecimal(String text) {
        try {
            // Surrounding spaces are trimmed. A null or malformed text throws, and the catch turns
            // that into zero.
            return new BigDecimal(text.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }
}

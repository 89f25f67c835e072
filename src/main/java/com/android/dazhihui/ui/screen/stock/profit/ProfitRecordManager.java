/*
 * Keeps the offline_stock rows, where the pair of account name and stock code is the key for every
 * lookup, write and delete. Each call opens the writable database through the shared helper and
 * works on it directly. Writes update first and insert only when no row changed.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The stocks of the offline capital accounts (offline_stock): find, add, update and delete one,
 * and drop all stocks of an account that is deleted.
 */
public final class ProfitRecordManager {

    private ProfitRecordManager() {
    }

    /**
     * Each call asks the shared helper for the handle; it is not closed here.
     */
    private static SQLiteDatabase db() {
        return EntrustDbHelper.getInstance().getWriteDatabase();
    }

    /**
     * Never returns null: the result always carries the two keys. When either key is null or no
     * row matches, stockName and cost stay null and marketType and amount stay 0.
     */
    public static StockEntity findStock(String entrustName, String stockCode) {
        StockEntity stock = new StockEntity();
        stock.entrustName = entrustName;
        stock.stockCode = stockCode;
        if (entrustName == null || stockCode == null) {
            return stock;
        }
        Cursor c = db().query("offline_stock", null, "entrust_name = ? and stock_code = ?",
                new String[]{entrustName, stockCode}, null, null, null);
        try {
            // Only the first matching row is read.
            if (c.moveToFirst()) {
                stock.stockName = c.getString(c.getColumnIndex("stock_name"));
                stock.marketType = c.getInt(c.getColumnIndex("market_type"));
                stock.cost = c.getString(c.getColumnIndex("cost"));
                stock.amount = c.getInt(c.getColumnIndex("amount"));
            }
        } finally {
            c.close();
        }
        return stock;
    }

    private static ContentValues values(StockEntity s) {
        ContentValues v = new ContentValues();
        v.put("entrust_name", s.entrustName);
        v.put("stock_name", s.stockName);
        v.put("stock_code", s.stockCode);
        v.put("market_type", s.marketType);
        v.put("cost", s.cost);
        v.put("amount", s.amount);
        return v;
    }

    /** Adds the stock to its account; a stock the account has already is updated instead. */
    public static void addStock(StockEntity s) {
        if (s == null || s.entrustName == null || s.stockCode == null) {
            return;
        }
        // update returns the number of rows changed. Zero means the pair is new, so it is
        // inserted; otherwise every existing row of that pair is overwritten.
        if (db().update("offline_stock", values(s), "entrust_name = ? and stock_code = ?",
                new String[]{s.entrustName, s.stockCode}) <= 0) {
            db().insert("offline_stock", null, values(s));
        }
    }

    public static void updateStock(StockEntity s) {
        addStock(s);
    }

    public static void deleteStock(StockEntity s) {
        if (s == null || s.entrustName == null || s.stockCode == null) {
            return;
        }
        // Removes every row of that account and code pair; nothing happens when none exists.
        db().delete("offline_stock", "entrust_name = ? and stock_code = ?", new String[]{s.entrustName, s.stockCode});
    }

    public static void deleteEntrust(String entrustName) {
        if (entrustName == null) {
            return;
        }
        // Only the account's stock rows are removed here. The cached account list is then rebuilt
        // from offline_entrust, so later getAccounts calls see the current table.
        db().delete("offline_stock", "entrust_name = ?", new String[]{entrustName});
        ValueFormat.loadAccounts(true);
    }
}

/*
 * Maps offline_entrust rows to EntrustEntity and back. Every lookup goes through one query helper
 * that returns matches in _id order, and every write is keyed on the account name. It also caches
 * an AccountItem list built from the same rows: getAccounts builds it once and then returns it.
 * loadAccounts(true) rebuilds it, as ProfitRecordManager.deleteEntrust does.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the offline capital accounts (EntrustEntity rows of offline_entrust) and keeps
 * the account list (AccountItem, keyed by account name) that CapitalInitActivity works from.
 */
public final class ValueFormat {
    /**
     * Null until the first loadAccounts call. A reload replaces the object, so a list obtained
     * earlier keeps its old contents.
     */
    private static ArrayList<AccountItem> sAccounts;

    private ValueFormat() {
    }

    /**
     * Reads by position and relies on the CREATE TABLE order in EntrustDbHelper: index 1 is name
     * through index 7 account_code, skipping _id at 0.
     */
    private static EntrustEntity read(Cursor c) {
        return new EntrustEntity(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                c.getString(6), c.getString(7));
    }

    private static List<EntrustEntity> query(String selection, String[] args) {
        List<EntrustEntity> list = new ArrayList<>();
        SQLiteDatabase db = EntrustDbHelper.getInstance().getReadDatabase();
        // Ordered by _id, so accounts come back in the order they were first inserted, and an
        // update keeps an account's place.
        Cursor c = db.query("offline_entrust", null, selection, args, null, null, "_id");
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static List<EntrustEntity> getEntrustList() {
        return query(null, null);
    }

    public static EntrustEntity findEntrust(String name) {
        if (name == null) {
            return null;
        }
        List<EntrustEntity> list = query("name = ?", new String[]{name});
        // When several rows share a name, the earliest inserted one is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The account saved under the full name "name_holdingCode". */
    public static EntrustEntity findEntrustByCode(String fullName) {
        if (fullName == null) {
            return null;
        }
        // Splits at the first underscore. "abc_123" gives name "abc" and code "123", "a_b_c" gives
        // "a" and "b_c", and "abc" gives "abc" with an empty code.
        int i = fullName.indexOf('_');
        String name = i < 0 ? fullName : fullName.substring(0, i);
        String code = i < 0 ? "" : fullName.substring(i + 1);
        List<EntrustEntity> list = query("name = ? and holding_code = ?", new String[]{name, code});
        return list.isEmpty() ? null : list.get(0);
    }

    private static ContentValues values(EntrustEntity e) {
        ContentValues v = new ContentValues();
        v.put("name", e.name);
        v.put("sync_flag", e.syncFlag);
        v.put("total_profit", e.totalProfit);
        v.put("holding_code", e.holdingCode);
        v.put("amount", e.amount);
        v.put("market_value", e.marketValue);
        v.put("account_code", e.accountCode);
        return v;
    }

    /** Inserts the account, or replaces the one of the same name. */
    public static void saveEntrust(EntrustEntity e) {
        if (e == null || e.name == null) {
            return;
        }
        SQLiteDatabase db = EntrustDbHelper.getInstance().getWriteDatabase();
        // Updates first, overwriting every row with this name. A new row is inserted only when
        // none changed, so saving twice does not create a duplicate.
        if (db.update("offline_entrust", values(e), "name = ?", new String[]{e.name}) <= 0) {
            db.insert("offline_entrust", null, values(e));
        }
    }

    /** Same as saveEntrust: the name is the key. */
    public static void updateEntrust(EntrustEntity e) {
        saveEntrust(e);
    }

    /** The stored accounts as AccountItems; reload reads them again from the database. */
    public static ArrayList<AccountItem> loadAccounts(boolean reload) {
        if (sAccounts == null || reload) {
            ArrayList<AccountItem> list = new ArrayList<>();
            // A fresh list is built before the cache is replaced; the capital is copied as stored
            // and may be null.
            for (EntrustEntity e : getEntrustList()) {
                list.add(new AccountItem(e.name, e.amount));
            }
            sAccounts = list;
        }
        return sAccounts;
    }

    public static ArrayList<AccountItem> getAccounts() {
        return loadAccounts(false);
    }
}

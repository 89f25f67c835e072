/*
 * Reads and writes the HkCodes table through DbHelper's shared database, wrapping each operation
 * in acquire and release. The methods are synchronized on the instance, so calls on one instance
 * run one at a time. Exceptions are logged and not rethrown. deleteAll and insertAll report
 * nothing back, and queryByType returns whatever rows it read before a failure.
 */
package com.drateto.core.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drateto.core.disklrucache.L;
import com.drateto.core.sqlite.table.HkCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * The HK code table: which connect list (or index) each HK code belongs to.
 */
public class HkCodesTable {
    public static final String tableName = "HkCodes";

    public static String createTableSql() {
        // The table has no key, so inserting the same code and type twice stores two rows.
        return "CREATE TABLE IF NOT EXISTS " + tableName + " (code TEXT NOT NULL, type TEXT NOT NULL);";
    }

    public synchronized void deleteAll() {
        try {
            DbHelper.acquire();
            // A null where clause deletes every row.
            DbHelper.getDatabase().delete(tableName, null, null);
        } catch (Exception e) {
            L.printStackTrace(e);
        } finally {
            // Runs even if acquire or the delete threw; release ignores a count that is already
            // zero.
            DbHelper.release();
        }
    }

    public synchronized void insertAll(List<HkCodes> codes) {
        if (codes == null || codes.isEmpty()) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            DbHelper.acquire();
            db = DbHelper.getDatabase();
            // All rows go in one transaction; an exception before setTransactionSuccessful rolls
            // back the whole list.
            db.beginTransaction();
            for (HkCodes code : codes) {
                ContentValues values = new ContentValues();
                values.put("code", code.getCode());
                values.put("type", code.getType());
                // A rejected row (-1) is not checked, and the loop goes on with the next one.
                db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.printStackTrace(e);
        } finally {
            // db stays null, or no transaction was begun, when acquire or getDatabase threw, so
            // endTransaction is only called when one is open.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
            DbHelper.release();
        }
    }

    /**
     * The rows of one code.
     */
    public synchronized List<HkCodes> queryByType(String code) {
        List<HkCodes> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            DbHelper.acquire();
            // Filters on the code column, so every type stored for that code comes back.
            cursor = DbHelper.getDatabase().query(tableName, new String[]{"code", "type"}, "code = ?",
                    new String[]{code}, null, null, null);
            while (cursor.moveToNext()) {
                list.add(new HkCodes(cursor.getString(0), cursor.getString(1)));
            }
        } catch (Exception e) {
            L.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            DbHelper.release();
        }
        return list;
    }
}

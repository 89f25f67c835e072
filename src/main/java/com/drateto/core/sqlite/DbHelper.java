/*
 * Keeps one writable SQLiteDatabase in static fields, opened lazily by getDatabase through a
 * single helper built on Network.context. openDatabase fills in that context when it is missing
 * and counts a user. Every query, count, execute, delete and batch insert goes through
 * getDatabase, so Network.context must be set before the first of them. onCreate builds both code
 * tables, and onUpgrade drops and rebuilds them. insertBatch wraps its inserts in one transaction
 * and only afterwards hands baseSign to XmlModel.
 */
package com.drateto.core.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.drateto.core.disklrucache.L;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.Network;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The library's SQLite database (the stock code table Company and the HK code table). One
 * database stays open for the process; acquire/release and open/closeDatabase count its users.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "drateto_codes.db";
    /**
     * Raising this number makes onUpgrade run, which drops both tables and starts them empty.
     */
    private static final int DB_VERSION = 1;

    private static DbHelper helper;
    private static SQLiteDatabase database;
    /**
     * Counts acquire calls that have not been released yet; release keeps it at zero or above.
     */
    private static int users;

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CompanyTable.createTableSql());
        db.execSQL(HkCodesTable.createTableSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored codes are not migrated: both tables are dropped and onCreate recreates them
        // without rows.
        db.execSQL("DROP TABLE IF EXISTS " + CompanyTable.tableName);
        db.execSQL("DROP TABLE IF EXISTS " + HkCodesTable.tableName);
        onCreate(db);
    }

    public static synchronized SQLiteDatabase getDatabase() {
        // Also reopens when the database was closed elsewhere; the helper is kept, so it is
        // created once at most.
        if (database == null || !database.isOpen()) {
            if (helper == null) {
                // Network.context is read here, so openDatabase (or other setup) has to run before
                // the first database call.
                helper = new DbHelper(Network.context);
            }
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public static synchronized void openDatabase(Context context) {
        // A context that is already set is kept; the application context is stored rather than the
        // caller's context.
        if (Network.context == null && context != null) {
            Network.context = context.getApplicationContext();
        }
        acquire();
    }

    public static synchronized void closeDatabase() {
        release();
    }

    public static synchronized void acquire() {
        getDatabase();
        users++;
    }

    public static synchronized void release() {
        // An extra release without a matching acquire leaves the count at zero instead of going
        // negative.
        if (users > 0) {
            users--;
        }
    }

    /**
     * Rows of a query as column name to value (null values are left out).
     */
    public static ArrayList<Hashtable<String, String>> query(String table, String selection, String[] selectionArgs,
                                                            String groupBy, String having, String orderBy, String limit) {
        ArrayList<Hashtable<String, String>> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Passing null columns selects every column of the table.
            cursor = getDatabase().query(table, null, selection, selectionArgs, groupBy, having, orderBy, limit);
            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                Hashtable<String, String> row = new Hashtable<>();
                for (int i = 0; i < columns.length; i++) {
                    String value = cursor.getString(i);
                    if (value != null) {
                        row.put(columns[i], value);
                    }
                }
                rows.add(row);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    /** The first column of the first row of a count query. */
    public static int queryCount(String sql) {
        Cursor cursor = getDatabase().rawQuery(sql, null);
        try {
            // A result with no rows gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Runs an update or delete statement and returns the number of rows it changed. */
    public static int execute(String sql) {
        SQLiteStatement statement = getDatabase().compileStatement(sql);
        try {
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public static int delete(String table, String whereClause, String[] whereArgs) {
        return getDatabase().delete(table, whereClause, whereArgs);
    }

    /**
     * Inserts the rows in one transaction (null rows are skipped). When all went in, the code
     * download times in baseSign are stored, so the next download starts from them.
     */
    public static long insertBatch(String table, String nullColumnHack, ContentValues[] values,
                                   ConcurrentHashMap<String, String> baseSign) {
        SQLiteDatabase db = getDatabase();
        long inserted = 0;
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                // A failed insert (-1) is not counted but does not stop the batch; for example, 5
                // rows with one rejected give 4.
                if (row != null && db.insert(table, nullColumnHack, row) != -1) {
                    inserted++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.printStackTrace(e);
            // An exception skips setTransactionSuccessful, so endTransaction rolls back every row;
            // the count goes back to 0 and baseSign is not saved.
            inserted = 0;
        } finally {
            db.endTransaction();
        }
        // This runs after endTransaction, so the download times are stored only once the rows are
        // committed.
        if (inserted > 0 && baseSign != null) {
            XmlModel.getInstance().saveDownloadTime(baseSign);
        }
        return inserted;
    }
}

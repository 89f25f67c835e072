/*
 * Keeps typed key-value settings and several push-message tables in one SQLite database, reached
 * through a single lazily created shared instance. Each database call opens the writable database
 * through the helper, and the helper creates every table on first open, so no setup call is needed
 * and close() only ends the current connection. Settings go through put overloads into a
 * two-column table; booleans are encoded as int and string arrays as JSON text. Push messages are
 * mapped field by field between PushManager objects and rows, and every list query returns them
 * newest first by push_time. Every database access runs inside a synchronized method of the
 * instance, so calls from different threads take turns.
 */
package com.android.dazhihui.storage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.push.PushManager;
import com.blankj.utilcode.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情数据库: the app's key-value settings (YSXY_VERSION, DISPATCH_JSON, dispatch_address,
 * max911_wt_address ...) and the push message tables, in one SQLite file. Callers close() after
 * use; the next call opens the file again.
 */
public class MarketDataBase {

    /**
     * Name and version are passed to SQLiteOpenHelper, which runs onCreate when the file does not
     * exist yet and onUpgrade when an existing file has a lower version than this.
     */
    private static final String DATABASE_NAME = "MARKET";
    private static final int DATABASE_VERSION = 1;

    /**
     * The key column is the primary key, so this table holds at most one row per key.
     */
    private static final String KV_TABLE = "market_kv";
    private static final String ALL_MESSAGE_TABLE = "push_all_message";
    private static final String MESSAGE_TABLE = "push_message";
    private static final String TEMPLATE_TABLE = "push_template_message";
    private static final String PUBLIC_TABLE = "push_public_message";
    private static final String WARN_TABLE = "push_warn_message";

    /**
     * Settings key whose value is 1 when the agreement was accepted and 0 otherwise.
     */
    private static final String PRIVATE_AGREEMENT_AGREED = "PRIVATE_AGREEMENT_AGREED";

    /**
     * Built once by getInstance and kept for the life of the process, together with its helper.
     */
    private static MarketDataBase sInstance;

    private final DatabaseHelper mDbHelper;

    private MarketDataBase(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public static MarketDataBase getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (MarketDataBase.class) {
                if (sInstance == null) {
                    // Uses DzhApplication's instance when it is set and falls back to
                    // Utils.getApp() otherwise; taking the application context means the singleton
                    // holds no Activity.
                    Context app = DzhApplication.getAppInstance() != null ? DzhApplication.getAppInstance() : Utils.getApp();
                    sInstance = new MarketDataBase(app.getApplicationContext());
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
            // The value column has no declared type, so SQLite keeps each value in the storage
            // class it was put with: INTEGER for int and long, TEXT for strings, BLOB for byte
            // arrays; getByteArray relies on this to tell blobs apart.
            db.execSQL("CREATE TABLE " + KV_TABLE + " (k TEXT PRIMARY KEY, v)");
            // Column list shared by the all-message and per-type message tables, so one pair of
            // mapping methods serves both; with no primary key, inserting the same id twice adds a
            // second row, and updates by id and type_m change every matching copy.
            String message = " (id INTEGER, phone TEXT, push_time INTEGER, type_m INTEGER, is_read INTEGER,"
                    + " title TEXT, des TEXT, exp TEXT, type_son INTEGER, res TEXT, ct TEXT)";
            db.execSQL("CREATE TABLE " + ALL_MESSAGE_TABLE + message);
            db.execSQL("CREATE TABLE " + MESSAGE_TABLE + message);
            db.execSQL("CREATE TABLE " + TEMPLATE_TABLE + " (id INTEGER, type INTEGER, type2 INTEGER, redirect TEXT,"
                    + " url TEXT, code TEXT, push_time INTEGER, name TEXT, phone TEXT, message TEXT, msg_type INTEGER, msg TEXT)");
            db.execSQL("CREATE TABLE " + PUBLIC_TABLE + " (id INTEGER, phone TEXT, push_time INTEGER, type INTEGER,"
                    + " code TEXT, name TEXT, param TEXT, message TEXT)");
            db.execSQL("CREATE TABLE " + WARN_TABLE + " (id INTEGER, phone TEXT, push_time INTEGER, code TEXT,"
                    + " name TEXT, message TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Returns the open connection, or opens the file again after close(); on the very first open
     * the helper's onCreate builds all tables.
     */
    private SQLiteDatabase db() {
        return mDbHelper.getWritableDatabase();
    }

    /**
     * Closes the file; the next call opens it again.
     */
    public synchronized void close() {
        mDbHelper.close();
    }

    // ---- key-value settings

    private synchronized void putValue(String key, ContentValues cv) {
        // The key is added here, so callers only fill v; CONFLICT_REPLACE drops an existing row
        // with the same key before inserting, so a key that held an int can later hold text.
        cv.put("k", key);
        db().insertWithOnConflict(KV_TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void put(String key, int value) {
        ContentValues cv = new ContentValues();
        cv.put("v", value);
        putValue(key, cv);
    }

    public void put(String key, long value) {
        ContentValues cv = new ContentValues();
        cv.put("v", value);
        putValue(key, cv);
    }

    public void put(String key, boolean value) {
        // Booleans are stored as 1 or 0 and read back with getInt.
        put(key, value ? 1 : 0);
    }

    public void put(String key, String value) {
        ContentValues cv = new ContentValues();
        cv.put("v", value);
        putValue(key, cv);
    }

    public void put(String key, byte[] value) {
        ContentValues cv = new ContentValues();
        cv.put("v", value);
        putValue(key, cv);
    }

    /**
     * Stored as a JSON array text.
     */
    public void put(String key, String[] value) {
        // A null array removes the key, so getStringArray then returns null just as for a key
        // never written.
        if (value == null) {
            delete(key);
            return;
        }
        JSONArray array = new JSONArray();
        for (String s : value) {
            // Null elements are written as JSON null, which getStringArray turns back into null;
            // for example {"a", null} is stored as ["a",null].
            array.put(s == null ? org.json.JSONObject.NULL : s);
        }
        put(key, array.toString());
    }

    public synchronized void delete(String key) {
        // Deleting a key that does not exist affects no rows.
        db().delete(KV_TABLE, "k = ?", new String[]{key});
    }

    private synchronized Cursor query(String key) {
        // Returns an open cursor over at most one row; each caller reads it and closes it in a
        // finally block.
        return db().query(KV_TABLE, new String[]{"v"}, "k = ?", new String[]{key}, null, null, null);
    }

    public synchronized String getString(String key) {
        Cursor c = query(key);
        try {
            // A missing row and a stored NULL both give null; an integer value comes back as its
            // text, so 5 reads as "5".
            return c.moveToFirst() && !c.isNull(0) ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public int getInt(String key) {
        // A key that was never written reads as 0.
        return getInt(key, 0);
    }

    public synchronized int getInt(String key, int defValue) {
        Cursor c = query(key);
        try {
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : defValue;
        } finally {
            c.close();
        }
    }

    public synchronized byte[] getByteArray(String key) {
        Cursor c = query(key);
        try {
            // The type check makes keys holding an int or text return null rather than being
            // converted to bytes.
            return c.moveToFirst() && !c.isNull(0) && c.getType(0) == Cursor.FIELD_TYPE_BLOB ? c.getBlob(0) : null;
        } finally {
            c.close();
        }
    }

    public String[] getStringArray(String key) {
        // A missing key and text that is not a JSON array both give null; a key holding the int 5
        // reads as "5", which fails to parse and also gives null.
        String text = getString(key);
        if (text == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(text);
            String[] result = new String[array.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = array.isNull(i) ? null : array.getString(i);
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Whether item {@code id} of the given kind (1 = news) has been marked read. */
    public boolean queryIsRead(int kind, String id) {
        // The key joins kind and id, so kind 1 with id "abc" looks up "READ_1_abc"; any stored
        // value above 0 counts as read.
        return getInt("READ_" + kind + "_" + id, 0) > 0;
    }

    /** Marks item {@code id} of the given kind read at {@code timeSeconds}. */
    public void markItemRead(int kind, String id, int timeSeconds) {
        // Math.max keeps the stored value at least 1, so a time of 0 or below still passes the
        // greater-than-zero test in queryIsRead.
        put("READ_" + kind + "_" + id, Math.max(timeSeconds, 1));
    }

    public boolean isPrivateAgreementAgreed() {
        // Only an exact 1 counts; a missing key reads as 0 and so means not agreed.
        return getInt(PRIVATE_AGREEMENT_AGREED, 0) == 1;
    }

    public void setPrivateAgreementAgree(boolean agree) {
        put(PRIVATE_AGREEMENT_AGREED, agree ? 1 : 0);
    }

    // ---- push messages

    private static ContentValues values(PushManager.AllMessage m) {
        // Fills every column of the shared message layout; used for both inserts and full-row
        // updates in the two message tables.
        ContentValues cv = new ContentValues();
        cv.put("id", m.id);
        cv.put("phone", m.phone);
        cv.put("push_time", m.pushTime);
        cv.put("type_m", m.typeM);
        cv.put("is_read", m.isRead);
        cv.put("title", m.title);
        cv.put("des", m.des);
        cv.put("exp", m.exp);
        cv.put("type_son", m.typeSon);
        cv.put("res", m.res);
        cv.put("ct", m.ct);
        return cv;
    }

    private static PushManager.AllMessage allMessage(Cursor c) {
        PushManager.AllMessage m = new PushManager.AllMessage();
        // Columns are found by name, so the table's column order does not matter; a missing column
        // makes getColumnIndexOrThrow throw IllegalArgumentException.
        m.id = c.getInt(c.getColumnIndexOrThrow("id"));
        m.phone = c.getString(c.getColumnIndexOrThrow("phone"));
        m.pushTime = c.getLong(c.getColumnIndexOrThrow("push_time"));
        m.typeM = c.getInt(c.getColumnIndexOrThrow("type_m"));
        m.isRead = c.getInt(c.getColumnIndexOrThrow("is_read"));
        m.title = c.getString(c.getColumnIndexOrThrow("title"));
        m.des = c.getString(c.getColumnIndexOrThrow("des"));
        m.exp = c.getString(c.getColumnIndexOrThrow("exp"));
        m.typeSon = c.getInt(c.getColumnIndexOrThrow("type_son"));
        m.res = c.getString(c.getColumnIndexOrThrow("res"));
        m.ct = c.getString(c.getColumnIndexOrThrow("ct"));
        return m;
    }

    private synchronized List<PushManager.AllMessage> queryAll(String table, String where, String[] args, String limit) {
        List<PushManager.AllMessage> list = new ArrayList<>();
        // A null column list selects every column; the limit text becomes the SQL LIMIT clause,
        // and null means no limit.
        Cursor c = db().query(table, null, where, args, null, null, "push_time DESC", limit);
        try {
            // The cursor starts before the first row, so moveToNext visits every row; no match
            // gives an empty list.
            while (c.moveToNext()) {
                list.add(allMessage(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void insertPushAllMessage(PushManager.AllMessage msg) {
        db().insert(ALL_MESSAGE_TABLE, null, values(msg));
    }

    public List<PushManager.AllMessage> queryPushAllMessage() {
        return queryAll(ALL_MESSAGE_TABLE, null, null, null);
    }

    public synchronized void updatePushAllMessage(PushManager.AllMessage msg) {
        // Replaces every column of the rows matching id and type_m, including is_read, so msg must
        // carry all current values.
        db().update(ALL_MESSAGE_TABLE, values(msg), "id = ? AND type_m = ?", new String[]{String.valueOf(msg.id), String.valueOf(msg.typeM)});
    }

    /**
     * Marks the message read; typeM 0 matches every type.
     */
    public synchronized void updateReadPushAllMessage(int id, int typeM) {
        ContentValues cv = new ContentValues();
        cv.put("is_read", 1);
        // For example, id 7 with typeM 0 marks every row with id 7 read, whatever its type_m.
        if (typeM == 0) {
            db().update(ALL_MESSAGE_TABLE, cv, "id = ?", new String[]{String.valueOf(id)});
        } else {
            db().update(ALL_MESSAGE_TABLE, cv, "id = ? AND type_m = ?", new String[]{String.valueOf(id), String.valueOf(typeM)});
        }
    }

    /**
     * The unread messages of the given mobile number.
     */
    public List<PushManager.AllMessage> getUnreadMessage(String phone) {
        // A null phone is bound as the empty string because SQLite bind arguments cannot be null;
        // only rows with is_read exactly 0 count as unread.
        return queryAll(ALL_MESSAGE_TABLE, "is_read = 0 AND phone = ?", new String[]{phone == null ? "" : phone}, null);
    }

    public List<PushManager.AllMessage> queryPushAllMessageByPhone(String phone) {
        return queryAll(ALL_MESSAGE_TABLE, "phone = ?", new String[]{phone == null ? "" : phone}, null);
    }

    public synchronized void insertPushMessage(PushManager.AllMessage msg) {
        db().insert(MESSAGE_TABLE, null, values(msg));
    }

    /**
     * Messages of one type, newest first; limit 0 returns all from offset on.
     */
    public List<PushManager.AllMessage> queryPushMessages(int typeM, int offset, int limit) {
        // Offset 40 and limit 20 give "40,20", which skips 40 rows and takes 20; limit 0 with
        // offset 10 gives "10,9223372036854775807", because SQLite needs a LIMIT before it accepts
        // an offset; limit 0 with offset 0 gives null, meaning all rows; a negative limit acts
        // like 0.
        String l = limit > 0 ? offset + "," + limit : (offset > 0 ? offset + "," + Long.MAX_VALUE : null);
        return queryAll(MESSAGE_TABLE, "type_m = ?", new String[]{String.valueOf(typeM)}, l);
    }

    public synchronized void updatePushMessage(PushManager.AllMessage msg) {
        db().update(MESSAGE_TABLE, values(msg), "id = ? AND type_m = ?", new String[]{String.valueOf(msg.id), String.valueOf(msg.typeM)});
    }

    /**
     * Writes back only the read state of the message.
     */
    public synchronized void updatePushMessage2(PushManager.AllMessage msg) {
        ContentValues cv = new ContentValues();
        cv.put("is_read", msg.isRead);
        // Only is_read is written, so the row's other columns keep their stored values.
        db().update(MESSAGE_TABLE, cv, "id = ? AND type_m = ?", new String[]{String.valueOf(msg.id), String.valueOf(msg.typeM)});
    }

    private static ContentValues values(PushManager.TemplateMessage m) {
        ContentValues cv = new ContentValues();
        cv.put("id", m.id);
        cv.put("type", m.type);
        cv.put("type2", m.type2);
        cv.put("redirect", m.redirect);
        cv.put("url", m.url);
        cv.put("code", m.code);
        cv.put("push_time", m.pushTime);
        cv.put("name", m.name);
        cv.put("phone", m.phone);
        cv.put("message", m.message);
        cv.put("msg_type", m.msgType);
        cv.put("msg", m.msg);
        return cv;
    }

    public synchronized void insertPushTemplateMessage(PushManager.TemplateMessage msg) {
        db().insert(TEMPLATE_TABLE, null, values(msg));
    }

    public synchronized void updatePushTemplateMessage(PushManager.TemplateMessage msg) {
        // Template rows are matched by id together with type2, not by type.
        db().update(TEMPLATE_TABLE, values(msg), "id = ? AND type2 = ?", new String[]{String.valueOf(msg.id), String.valueOf(msg.type2)});
    }

    /**
     * Template messages of one message type (type2), newest first.
     */
    public List<PushManager.TemplateMessage> queryPushTemplateMessageByType(int type2) {
        return queryTemplates("type2 = ?", new String[]{String.valueOf(type2)});
    }

    public List<PushManager.TemplateMessage> queryPushTemplateMessageByTypeAndPhone(int type2, String phone) {
        // A null phone is bound as the empty string, matching only rows whose phone is empty.
        return queryTemplates("type2 = ? AND phone = ?", new String[]{String.valueOf(type2), phone == null ? "" : phone});
    }

    private synchronized List<PushManager.TemplateMessage> queryTemplates(String where, String[] args) {
        List<PushManager.TemplateMessage> list = new ArrayList<>();
        // Newest first by push_time and with no limit, so every matching row is loaded.
        Cursor c = db().query(TEMPLATE_TABLE, null, where, args, null, null, "push_time DESC");
        try {
            while (c.moveToNext()) {
                PushManager.TemplateMessage m = new PushManager.TemplateMessage();
                m.id = c.getInt(c.getColumnIndexOrThrow("id"));
                m.type = c.getInt(c.getColumnIndexOrThrow("type"));
                m.type2 = c.getInt(c.getColumnIndexOrThrow("type2"));
                m.redirect = c.getString(c.getColumnIndexOrThrow("redirect"));
                m.url = c.getString(c.getColumnIndexOrThrow("url"));
                m.code = c.getString(c.getColumnIndexOrThrow("code"));
                m.pushTime = c.getLong(c.getColumnIndexOrThrow("push_time"));
                m.name = c.getString(c.getColumnIndexOrThrow("name"));
                m.phone = c.getString(c.getColumnIndexOrThrow("phone"));
                m.message = c.getString(c.getColumnIndexOrThrow("message"));
                m.msgType = c.getInt(c.getColumnIndexOrThrow("msg_type"));
                m.msg = c.getString(c.getColumnIndexOrThrow("msg"));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void insertPushPublicMessage(PushManager.PublicMessage msg) {
        ContentValues cv = new ContentValues();
        cv.put("id", msg.id);
        cv.put("phone", msg.phone);
        cv.put("push_time", msg.pushTime);
        cv.put("type", msg.type);
        cv.put("code", msg.code);
        cv.put("name", msg.name);
        cv.put("param", msg.param);
        cv.put("message", msg.message);
        db().insert(PUBLIC_TABLE, null, cv);
    }

    public synchronized List<PushManager.PublicMessage> queryPushPublicMessage() {
        List<PushManager.PublicMessage> list = new ArrayList<>();
        Cursor c = db().query(PUBLIC_TABLE, null, null, null, null, null, "push_time DESC");
        try {
            while (c.moveToNext()) {
                PushManager.PublicMessage m = new PushManager.PublicMessage();
                m.id = c.getInt(c.getColumnIndexOrThrow("id"));
                m.phone = c.getString(c.getColumnIndexOrThrow("phone"));
                m.pushTime = c.getLong(c.getColumnIndexOrThrow("push_time"));
                // The stored int is narrowed to a byte, so values outside -128 to 127 wrap; for
                // example 200 reads back as -56.
                m.type = (byte) c.getInt(c.getColumnIndexOrThrow("type"));
                m.code = c.getString(c.getColumnIndexOrThrow("code"));
                m.name = c.getString(c.getColumnIndexOrThrow("name"));
                m.param = c.getString(c.getColumnIndexOrThrow("param"));
                m.message = c.getString(c.getColumnIndexOrThrow("message"));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    public synchronized void insertPushWarnMessage(PushManager.WarnMessage msg) {
        ContentValues cv = new ContentValues();
        cv.put("id", msg.id);
        cv.put("phone", msg.phone);
        cv.put("push_time", msg.pushTime);
        cv.put("code", msg.code);
        cv.put("name", msg.name);
        cv.put("message", msg.message);
        db().insert(WARN_TABLE, null, cv);
    }

    public List<PushManager.WarnMessage> queryPushWarnMessage() {
        return queryWarns(null, null);
    }

    public List<PushManager.WarnMessage> queryPushWarnMessageByPhone(String phone) {
        // A null phone is bound as the empty string, as in the other phone filters.
        return queryWarns("phone = ?", new String[]{phone == null ? "" : phone});
    }

    private synchronized List<PushManager.WarnMessage> queryWarns(String where, String[] args) {
        List<PushManager.WarnMessage> list = new ArrayList<>();
        // A null where clause with null arguments returns every row of the table.
        Cursor c = db().query(WARN_TABLE, null, where, args, null, null, "push_time DESC");
        try {
            while (c.moveToNext()) {
                PushManager.WarnMessage m = new PushManager.WarnMessage();
                m.id = c.getInt(c.getColumnIndexOrThrow("id"));
                m.phone = c.getString(c.getColumnIndexOrThrow("phone"));
                m.pushTime = c.getLong(c.getColumnIndexOrThrow("push_time"));
                m.code = c.getString(c.getColumnIndexOrThrow("code"));
                m.name = c.getString(c.getColumnIndexOrThrow("name"));
                m.message = c.getString(c.getColumnIndexOrThrow("message"));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }
}

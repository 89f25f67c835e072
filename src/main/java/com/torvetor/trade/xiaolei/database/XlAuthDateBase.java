/*
 * Keeps certificate-account records in one SQLite table behind a lazily created singleton bound to
 * the application context. Every data method opens the database, runs a single query, insert,
 * update or delete, and closes the database before returning, so callers need no cleanup. Readers
 * turn each row into an XlAuthAccount and Base64-decode the PIN column; writers encode it. Two
 * update methods fall back to insertData when no row matched, giving insert-or-update behaviour,
 * but they match on different keys: account type, account and mode in one, qsId and accountName in
 * the other.
 */
package com.torvetor.trade.xiaolei.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.TradeFlagHelper;
import com.apache.commons.codec.binary.Base64;
import com.torvetor.trade.xiaolei.XlSmHelper;
import com.torvetor.trade.xiaolei.bean.XlAuthAccount;
import com.torvetor.util.log.LogUtil;

import java.util.ArrayList;

/**
 * Column names are instance fields, so every SQL string below is built from them and a renamed
 * column needs only this one change.
 */
public class XlAuthDateBase extends SQLiteOpenHelper {
    public final String tableName = "xlauth_account";
    public final String idColumn = "_id";
    public final String qsIdColumn = "qs_id"; //企业ID
    public final String modeColumn = "mode"; //交易模式
    public final String accountColumn = "account"; //登录帐号
    public final String accountTypeColumn = "account_type"; //登录帐号类型
    public final String accountNameColumn = "account_name"; //证书帐号（必填）
    /**
     * Stored as Base64 of the PIN's bytes; the read methods decode it back to the plain string.
     */
    public final String accountPinColumn = "account_pin"; //PIN码（用于记住PIN码功能的密文）
    /**
     * Holds the result of XlSmHelper.shaPin; insertXlAuthData derives it from the PIN when the
     * account object carries none.
     */
    public final String shaAccountPinColumn = "sha_account_pin";//PIN码（用于验证PIN码正确与否的密文）
    /**
     * Read back as true only when the stored value is exactly 1.
     */
    public final String isDefaultPinColumn = "is_default_pin"; //是否使用默认PIN码（默认：0，否：0，是：1）
    public final String showDefaultPinDialogColumn = "key_is_show_default_pin_dialog"; //是否显示默认PIN码提示弹框（默认：0，提示：1）
    public final String showNoDefaultPinDialogColumn = "key_is_show_no_default_pin_dialog"; //是否显示必须设置默认PIN码弹框（默认：0，提示：1）
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile XlAuthDateBase s_Instance;

    /**
     * Creates the current schema directly; onUpgrade must add the same columns for older
     * databases.
     */
    private final String DATABASE_DICT_CREATE = "create table if not exists " + tableName +
            " (" +
            idColumn + " integer primary key autoincrement, " +
            qsIdColumn + " integer not null," +
            modeColumn + " integer not null," +
            accountColumn + " text not null," +
            accountTypeColumn + " text not null," +
            accountNameColumn + " text not null," +
            accountPinColumn + " text," +
            isDefaultPinColumn + " integer default 0," +
            showDefaultPinDialogColumn + " integer default 0," +
            showNoDefaultPinDialogColumn + " integer default 0," +
            shaAccountPinColumn + " text" +
            ");";


    private XlAuthDateBase(Context context) {
        // Version 5; raising it makes SQLiteOpenHelper call onUpgrade with the old number on next
        // open.
        super(context, "TORVETOR_XLAUTH", null, 5);

    }

    public static XlAuthDateBase getInstance() {
        if (s_Instance == null) {
            synchronized (XlAuthDateBase.class) {
                if (s_Instance == null) {
                    // The application context is used so the singleton does not hold on to a
                    // shorter-lived context.
                    s_Instance = new XlAuthDateBase(DzhApplication.getAppInstance().getApplicationContext());
                }
            }
        }
        return s_Instance;
    }

    public ArrayList<XlAuthAccount> getXlAuthData() {
        ArrayList<XlAuthAccount> accountInfos = new ArrayList<XlAuthAccount>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Reads every row and every column with no filter or ordering.
        Cursor cursor = db.query(tableName, null, null, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns are found by name, so this does not depend on their physical order in
                // the table.
                int qsId = cursor.getInt(cursor.getColumnIndex(qsIdColumn));
                int mode = cursor.getInt(cursor.getColumnIndex(modeColumn));
                String account = cursor.getString(cursor.getColumnIndex(accountColumn));
                String accountType = cursor.getString(cursor.getColumnIndex(accountTypeColumn));
                String accountName = cursor.getString(cursor.getColumnIndex(accountNameColumn));
                String accountPin = cursor.getString(cursor.getColumnIndex(accountPinColumn));
                String shaAccountPin = cursor.getString(cursor.getColumnIndex(shaAccountPinColumn));
                // A null or empty stored PIN is passed through unchanged; otherwise the bytes are
                // decoded with the platform default charset, matching getBytes() on write.
                if (!TextUtils.isEmpty(accountPin)) {
                    accountPin = new String(Base64.decodeBase64(accountPin));
                }
                boolean isDefaultPin = cursor.getInt(cursor.getColumnIndex(isDefaultPinColumn)) == 1;
                boolean isShowDefaultPinDialog = cursor.getInt(
                        cursor.getColumnIndex(showDefaultPinDialogColumn)) == 1;
                boolean isShowNoDefaultPinDialog = cursor.getInt(
                        cursor.getColumnIndex(showNoDefaultPinDialogColumn)) == 1;
                // The two empty strings fill constructor arguments that this table has no columns
                // for.
                XlAuthAccount accountInfo = new XlAuthAccount(qsId, mode, "", "", account,
                        accountType, accountName, accountPin, isDefaultPin);
                accountInfo.setShowDefaultPinDialog(isShowDefaultPinDialog);
                accountInfo.setShowNoDefaultPinDialog(isShowNoDefaultPinDialog);
                accountInfo.setShaPin(shaAccountPin);
                accountInfos.add(accountInfo);
            }
            cursor.close();
        }
        // With no rows the caller gets an empty list, never null.
        db.close();
        return accountInfos;
    }

    /**
     * 插入数据库
     *
     * @param info
     */
    public void insertXlAuthData(XlAuthAccount info) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(qsIdColumn, info.getQsId());
        values.put(modeColumn, info.getMode());
        values.put(accountColumn, info.getAccount());
        values.put(accountTypeColumn, info.getAccountType());
        values.put(accountNameColumn, info.getAccountName());
        // A null or empty PIN is written as "" rather than SQL NULL.
        values.put(accountPinColumn, TextUtils.isEmpty(info.getPin()) ? "" :
                Base64.encodeBase64String(info.getPin().getBytes()));
        values.put(isDefaultPinColumn, info.isDefaultPin() ? 1 : 0);
        // New rows always start with both dialog flags at 0, whatever the account object holds.
        values.put(showDefaultPinDialogColumn, 0);
        values.put(showNoDefaultPinDialogColumn, 0);
        // Precedence: a supplied shaPin is kept as is; otherwise a non-empty PIN is hashed; with
        // neither, "" is stored.
        String shaPin = "";
        if (TextUtils.isEmpty(info.getShaPin())) {
            if (!TextUtils.isEmpty(info.getPin())) {
                shaPin = XlSmHelper.shaPin(info.getPin());
            }
        } else {
            shaPin = info.getShaPin();
        }
        values.put(shaAccountPinColumn, shaPin);
        // The row id or failure result of insert is not checked.
        db.insert(tableName, null, values);
        values.clear();
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_DICT_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Adds the columns each old version lacks and then falls through to the shared add after
        // the switch. For example, oldVersion 2 adds is_default_pin and the two dialog columns,
        // then sha_account_pin; oldVersion 4 adds only sha_account_pin.
        switch (oldVersion) {
            case 1:
                db.execSQL("alter table " + tableName + " add column " + accountPinColumn + " text ");
                db.execSQL("alter table " + tableName + " add column " + isDefaultPinColumn
                        + " integer default 0 ");
                db.execSQL("alter table " + tableName + " add column " + showDefaultPinDialogColumn
                        + " integer default 0 ");
                db.execSQL("alter table " + tableName + " add column " + showNoDefaultPinDialogColumn
                        + " integer default 0 ");
                break;
            case 2:
                db.execSQL("alter table " + tableName + " add column " + isDefaultPinColumn
                        + " integer default 0 ");
                db.execSQL("alter table " + tableName + " add column " + showDefaultPinDialogColumn
                        + " integer default 0 ");
                db.execSQL("alter table " + tableName + " add column " + showNoDefaultPinDialogColumn
                        + " integer default 0 ");
                break;
            case 3:
                db.execSQL("alter table " + tableName + " add column " + showDefaultPinDialogColumn
                        + " integer default 0 ");
                db.execSQL("alter table " + tableName + " add column " + showNoDefaultPinDialogColumn
                        + " integer default 0 ");
                break;
            case 4:
                break;
            default:
                // Any other old version returns without touching the table.
                return;
        }
        // Reached from every version 1 to 4, since all of them lack this column.
        db.execSQL("alter table " + tableName + " add column " + shaAccountPinColumn
                + " text ");
    }

    /**
     * 更新 是否已经显示默认PIN码弹出框
     *
     * @param info
     */
    public void updateShowDefaultPinDialog(XlAuthAccount info) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(showDefaultPinDialogColumn, info.isShowDefaultPinDialog() ? 1 : 0);
        values.put(showNoDefaultPinDialogColumn, info.isShowNoDefaultPinDialog() ? 1 : 0);
        // Matches on account type, account and mode together.
        String where = accountTypeColumn + " = ? and " + accountColumn + " = ? and " + modeColumn + " = ?";
        int id = db.update(tableName, values, where,
                new String[]{info.getAccountType(), info.getAccount(), String.valueOf(info.getMode())});
        values.clear();
        db.close();
        // When nothing matched, a new row is inserted with an empty PIN; setPin also clears the
        // PIN on the caller's own object.
        if (id == 0) {
            info.setPin("");
            insertXlAuthData(info);
        }
    }

    /**
     * 更新 是否使用默认PIN码
     *
     * @param info
     */
    public boolean updateXlAuthDataDefaultPin(XlAuthAccount info) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(isDefaultPinColumn, info.isDefaultPin() ? 1 : 0);
        int id;
        // 8657只按账号匹配，不区分账户类型
        if (TradeFlagHelper.isHuaan8657()) {
            String where = accountColumn + " = ?";
            id = db.update(tableName, values, where, new String[]{info.getAccount()});
        } else {
            // Mode is not part of this filter, so the flag changes for the account in every
            // trading mode.
            String where = accountTypeColumn + " = ? and " + accountColumn + " = ?";
            id = db.update(tableName, values, where, new String[]{info.getAccountType(), info.getAccount()});
        }
        values.clear();
        db.close();
        LogUtil.logWSsl("默认PIN码设置变化，设置( " + info.getAccount() + ") " + info.isDefaultPin() + "："
                + (id > 0 ? "成功" : "失败")); // 打印设置开关日志
        // True when at least one row was changed.
        return id > 0;
    }

    /**
     * 更新 用于记住PIN码功能的PIN码
     *
     * @param info
     */
    public void updateXlAuthDataRememberPin(XlAuthAccount info) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // getPin must not be null here; an empty PIN gives empty Base64 text.
        values.put(accountPinColumn, Base64.encodeBase64String(info.getPin().getBytes()));
        values.put(isDefaultPinColumn, info.isDefaultPin() ? 1 : 0);
        // Keyed on qsId and accountName, unlike the account/type/mode key used by
        // updateShowDefaultPinDialog.
        String where = qsIdColumn + " = ? and " + accountNameColumn + " = ?";
        int id = db.update(tableName, values, where,
                new String[]{String.valueOf(info.getQsId()), info.getAccountName()});
        values.clear();
        db.close();
        // No matching row falls back to a full insert, which also computes the hashed PIN.
        if (id == 0) {
            insertXlAuthData(info);
        }
    }

    /**
     * 更新shaPin码
     *
     * @param info
     */
    public void updateXlAuthDataShaPin(XlAuthAccount info, String shaPin) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The argument is hashed here, so callers pass the plain PIN; with no matching row nothing
        // is written and there is no insert fallback.
        values.put(shaAccountPinColumn, XlSmHelper.shaPin(shaPin));
        String where = qsIdColumn + " = ? and " + accountNameColumn + " = ?";
        db.update(tableName, values, where,
                new String[]{String.valueOf(info.getQsId()), info.getAccountName()});
        values.clear();
        db.close();
    }

    /**
     * 删除某交易模式下的全部证书帐号记录
     *
     * @param mode 交易模式
     */
    public void deleteXlAuthData(int mode) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row stored under that mode.
        db.delete(tableName, modeColumn + " = ?", new String[]{String.valueOf(mode)});
        db.close();
    }

    /**
     * 查询
     *
     * @param mode
     * @param account
     * @param accountType
     * @return
     */
    public XlAuthAccount getXlAuthData(int mode, String account, String accountType) {
        // Stays null when no row matches.
        XlAuthAccount result = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String[] columns = null;
        String selection = modeColumn + " = ? and " + accountColumn + " = ? and " + accountTypeColumn + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(mode), account, accountType};
        Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            // If several rows match, the last one read wins.
            while (cursor.moveToNext()) {
                int qsId = cursor.getInt(cursor.getColumnIndex(qsIdColumn));
                String accountName = cursor.getString(cursor.getColumnIndex(accountNameColumn));
                String accountPin = cursor.getString(cursor.getColumnIndex(accountPinColumn));
                String shaAccountPin = cursor.getString(cursor.getColumnIndex(shaAccountPinColumn));
                if (!TextUtils.isEmpty(accountPin)) {
                    accountPin = new String(Base64.decodeBase64(accountPin));
                }
                boolean isDefaultPin = cursor.getInt(cursor.getColumnIndex(isDefaultPinColumn)) == 1;
                boolean isShowDefaultPinDialog = cursor.getInt(
                        cursor.getColumnIndex(showDefaultPinDialogColumn)) == 1;
                boolean isShowNoDefaultPinDialog = cursor.getInt(
                        cursor.getColumnIndex(showNoDefaultPinDialogColumn)) == 1;
                // Mode, account and type come from the arguments rather than the cursor, since the
                // query already matched on them.
                XlAuthAccount info = new XlAuthAccount(qsId, mode, "", "", account, accountType,
                        accountName, accountPin, isDefaultPin);
                info.setShowDefaultPinDialog(isShowDefaultPinDialog);
                info.setShowNoDefaultPinDialog(isShowNoDefaultPinDialog);
                info.setShaPin(shaAccountPin);
                result = info;
            }
            cursor.close();
        }
        db.close();
        return result;
    }
}

/*
 * Stores the user's watch-list stocks in a local SQLite database and, when the build supports
 * self-defined groups, the groups as well, all through one shared instance. Every public operation
 * is synchronized on that instance and gets its database through the null-returning helper
 * wrappers; most close the database again before returning, so the next call reopens it. Stock
 * rows are matched by code, often together with self_type, and group rows by a server group id,
 * whose member codes are kept as one comma-joined string. Rows are turned back into objects by
 * column position, so those reads depend on the column order in the create statements.
 */
package com.android.dazhihui.storage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroup;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 自选股数据库
 */
public class SelfstockDataBase {
	
	private static final String DATABASE_NAME = "SELFSTOCK";
	/**
	 * Version 2 takes effect only when self groups are supported; otherwise the helper opens at
	 * version 1 and the group table is never created.
	 */
	private static final int DATABASE_VERSION = 2;
	
	private Context mContext;
	private DatabaseHelper mDbHelper;
	/**
	 * Created lazily by getInstance with the application context, so it holds no activity
	 * reference.
	 */
	private static SelfstockDataBase _instance;

	private SelfstockDataBase(Context ctx) {
		this.mContext = ctx;
		this.mDbHelper = new DatabaseHelper(mContext);
	}
	
	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from each building a helper.
	 */
	public static SelfstockDataBase getInstance() {
		if (_instance == null) {
			synchronized (SelfstockDataBase.class) {
				if (_instance == null) {
					_instance = new SelfstockDataBase(DzhApplication.getAppInstance()
							.getApplicationContext());
				}
			}
		}
		return _instance;
	}

	public static final String SELF_STOCK_TABLE = "self_stock";
	public static final String GROUP_TABLE = "self_group";

	
	// self_stock table columns
	public static final String SELF_STOCK_ID = "self_stock_id";
	public static final String STOCK_NAME = "name";
	public static final String STOCK_CODE = "code";
	public static final String STOCK_TYPE = "type";
	public static final String DEC_LEN = "decf_len";
	public static final String CLOSE_PRICE = "close_price";
	public static final String LATEST_PRICE = "latest_price";
	public static final String LOAN = "loan";
	public static final String BULLETIN = "bulletin";
	public static final String SELF_TYPE = "self_type";
	public static final String TRADE_VOLUMN = "trade_volumn";
	public static final String TRADE_NUMBERS = "trade_numbers";
	public static final String PING_TOP = "ping_top";
	
	//self_group
	public static final String GROUP_PRIMARY_ID = "self_group_primary_id";
	public static final String GROUP_ORDER = "self_group_order";
	public static final String GROUP_ID = "self_group_id";
	public static final String GROUP_NAME = "self_group_name";
	public static final String GROUP_VER = "self_group_ver";
	public static final String GROUP_CODES = "self_group_codes";
	public static final String GROUP_TYPE = "self_group_type";
    public static final String GROUP_USERNAME = "self_group_username";

	// self_stock table create statement
	private static final String CREATE_SELF_STOCK_TABLE = "create table IF NOT EXISTS "
			+ SELF_STOCK_TABLE + "(" + SELF_STOCK_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + STOCK_NAME
			+ " TEXT," + STOCK_CODE + " TEXT NOT NULL," + STOCK_TYPE
			+ " INTEGER," + DEC_LEN + " INTEGER," + CLOSE_PRICE + " INTEGER,"
			+ LATEST_PRICE + " INTEGER," + LOAN + " INTEGER,"+ BULLETIN + " INTEGER,"+ SELF_TYPE + " INTEGER,"
	        + TRADE_VOLUMN + " INTEGER," + TRADE_NUMBERS + " INTEGER," + PING_TOP + " INTEGER" + ")";
	
	
	/**
	 * Each group row keeps a server group id and version beside a local autoincrement key, and its
	 * member codes sit in one text column.
	 */
	private static final String CREATE_SELF_STOCK_GROUP = "create table IF NOT EXISTS "
				+ GROUP_TABLE + "(" 
			    +GROUP_PRIMARY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "//自增
			    +GROUP_ORDER+" INTEGER,"
			    +GROUP_ID+" LONG,"
			    +GROUP_NAME+" TEXT,"
			    +GROUP_VER+" LONG,"
			    +GROUP_CODES+" TEXT,"
			    +GROUP_TYPE+" INTEGER,"
			    +GROUP_USERNAME+" TEXT)";
	
	
	/**
	 * The schema version is fixed at construction. A fresh install creates the stock table, plus
	 * the group table with group support; an upgrade from 1 to 2 only adds the group table and
	 * leaves existing stock rows intact.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DzhConstCustom.isSupportSelfGroup() ? DATABASE_VERSION : 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_SELF_STOCK_TABLE);
			if(DzhConstCustom.isSupportSelfGroup()) {
				db.execSQL(CREATE_SELF_STOCK_GROUP);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only the 1 to 2 step is handled, and the create statement uses IF NOT EXISTS, so it
			// does nothing if the group table is already there.
			if (newVersion == 2 && oldVersion == 1) {
				if(DzhConstCustom.isSupportSelfGroup()) {
					db.execSQL(CREATE_SELF_STOCK_GROUP);
				}
			}
		}
	}
	
	/**
	 * Any failure to open is swallowed and reported as null, so every caller must null-check.
	 * SQLiteOpenHelper caches the open database, so repeated calls reuse it until it is closed.
	 */
	public synchronized SQLiteDatabase getReadableDatabase(){
		try {
			return mDbHelper.getReadableDatabase();
		} catch (Exception e) {}
		return null;
	}
	
	public synchronized SQLiteDatabase getWritableDatabase() {
		try {
			return mDbHelper.getWritableDatabase();
		} catch (Exception e) {}
		return null;
	}
	
	/**
	 * 更新组名
	 * @param groupId
	 * @param name
	 */
	public synchronized void updateGroupName(long groupId, String name){
		SQLiteDatabase database = getWritableDatabase();
		if(database != null){
			try {
				database.beginTransaction();
				
				// Matches on the server group id, not the autoincrement key; if no row has this
				// id, nothing changes and no row is inserted.
				String where = GROUP_ID + " = ?";
				String[] whereArgs = {String.valueOf(groupId)};
				ContentValues values = new ContentValues();
				values.put(GROUP_NAME, name);
				database.update(GROUP_TABLE, values, where, whereArgs);
				
				// The change commits only if this line is reached; an exception skips it, so
				// endTransaction rolls the update back.
				database.setTransactionSuccessful();
			} catch (Exception e) {
				
			} finally{
				try {
					database.endTransaction();
					// Closing here means the next call reopens the database through the helper.
					database.close();
				} catch (Exception e2) {
				 } 
			}
		}
	}
	
	/**
	 * 更新分组以及分组中的代码
	 * @param list
	 */
	public synchronized void updateGroups(List<SelfGroup.Group> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// Each group goes through updateGroup, which opens, commits and closes its own
		// transaction, so a failure on one group does not undo the others.
		for (SelfGroup.Group group : list) {
			updateGroup(group);
		}
	}
	
	/**
	 * Overwrites every group column except the primary key with the values from group2CV, codes
	 * and user name included, on rows whose group id matches. A group with no stored row is not
	 * added.
	 */
	public synchronized void updateGroup(SelfGroup.Group group){
		if (group == null){
			return;
		}
		SQLiteDatabase database = getWritableDatabase();
		if (database != null) {
			try {
				database.beginTransaction();
				String where = GROUP_ID + " = ?";
				String[] whereArgs = {String.valueOf(group.getGroupId())};
				ContentValues groupContentValues = group2CV(group);
				database.update(GROUP_TABLE, groupContentValues, where, whereArgs);
				database.setTransactionSuccessful();
				
			} catch (Exception e) {
				
			} finally {
				try {
					database.endTransaction();
					database.close();
				} catch (Exception e2) {
			    } 
			}
		}
	}
	
	/**
	 * 批量插入自选股分组
	 * @param list
	 */
	public synchronized void insertSelfGroup(List<SelfGroup.Group> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// Groups are inserted one by one, each in its own transaction. Nothing checks for
		// duplicate group ids, so passing groups that are already stored adds second rows.
		for (SelfGroup.Group group : list) {
			insertSelfGroup(group);
		}
	}

	/**
	 * 单条插入自选股分组
	 * @param group
	 */
	public synchronized void insertSelfGroup(SelfGroup.Group group) {
		if (group == null){
			return;
		}
		SQLiteDatabase database = getWritableDatabase();
		if (database != null) {
			try {
				database.beginTransaction();
				ContentValues groupContentValues = group2CV(group);
				// The primary key is absent from the values, so SQLite assigns the next
				// autoincrement id.
				database.insert(GROUP_TABLE, null, groupContentValues);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				
			} finally {
				database.endTransaction();
				database.close();
			}
		}
	}
	
	/**
	 * 删除自选股分组
	 * @param groupId
	 */
	public synchronized void deleteGroup(long groupId){
		SQLiteDatabase database = getWritableDatabase();
		if (database != null) {
			try {
				String where = GROUP_ID + " = ?";
				String[] whereArgs = { String.valueOf(groupId) };
				// Runs without a transaction; the single delete statement is atomic on its own.
				database.delete(GROUP_TABLE, where, whereArgs);
			} catch (Exception e) {
				
			} finally {
				database.close();
			}
		}
	}
	
	/**
	 * 删除所有的自选股分组
	 */
	public synchronized void deleteAllGroups(){
		SQLiteDatabase database = getWritableDatabase();
		if (database != null) {
			// A null where clause removes every row in the group table.
			database.delete(GROUP_TABLE, null, null);
		}
	}
	
	/**
	 * 查询自选股分组
	 * @return
	 */
	public synchronized List<SelfGroup.Group> querySelfGroup(){
		SQLiteDatabase database = getReadableDatabase();
		if (database != null) {
			// Rows come back ascending by the group order column. The result is an empty list when
			// the table has no rows, and null only when the database could not be opened.
			String orderBy = GROUP_ORDER + " asc";
			Cursor cursor = database.query(GROUP_TABLE, null, null, null, null, null, orderBy);
    		if(cursor != null){
				boolean next = cursor.moveToFirst();
    			List<SelfGroup.Group> list = new ArrayList<SelfGroup.Group>();
    			while (next) {
        			list.add(cursor2Group(cursor));
    				next = cursor.moveToNext();
    			}
    			cursor.close();
    			return list;
    		}
		}
		return null;
	}

    /**
     * 查询指定用户名的自选股分组
     * @param username
     * @return
     */
    public synchronized List<SelfGroup.Group> querySelfGroupByName(String username){
        SQLiteDatabase database = getReadableDatabase();
        if (database != null) {
            String where = GROUP_USERNAME + " = ?";
            String[] whereArgs = { username };
            // There is no ORDER BY here, so row order is whatever SQLite returns. As in
            // querySelfGroup, no matches give an empty list and an unavailable database gives
            // null.
            Cursor cursor = database.query(GROUP_TABLE, null, where, whereArgs, null, null, null);
            if(cursor != null){
                boolean next = cursor.moveToFirst();
                List<SelfGroup.Group> list = new ArrayList<SelfGroup.Group>();
                while (next) {
                    list.add(cursor2Group(cursor));
                    next = cursor.moveToNext();
                }
                cursor.close();
                return list;
            }
        }
        return null;
    }

	/**
	 * 插入自选股
	 * @param data
	 * @return
	 */
	public synchronized boolean insertSelfStock(Vector<SelfStock> data) {
		// data must not be null; an empty vector returns false without touching the database.
		if (data.size() <= 0)
			return false;
		boolean isDataChanged = false;
		SQLiteDatabase database = getWritableDatabase();
		if (database != null) {
			try {
				database.beginTransaction();
					// Set before the loop and cleared on any exception, so true means the
					// transaction reached setTransactionSuccessful.
					isDataChanged = true;
					// Walks the vector from the end, so the last element gets the lowest new id.
					// Example on an empty table: [A, B, C] inserts C, B, A as ids 1, 2, 3. If
					// querySelfStock then reads ids 1 to 3 in that order, its prepending rebuilds
					// [A, B, C].
					for (int i = data.size() - 1; i >= 0; i--) {
						SelfStock stock = data.get(i);
						ContentValues values = new ContentValues();
						values.put(STOCK_NAME, stock.getName());
						values.put(STOCK_CODE, stock.getCode());
						values.put(STOCK_TYPE, stock.getType());
						values.put(DEC_LEN, stock.getDecLen());
						values.put(CLOSE_PRICE, stock.getClosePrice());
						values.put(LATEST_PRICE, stock.getLatestPrice());
						values.put(LOAN, stock.isLoan());
						// Bulletin is reset to 0 on every write and is never taken from the stock
						// object.
						values.put(BULLETIN, 0);
						values.put(SELF_TYPE, stock.getSelfType());
						values.put(TRADE_VOLUMN, stock.getTradeVolumn());
						values.put(TRADE_NUMBERS, stock.getTradeNumbers());
						values.put(PING_TOP, stock.getPingTop());
						// insert reports a rejected row as -1 instead of throwing, so such a row
						// does not clear isDataChanged.
						database.insert(SELF_STOCK_TABLE, null, values);
					}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				isDataChanged = false;
			} finally {
				database.endTransaction();
				database.close();
			}
		}
		return isDataChanged;
	}
	
	/**
	 * 插入自选股单条数据
	 * @param selfStock
	 * @return
	 */
	public synchronized long insertSelfStock(SelfStock selfStock) {
		// Stays -1 when the database cannot be opened or an exception occurs. Otherwise it holds
		// the new row id, or -1 if insert itself fails.
		long result = -1;
		SQLiteDatabase database = getWritableDatabase();
		if (database != null) {
			try {
				ContentValues values = new ContentValues();
				values.put(STOCK_NAME, selfStock.getName());
				values.put(STOCK_CODE, selfStock.getCode());
				values.put(STOCK_TYPE, selfStock.getType());
				values.put(DEC_LEN, selfStock.getDecLen());
				values.put(CLOSE_PRICE, selfStock.getClosePrice());
				values.put(LATEST_PRICE, selfStock.getLatestPrice());
				values.put(LOAN, selfStock.isLoan());
				values.put(BULLETIN, 0);
				values.put(SELF_TYPE, selfStock.getSelfType());
				values.put(TRADE_VOLUMN, selfStock.getTradeVolumn());
				values.put(TRADE_NUMBERS, selfStock.getTradeNumbers());
				values.put(PING_TOP, selfStock.getPingTop());
				result = database.insert(SELF_STOCK_TABLE, null, values);
			} catch (Exception e) {
				
			} finally {
				database.close();
			}
		}
		return result;
	}

	/**
	 * 更新自选股
	 * @param selfStock
	 * @return
	 */
	public synchronized int updateSelfStock(SelfStock selfStock){
		int result = 0;
		SQLiteDatabase database = getWritableDatabase();
		if (database != null) {
			try {
				// Code and self_type together pick the row, so the same code in another group is
				// left alone; neither of these two columns is rewritten.
				String where = STOCK_CODE + " = ? and " + SELF_TYPE + " = ?";
				String[] whereArgs = { selfStock.getCode(), String.valueOf(selfStock.getSelfType()) };
				ContentValues values = new ContentValues();
				values.put(STOCK_NAME, selfStock.getName());
				values.put(STOCK_TYPE, selfStock.getType());
				values.put(DEC_LEN, selfStock.getDecLen());
				values.put(CLOSE_PRICE, selfStock.getClosePrice());
				values.put(LATEST_PRICE, selfStock.getLatestPrice());
				values.put(LOAN, selfStock.isLoan());
				values.put(BULLETIN, 0);
				values.put(TRADE_VOLUMN, selfStock.getTradeVolumn());
				values.put(TRADE_NUMBERS, selfStock.getTradeNumbers());
				values.put(PING_TOP, selfStock.getPingTop());
			    // The result is the number of rows changed: 0 when nothing matches or anything
			    // fails.
			    result = database.update(SELF_STOCK_TABLE, values, where, whereArgs);
			} catch (Exception e) {
				
			} finally {
				database.close();
			}
		}
		return result;
	}
	
	/**
	 *更新自选股列表
	 * @param list_dp
	 * @param indexstocks
	 */
	public synchronized void updateSelfStock(Vector<SelfStock> list_dp, Vector<SelfStock> indexstocks){
		// Both vectors must be non-null; the method returns early only when both are empty.
		if (list_dp.size() <= 0 && indexstocks.size() <= 0)
			return;
		SQLiteDatabase database = getWritableDatabase();
		if (database != null) {
			try {
				database.beginTransaction();
				for (int i = 0; i < list_dp.size(); i++) {
					SelfStock stock = list_dp.get(i);
					// Unlike the single-stock update, this matches on code alone, so every row
					// with that code is updated whatever its self_type.
					String where = STOCK_CODE + " = ?";
					String[] whereArgs = { stock.getCode() };
					ContentValues values = new ContentValues();
					values.put(STOCK_NAME, stock.getName());
					values.put(STOCK_TYPE, stock.getType());
					values.put(DEC_LEN, stock.getDecLen());
					values.put(CLOSE_PRICE, stock.getClosePrice());
					values.put(LATEST_PRICE, stock.getLatestPrice());
					values.put(LOAN, stock.isLoan());
					values.put(BULLETIN, 0);
					values.put(TRADE_VOLUMN, stock.getTradeVolumn());
					values.put(TRADE_NUMBERS, stock.getTradeNumbers());
					values.put(PING_TOP, stock.getPingTop());
					database.update(SELF_STOCK_TABLE, values, where, whereArgs);
				}
				// Index stocks get the same column updates inside the same transaction as list_dp,
				// so either every update commits or none do.
				for (int i = 0; i < indexstocks.size(); i++) {
					SelfStock stock = indexstocks.get(i);
					String where = STOCK_CODE + " = ?";
					String[] whereArgs = { stock.getCode() };
					ContentValues values = new ContentValues();
					values.put(STOCK_NAME, stock.getName());
					values.put(STOCK_TYPE, stock.getType());
					values.put(DEC_LEN, stock.getDecLen());
					values.put(CLOSE_PRICE, stock.getClosePrice());
					values.put(LATEST_PRICE, stock.getLatestPrice());
					values.put(LOAN, stock.isLoan());
					values.put(BULLETIN, 0);
					values.put(TRADE_VOLUMN, stock.getTradeVolumn());
					values.put(TRADE_NUMBERS, stock.getTradeNumbers());
					values.put(PING_TOP, stock.getPingTop());
					database.update(SELF_STOCK_TABLE, values, where, whereArgs);
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				
			} finally {
				try {
					database.endTransaction();
					database.close();
				} catch (Exception e2) {
				 } 
			}
		}
	}
	
	/**
	 * 删除某条自选股
	 * @param code
	 * @param selfType
	 */
	public synchronized void deleteSelfStock(String code, String selfType){
		// Returns without deleting when either argument is null or empty.
		if (TextUtils.isEmpty(selfType) || TextUtils.isEmpty(code))
			return;
		SQLiteDatabase database = getWritableDatabase();
		if (database != null) {
			try {
				String where = STOCK_CODE + " = ? and " + SELF_TYPE + " = ?"; 
				String[] whereArgs = { code, selfType };
				database.delete(SELF_STOCK_TABLE, where, whereArgs);
			} catch (Exception e) {
				
			} finally {
				database.close();
			}
		}
	}
	
	/**
	 * 删除自选股某一分组
	 * @param selfType
	 */
	public synchronized void deleteSelfStockBySelfType(String selfType){
		// A null or empty selfType is ignored; otherwise every stock row with that self_type is
		// removed.
		if(TextUtils.isEmpty(selfType)){
			return;
		}
		SQLiteDatabase database = getWritableDatabase();
		if (database != null) {
			try {
				String where = SELF_TYPE + " = ?";
				String[] whereArgs = { selfType };
				database.delete(SELF_STOCK_TABLE, where, whereArgs);
			} catch (Exception e) {
				
			} finally {
				database.close();
			}
		}
	}
	
	/**
	 * 查询自选股
	 * @param selfType
	 * @return
	 */
	public synchronized Vector<SelfStock> querySelfStock(String selfType) {
		SQLiteDatabase database = getReadableDatabase();
		
		// Group "0" is sorted by ping_top ascending in SQL; every other group is queried with no
		// ORDER BY.
		boolean isPingTopGroup = String.valueOf(0).equals(selfType);
		String orderBy = isPingTopGroup ? PING_TOP + " ASC" : null;
		
		Cursor cursor = null;
		Vector<SelfStock> stocks = new Vector<SelfStock>();
		if (database != null) {
			try {
				cursor = database.query(SELF_STOCK_TABLE, null, SELF_TYPE
						+ " = ?", new String[] { selfType }, null, null, orderBy, null);
				if (cursor != null) {
					boolean next = cursor.moveToFirst();
					while (next) {
						// Columns are read by index in create-statement order: index 0, the row
						// id, is skipped, and loan (7) and ping_top (12) become booleans through
						// != 0. Adding or reordering columns in CREATE_SELF_STOCK_TABLE would
						// shift every index here.
						SelfStock stock = new SelfStock(cursor.getString(1),
								cursor.getString(2), cursor.getInt(3),
								cursor.getInt(4), cursor.getInt(5),
								cursor.getInt(6), cursor.getInt(7) != 0,
								cursor.getInt(8), cursor.getInt(9),
								cursor.getInt(10), cursor.getInt(11),
								cursor.getInt(12) != 0);
						// Prepending reverses the cursor order: for group "0", ping_top values
						// read as 1, 2, 3 end up as 3, 2, 1, so the vector is in descending
						// ping_top order.
						stocks.add(0, stock);
						next = cursor.moveToNext();
					}
					cursor.close();
				}
			} catch (Exception e) {
				
			} finally {
				if(cursor != null){
					cursor.close();
				}
				database.close();
			}
		}
		// Never null: an unavailable database yields an empty vector, and a failure partway
		// through returns the rows read so far.
		return stocks;
	}
	
	
	/**
	 * cursor到自选股分组转换
	 * @param cursor
	 * @return
	 */
	private SelfGroup.Group cursor2Group(Cursor cursor){
		SelfGroup.Group group = new SelfGroup.Group();
		// Index 0, the primary key, is skipped; index 2 holds the server group id that the update
		// and delete methods match on.
		group.setOrder(cursor.getInt(1));
		group.setGroupId(cursor.getLong(2));
		group.setGroupName(cursor.getString(3));
		group.setGroupVer(cursor.getLong(4));
		String codesStr = cursor.getString(5);
		// A null or empty codes column leaves the group's code list untouched. Otherwise the
		// string is split on commas; for example "600000,000001" gives two entries.
		if(!TextUtils.isEmpty(codesStr)){
			String codes[] = codesStr.split(",");
			group.setCodes(new ArrayList<String>());
			for(String c : codes){
				group.getCodes().add(c);
			}
		}
		group.setType(cursor.getInt(6));
        group.setUserName(cursor.getString(7));
		return group;
	}
	/**
	 * 自选股分组转换ContentValues
	 * @param group
	 * @return
	 */
	private ContentValues group2CV(SelfGroup.Group group){
		ContentValues values = new ContentValues();
		values.put(GROUP_ORDER, group.getOrder());
		values.put(GROUP_ID, group.getGroupId());
		values.put(GROUP_NAME, group.getGroupName());
		values.put(GROUP_VER, group.getGroupVer());
		values.put(GROUP_TYPE, group.getType());
		// Every insert and every updateGroup call stores the group's user name, replacing any earlier
		// value.
		values.put(GROUP_USERNAME, group.getUserName());
		// Missing codes are stored as an empty string instead of NULL, and cursor2Group skips both
		// alike.
		if(!TextUtils.isEmpty(group.code2String())) {
			values.put(GROUP_CODES, group.code2String());
		}else {
			values.put(GROUP_CODES, "");
		}
		return values;
	}

}

/*
 * Wraps four private SharedPreferences files behind one process-wide instance and gives typed
 * reads and writes for general, function, custom and trade settings. Most accessors lock the
 * SharedPreferences object they touch, so calls on the same file run one at a time while different
 * files stay independent. Writes use commit(), which persists synchronously before returning.
 * Lists are stored as JSON through Gson and maps through org.json, and the list and map getters
 * fall back to an empty collection when an entry is absent or will not parse.
 */
package com.android.dazhihui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.dazhihui.ui.model.stock.FunctionItemInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 配置文件的工具类
 */
public class SharedPreferencesUtil {
	/**
	 * volatile is required by the double-checked locking in getInstance, so another thread never
	 * sees a partly constructed instance.
	 */
	private static volatile SharedPreferencesUtil instance;

	private SharedPreferences function_settings;
	private SharedPreferences settings;
	private SharedPreferences custom_settings;
	private SharedPreferences trade_settings;

	private SharedPreferencesUtil(Context context) {
		settings = context.getSharedPreferences("YYZ_PLUS", Context.MODE_PRIVATE);
		function_settings = context.getSharedPreferences("FUNCTION_SETTINGS", Context.MODE_PRIVATE);
		custom_settings = context.getSharedPreferences("CUSTOM_SETTINGS", Context.MODE_PRIVATE);
		trade_settings = context.getSharedPreferences("TRADE_SETTINGS", Context.MODE_PRIVATE);
	}

	/**
	 * Only the first call's context is used; later calls ignore it. Taking the application context
	 * keeps the singleton from holding on to an Activity.
	 */
	public static SharedPreferencesUtil getInstance(Context context) {
		if (instance == null) {
			synchronized (SharedPreferencesUtil.class) {
				if (instance == null) {
					instance = new SharedPreferencesUtil(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Clears only the general settings file and keeps USER_SELF_DATE: the list is read before
	 * clear() and written back after it, so swapping these steps would lose it. If the key was
	 * missing, it comes back as "[]", because getList returns an empty list.
	 */
	public void clearAll() {
		synchronized (settings) {
			List<FunctionItemInfo> userSelfDate = getList("USER_SELF_DATE", FunctionItemInfo.class);
			settings.edit().clear().commit();
			saveArrayList("USER_SELF_DATE", userSelfDate);
		}
	}

	public boolean contains(String key) {
		return settings.contains(key);
	}

	public boolean getBoolean(String key, boolean defValue) {
		synchronized (settings) {
			return settings.getBoolean(key, defValue);
		}
	}

	public boolean getBoolean(String key) {
		synchronized (settings) {
			return settings.getBoolean(key, false);
		}
	}

	public boolean getBoolean2(String key, boolean defValue) {
		synchronized (function_settings) {
			return function_settings.getBoolean(key, defValue);
		}
	}

	/**
	 * Doubles are kept as strings, for example through saveString. "3.5" gives 3.5, while "abc" or
	 * a missing key gives null.
	 */
	public Double getDouble(String key) {
		synchronized (settings) {
			String ret = settings.getString(key, null);
			if (ret != null) {
				try {
					return Double.parseDouble(ret);
				} catch (Exception e) {
					return null;
				}
			}
			return null;
		}
	}

	public String getErrorInfo() {
		synchronized (custom_settings) {
			return custom_settings.getString("ERROR_INFO", null);
		}
	}

	/**
	 * Boolean.parseBoolean never throws and gives false for null or any text but "true" (case
	 * ignored), so a missing key yields false, not null.
	 */
	public Boolean getOptBoolean(String key) {
		synchronized (settings) {
			String ret = settings.getString(key, null);
			Boolean retB = null;
			try {
				retB = Boolean.parseBoolean(ret);
			} catch (Exception e) {
			}
			return retB;
		}
	}

	/**
	 * Double.parseDouble(null) throws NullPointerException, which is caught here, so a missing key
	 * and unparsable text both yield null.
	 */
	public Double getOptDouble(String key) {
		synchronized (settings) {
			String ret = settings.getString(key, null);
			Double retD = null;
			try {
				retD = Double.parseDouble(ret);
			} catch (Exception e) {
			}
			return retD;
		}
	}

	public String getString(String key, String defValue) {
		synchronized (settings) {
			return settings.getString(key, defValue);
		}
	}

	/**
	 * A missing key yields "" rather than null.
	 */
	public String getString(String key) {
		synchronized (settings) {
			return settings.getString(key, "");
		}
	}

	public String getString2(String key) {
		synchronized (custom_settings) {
			return custom_settings.getString(key, "");
		}
	}

	public boolean getTradeBoolean(String key, boolean defValue) {
		synchronized (trade_settings) {
			return trade_settings.getBoolean(key, defValue);
		}
	}

	public String getTradeString(String key, String defValue) {
		synchronized (trade_settings) {
			return trade_settings.getString(key, defValue);
		}
	}

	public void removeByKey(String key) {
		settings.edit().remove(key).commit();
	}

	public void saveBoolean(final String key, final boolean value) {
		synchronized (settings) {
			settings.edit().putBoolean(key, value).commit();
		}
	}

	public void saveBoolean2(String key, boolean value) {
		synchronized (function_settings) {
			function_settings.edit().putBoolean(key, value).commit();
		}
	}

	public void saveErrorInfo(final String value) {
		synchronized (custom_settings) {
			custom_settings.edit().putString("ERROR_INFO", value).commit();
		}
	}

	public void saveString(final String key, final String value) {
		synchronized (settings) {
			settings.edit().putString(key, value).commit();
		}
	}

	public void saveString2(final String key, final String value) {
		synchronized (custom_settings) {
			custom_settings.edit().putString(key, value).commit();
		}
	}

	public void saveTradeBoolean(String key, boolean value) {
		synchronized (trade_settings) {
			trade_settings.edit().putBoolean(key, value).commit();
		}
	}

	public void saveTradeString(final String key, final String value) {
		synchronized (trade_settings) {
			trade_settings.edit().putString(key, value).commit();
		}
	}

	public void saveInt(String key, int value) {
		synchronized (settings) {
			settings.edit().putInt(key, value).commit();
		}
	}

	public int getInt(String key, int defValue) {
		synchronized (settings) {
			return settings.getInt(key, defValue);
		}
	}

	/**
	 * new JSONObject(map) turns {u1=abc} into {"u1":"abc"}, which is stored as one string under
	 * key.
	 */
	public void saveHashMap(String key, HashMap<String, String> userAccount) {
		JSONObject jo = new JSONObject(userAccount);
		synchronized (settings) {
			settings.edit().putString(key, jo.toString()).commit();
		}
	}

	/**
	 * A missing key reads as "{}" and gives an empty map, and text that is not JSON also returns
	 * the empty map. Each value is read back with optString, so a stored {"a":1} returns {a="1"}.
	 */
	public HashMap<String, String> getHashMapByKey(String key) {
		HashMap<String, String> user_id_u = new HashMap<>();
		synchronized (settings) {
			String string = settings.getString(key, "{}");
			JSONObject json = null;
			try {
				json = new JSONObject(string);
			} catch (Exception e) {
				return user_id_u;
			}

			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key2 = keys.next();
				user_id_u.put(key2, json.optString(key2));
			}
		}
		return user_id_u;

	}

	/**
	 * Reads a JSON array written by saveArrayList. An empty or missing value skips Gson, and a
	 * parse failure is swallowed. Gson turns the text "null" into null, which the check below also
	 * replaces with a new ArrayList, so callers never get null.
	 */
	public <T> List<T> getList(String key, Class<T> clazz) {
		synchronized (settings) {
			String string = settings.getString(key, "");
			List<T> list = null;
			if (!TextUtils.isEmpty(string)) {

				try {
					list = new Gson().fromJson(string, listType(clazz));
				} catch (Exception e) {
				}
			}
			if (list == null) {
				list = new ArrayList<T>();
			}
			return list;
		}
	}

	/**
	 * TypeToken cannot capture a type variable, so a List<clazz> type is assembled at runtime.
	 * Gson reads the raw type List and the single argument clazz to decide the element type, and
	 * the owner is null because List is a top-level type.
	 */
	private static Type listType(final Class<?> clazz) {
		return new ParameterizedType() {
			@Override
			public Type[] getActualTypeArguments() {
				return new Type[] { clazz };
			}

			@Override
			public Type getRawType() {
				return List.class;
			}

			@Override
			public Type getOwnerType() {
				return null;
			}
		};
	}

	/**
	 * Gson writes a null list as "null", which getList later turns into an empty list.
	 */
	public <T> void saveArrayList(String key, List<T> list) {
		synchronized (settings) {
			Gson gson = new Gson();
			settings.edit().putString(key, gson.toJson(list)).commit();
		}

	}

	public <T> void saveFunctionList(String key, List<T> list) {
		synchronized (function_settings) {
			Gson gson = new Gson();
			function_settings.edit().putString(key, gson.toJson(list)).commit();
		}

	}

	// 获取交易登录回来的数据
	public <T> List<T> getTradeLoginList(String key) {
		synchronized (trade_settings) {
			String string = trade_settings.getString(key, "");
			List<T> list = null;
			if (!TextUtils.isEmpty(string)) {

				try {
					// Elements are always read as String whatever T the caller names, so this
					// pairs with savetradeLoginList for lists of strings.
					list = new Gson().fromJson(string, new TypeToken<List<String>>() {
					}.getType());
				} catch (Exception e) {
				}
			}
			if (list == null) {
				list = new ArrayList<T>();
			}
			return list;
		}
	}

	// 保存交易登录回来的数据
	public <T> void savetradeLoginList(String key, List<T> list) {
		synchronized (trade_settings) {
			Gson gson = new Gson();
			trade_settings.edit().putString(key, gson.toJson(list)).commit();
		}
	}

	/**
	 * Same fallback rules as getList, but against the function settings file that saveFunctionList
	 * writes.
	 */
	public <T> List<T> getFunctionList(String key, Class<T> clazz) {
		synchronized (function_settings) {
			String string = function_settings.getString(key, "");
			List<T> list = null;
			if (!TextUtils.isEmpty(string)) {
				try {
					list = new Gson().fromJson(string, listType(clazz));
				} catch (Exception e) {
				}
			}
			if (list == null) {
				list = new ArrayList<T>();
			}
			return list;
		}
	}

}

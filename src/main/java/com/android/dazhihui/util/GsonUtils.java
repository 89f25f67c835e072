/*
 * Converts between JSON text and objects through one shared Gson, and reads single values out of
 * JSON objects and arrays with org.json. Parse and conversion failures are caught and turned into
 * a fixed default instead of an exception. Depending on the method, that default is null, an empty
 * or partly filled list, false, 0, -1 or an empty string.
 */
package com.android.dazhihui.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {
	private String TAG = "GsonUtils";

	private static volatile Gson gson;

	/**
	 * Null when json is malformed or does not fit clazz.
	 */
	public static <T> T getBean(String json, Class<T> clazz) {

		T result = null;
		try {
			Gson gson = getGson();
			result = gson.fromJson(json, clazz);
		} catch (Exception e) {
			return result;
		}
		return result;

	}

	/**
	 * Each element is re-serialised with getString and parsed on its own, so an element that fails
	 * is dropped and the rest are kept. Invalid array text gives an empty list.
	 */
	public static <T> List<T> getBeanList(String json, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			T t;
			for (int i = 0; i < jsonArray.length(); i++) {
				String string = jsonArray.getString(i);
				t = getBean(string, clazz);
				if (t != null) {
					list.add(t);
				}
			}
		} catch (Exception e) {
			return list;
		}
		return list;
	}

	public static boolean getBooleanProperty(String json, String key) {
		boolean value = false;
		try {
			JSONObject jsonObject = new JSONObject(json);
			value = jsonObject.getBoolean(key);
		} catch (Exception e) {
		}
		return value;
	}

	public static double getDoubleProperty(String json, String key) {
		double value = 0;
		try {
			JSONObject jsonObject = new JSONObject(json);
			value = jsonObject.getDouble(key);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Double-checked locking on the volatile field builds one Gson for all threads. HTML escaping
	 * is off, so characters such as < and = are written as-is, and Dates use "yyyy-MM-dd
	 * HH:mm:ss".
	 */
	public static Gson getGson() {

		if (gson == null) {
			synchronized (GsonUtils.class) {
				if (gson == null) {
					gson = new GsonBuilder().disableHtmlEscaping().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				}
			}
		}
		return gson;
	}

	public static int getIntProperty(String json, String key) {
		// -1 is returned for a missing key, a non-numeric value or invalid json, so it cannot be
		// told apart from a stored -1.
		int value = -1;
		try {
			JSONObject jsonObject = new JSONObject(json);
			value = jsonObject.getInt(key);
		} catch (Exception e) {
		}
		return value;
	}

	/** json 转成 JSONArray
	 * @param json
	 * @return */
	public static JSONArray getJSONArray(String json) {
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);
		} catch (JSONException e) {
		}
		return jsonArray;
	}

	public static String getStringProperty(String json, String key) {
		String value = "";
		try {
			JSONObject jsonObject = new JSONObject(json);
			value = jsonObject.getString(key);
		} catch (Exception e) {
		}
		return value;
	}

	public static List<String> getStrings(String json) {
		List<String> list = new ArrayList<String>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for (int i = 0; i < jsonArray.length(); i++) {
				String string = jsonArray.getString(i);
				list.add(string);

			}
		} catch (Exception e) {
			return list;
		}
		return list;
	}

	/**
	 * Null for an index out of range.
	 */
	public static Object getValueInArray(JSONArray jsonArray, int index) {
		Object object = null;
		try {
			object = jsonArray.get(index);
		} catch (JSONException e) {
		}
		return object;
	}

	public static String toJson(Object value) {
		try {
			Gson gson = getGson();
			return gson.toJson(value);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Same as toJson, except that a failure gives null instead of an empty string.
	 */
	public static String toNullJson(Object value) {
		try {
			Gson gson = getGson();
			return gson.toJson(value);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T getBean(String json, Type typeOfT) {

		T result = null;
		try {
			Gson gson = getGson();
			result = gson.fromJson(json, typeOfT);
		} catch (Exception e) {
		}
		return result;
	}
}

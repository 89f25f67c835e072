/*
 * Gathers app and device identity into static fields that the SDK shares. build() reads the
 * package version, clears the stored token and download times in XmlModel when the app or SDK
 * version has changed, then builds the hardware id hid. hid is the Android ID plus either the IMEI
 * or MAC or a saved random UUID. Permission levels are kept in memory and passed on to
 * MarketPermission and XmlModel. Network.context must be set before build(), either directly or
 * through the deprecated build(Context).
 */
package com.drateto.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.drateto.core.disklrucache.L;
import com.drateto.core.model.XmlModel;
import com.drateto.core.network.Network;
import com.drateto.core.permission.MarketPermission;
import com.drateto.core.util.Md5Util;
import com.drateto.core.util.SseSerializable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class AppInfo implements SseSerializable {

	public static final String bid = "00663";
	@Deprecated
	public static boolean isDevVerison;
	/**
	 * Starts at "1" and only setLevel changes it; volatile so a level set on one thread is seen by
	 * readers on other threads.
	 */
	private volatile static String currentPermissionLevel = "1";

	public static String ver, url, verionStatus, msg, operation, area, userIp, latAndLong;
	public static String platform = "AndroidPhone";
	public static String brand = "";
	public static String device = "";
	public static String os = "";
	public static String uuid = "";
	public static String uid = "";
	public static String packageName = "";
	public static String appKey = "";
	public static String hid = "";
	public static String dbUpdateTime = "", token = "";
	/**
	 * Filled per option type by getOptionLevel2 on first read and overwritten by setOptionLevel.
	 */
	private static String shoptOptionLevel, szoptOptionLevel;
	public static String versionName = "", versionCode = "";
	public static int TIMEOUT = 10000, PING_TIMEOUT = 2000;
	public static String sdk_version = "3.8.5";
    public static ArrayList<GetAppMenu> appMenu;

    public static String ua = "";
	public static String imei = "";
	public static int refreshTime = 10000;
	public static Bundle serverHeaderInfo = new Bundle();

	public static int THREAD_QUEUE_MODE = 0;

	public static boolean overseaPermissionEnabled = false;

	/**
	 * Reads the "uuid" file from app-private storage; when it cannot be read, a new random UUID is
	 * made and written, so later calls return the same id. Any exception is logged and gives "".
	 */
	private static String loadOrCreateUuid() {
		String uuid = "";

		try {
			byte[] temp = readFile(Network.context, "uuid");
			if (temp != null) {
				uuid = (new String(temp, 0, temp.length, "UTF-8")).trim();
			} else {
				UUID u = UUID.randomUUID();
				uuid = u.toString();
				saveFile(Network.context, "uuid", uuid.getBytes());
			}
		} catch (Exception e) {
			L.printStackTrace(e);
		}

		return uuid;
	}

	/**
	 * 
	 * 取得股市選擇權的權限
	 * 
	 * @param type
	 *            shopt或是szopt
	 * @return 權限層級
	 */
	private static String getOptionLevel2(String type) {
		String level = null;
		// Only "shopt" and "szopt" are handled and any other type returns null; a null type throws
		// NullPointerException from the string switch.
		switch (type) {
		case "shopt":
			// The value is read from XmlModel once and then served from the field; if XmlModel
			// returns null, it is read again on the next call.
			if (shoptOptionLevel == null) {
				shoptOptionLevel = XmlModel.getInstance().getOptionLevel(type);
			}

			level = shoptOptionLevel;
			break;

		case "szopt":
			if (szoptOptionLevel == null) {
				szoptOptionLevel = XmlModel.getInstance().getOptionLevel(type);
			}

			level = szoptOptionLevel;
			break;

		}

		return level;
	}

	/**
	 * Returns null when the file is missing or unreadable, or when context is null (caught
	 * NullPointerException), which loadOrCreateUuid treats as a reason to create a new id.
	 */
	private static byte[] readFile(Context context, String fileName) {
		FileInputStream in = null;
		try {
			in = context.openFileInput(fileName);
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			in.close();
			return buffer;
		} catch (IOException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	private static void clearXmlCaches() {
		XmlModel.getInstance().clearTokenTime();
		XmlModel.getInstance().clearDownloadTime();
	}

	/**
	 * Fills fields in order: package version data, device strings, then hid. A failure to read
	 * package info is logged and the rest still runs.
	 */
	public static void build() {
		try {
			PackageInfo packInfo = Network.context.getPackageManager().getPackageInfo(Network.context.getPackageName(), 0);
			packageName = packInfo.packageName;
			versionName = packInfo.versionName;
			versionCode = Integer.toString(packInfo.versionCode);

			String pre = XmlModel.getInstance().getAppVersion();
			String prevSdkVersion = XmlModel.getInstance().getSdkVersion();
			// Example: stored "1.2" and current "1.3" clears both times; an equal app version
			// still clears when the stored SDK version differs from sdk_version.
			if (TextUtils.isEmpty(pre) || !pre.equals(versionName) || !sdk_version.equals(prevSdkVersion))
				clearXmlCaches();

			// Saving both versions after the check means the next build compares against this run.
			XmlModel.getInstance().putAppVersion(versionName);
			XmlModel.getInstance().putSdkVersion(sdk_version);
		} catch (Exception e) {
			L.printStackTrace(e);
		}

		brand = Build.BRAND;
		device = Build.MODEL;
		os = Build.VERSION.RELEASE;

		String androidId;
		try {
			androidId = Network.context == null ? null : Settings.Secure.getString(Network.context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			L.printStackTrace(e);
			androidId = "";
		}
		// A null Android ID becomes "" so the concatenations below do not insert the text "null".
		if (androidId == null)
			androidId = "";

		// At API 28 or lower, the IMEI is tried first with the Wi-Fi MAC address as fallback;
		// newer versions go straight to the saved UUID.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			try {
				TelephonyManager tm = Network.context == null ? null : (TelephonyManager) Network.context.getSystemService(Context.TELEPHONY_SERVICE);
				imei = tm == null ? null : tm.getDeviceId();
			} catch (Exception e) {
				imei = "";
			}

			if (imei == null || imei.length() == 0) {
				try {
					WifiManager wifi = (WifiManager) Network.context.getSystemService(Context.WIFI_SERVICE);
					imei = wifi.getConnectionInfo().getMacAddress();
				} catch (Exception e) {
					imei = "";
				}

				if (imei == null)
					imei = "";
			}

			// When both sources are empty, the UUID path is used and the method returns before the
			// prefix step.
			if (imei == null || imei.length() == 0) {
				uuid = loadOrCreateUuid();
				// this branch keeps the id without the "and@" prefix
				hid = androidId + uuid;
				return;
			}
			// Example: Android ID "abc" gives "abc" + Build.SERIAL + MD5 of the IMEI, and the
			// prefix is then added below.
			hid = androidId + Build.SERIAL + Md5Util.md5(imei);
		} else {
			uuid = loadOrCreateUuid();
			hid = androidId + uuid;
		}

		// Reached only from the IMEI/MAC branch and the branch for versions above API 28.
		hid = "and@" + hid;
	}

	/**
	 * 建立APP資訊
	 * 
	 * @deprecated build無參數版本
	 * @param context
	 *            應用程式的context
	 */
	@Deprecated
	public static void build(Context context) {
		Network.context = context.getApplicationContext();

		build();
	}

	public static String getCurrentPermissionLevel() {
		return currentPermissionLevel;
	}

	public static String getInfoLevel() {
		return MarketPermission.getInstance().getInfoLevel();
	}

	/**
	 * 取出IP, Area, Operation
	 * 
	 * @return 回傳IP, Area, Operation, GPS的資料
	 */
	public static String getPosition() {
		return !TextUtils.isEmpty(AppInfo.userIp) || !TextUtils.isEmpty(AppInfo.area) || !TextUtils.isEmpty(AppInfo.operation) || !TextUtils.isEmpty(AppInfo.latAndLong)
				? "ip=" + AppInfo.userIp + "&location=" + AppInfo.area + "&carrier=" + AppInfo.operation + "&gps=" + AppInfo.latAndLong : null;
	}

	public static boolean isLevel1(String type) {
		// True only when the stored level is "1"; a null level or an unknown type gives false.
		return "1".equals(getOptionLevel2(type));
	}

	/**
	 * Writes the whole buffer to app-private storage, replacing the file. It returns false after
	 * logging when the file cannot be opened, on an I/O error, or when context or buffer is null.
	 */
	public static boolean saveFile(Context context, String fileName, byte[] buffer) {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			out.write(buffer);
			out.flush();
			out.close();
			return true;
		} catch (FileNotFoundException e) {
			L.printStackTrace(e);
			return false;
		} catch (IOException e) {
			L.printStackTrace(e);
			return false;
		} catch (NullPointerException e) {
			L.printStackTrace(e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					L.printStackTrace(e);
				}
			}
		}
	}

	public static void setLevel(String level) {
		// The level is taken only when it is exactly "1" or "2" and differs from
		// MarketPermission's info level: "2" against info level "1" is stored, while "3" or "12"
		// is not.
		boolean isLevelValid = !TextUtils.isEmpty(level) && !level.equals(getInfoLevel()) && level.matches("[1-2]{1}");

		if (isLevelValid)
			AppInfo.currentPermissionLevel = level;

		// MarketPermission gets the level even when the local field was left unchanged.
		MarketPermission.getInstance().setLevel(level);
	}

	public static void setOptionLevel(String level, String type) {
		// Unknown types skip the in-memory fields but are still saved through XmlModel below.
		switch (type) {
		case "shopt":
			shoptOptionLevel = level;
			break;

		case "szopt":
			szoptOptionLevel = level;
			break;

		}

		XmlModel.getInstance().putOptionLevel(level, type);
	}
}

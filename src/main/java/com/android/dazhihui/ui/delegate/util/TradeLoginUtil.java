/*
 * Holds the current trade login's account data in static fields that the whole app shares and that
 * clear() resets. It also reads the verification-method name and ID arrays from resources, and
 * converts between an int and 4 little-endian bytes.
 */
package com.android.dazhihui.ui.delegate.util;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;

/**
 * 当前交易登录的账户信息（登录应答11100写入，退出时清空）
 */
public class TradeLoginUtil {
	/** 登录账号 */
	public static String LoginAccount = "";
	/** 客户姓名（1018） */
	public static String LoginName = "";
	/** 交易密码 */
	public static String LoginPass = "";
	/** 资金账号（1016） */
	public static String accout1016 = "";
	/** 客户号（1017） */
	public static String customAccount = "";
	/** 证件号码（1183） */
	public static String idCardNo = "";
	/** 证件类型（2210） */
	public static String idType = "";
	/** 信用账户（两融切换时使用） */
	public static String userAccount = "";
	public static String userAccountType = "";
	/** 会话标识（21010） */
	public static String sGUID = "";

	/**
	 * 清除登录信息
	 */
	public static void clear() {
		// Every field is reset to "", its starting value, so readers after logout see empty
		// strings, never null.
		LoginAccount = "";
		LoginName = "";
		LoginPass = "";
		accout1016 = "";
		customAccount = "";
		idCardNo = "";
		idType = "";
		userAccount = "";
		userAccountType = "";
		sGUID = "";
	}

	/**
	 * 验证方式名称
	 */
	public static String[] getYzfsHz() {
		// The array is read from resources on every call.
		return DzhApplication.getAppInstance().getResources().getStringArray(R.array.TradeLoginYzfsHz);
	}

	/**
	 * 验证方式ID
	 */
	public static String[] getYzfsId() {
		return DzhApplication.getAppInstance().getResources().getStringArray(R.array.TradeLoginYzfsID);
	}

	/**
	 * int转为4个字节，低字节在前
	 */
	public static byte[] intToByte(int value) {
		// For example, 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}.
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) ((value >>> (8 * i)) & 0xFF);
		}
		return b;
	}

	/**
	 * 4个字节（低字节在前）转为int
	 */
	public static int bytesToInt(byte[] b) {
		int value = 0;
		for (int i = 0; i < 4 && i < b.length; i++) {
			// The & 0xFF stops sign extension of negative bytes; an array shorter than 4 fills
			// only the low bytes, so {0x01} gives 1.
			value |= (b[i] & 0xFF) << (8 * i);
		}
		return value;
	}
}

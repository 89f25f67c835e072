/*
 * Static helpers for an Android app: AES/CBC encryption and decryption with keys and IVs forced to
 * 16 bytes, MD5 signing of request parameters, lenient number parsing, yyyyMMdd date conversion,
 * masking of account strings, scaling of amounts into 万 or 亿 units, and device checks for root,
 * emulator files and runtime permissions. Encrypt and Decrypt both pass key and IV through
 * PadRight, which uses SubStringByte to trim. A signed request starts from getBasicParamsMap, gets
 * its own fields added, is ordered by sortMapByASCII and is then handed to getSign. The static
 * gotoListener is the only mutable shared state, set and cleared by setGotoListener and
 * removeGotoListener.
 */
package com.android.dazhihui.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.apache.commons.codec.binary.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * All members are static, so callers use the class directly without creating an instance.
 */
public class Util {
	private static final String TAG = "dazhihui-Util";

	/** 获取随机128 */
	public static String getRandom128Str() {
		// Generates a fresh 128-bit AES key and returns its 16 raw bytes as 32 lowercase hex
		// characters.
		KeyGenerator kgen = null;
		try {
			kgen = KeyGenerator.getInstance("AES");
		} catch (NoSuchAlgorithmException e) {
		}
		kgen.init(128);
		SecretKey secretKey = kgen.generateKey();
		byte[] enCodeFormat = secretKey.getEncoded();
		return byteToHexString(enCodeFormat);
	}

	/**
	 * Integer.toHexString sign-extends a negative byte, so (byte)0xAB gives "ffffffab" and
	 * substring(6) keeps "ab". A single-digit value such as 0x0A gives "a", which is padded to
	 * "0a", so every byte yields exactly two characters.
	 */
	public static String byteToHexString(byte[] bytes) {
		StringBuffer md5str = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			String temp = Integer.toHexString(bytes[i]);
			if (temp.length() > 3) {
				md5str.append(temp.substring(6));
			} else if (temp.length() < 2) {
				md5str.append("0" + temp);
			} else
				md5str.append(temp);
		}
		return md5str.toString();
	}


	/**
	 * Appended as "key:" plus this value at the end of every string that getSign hashes.
	 */
	private final static String sign_key = "<SIGN_KEY>";

	/**
	 * PadRight and SubStringByte measure this length in bytes of the default charset, while
	 * Encrypt and Decrypt check it again in UTF-8.
	 */
	private static final int strLength = 16; //aes加密的key，长度要达到16，不足要填充
	/**
	 * Process-wide callback that holds the last listener passed to setGotoListener until
	 * removeGotoListener clears it.
	 */
	public static GotoScreen gotoListener;

	/**
	 * Returns null if key or IV is null, or if either one is not exactly 16 UTF-8 bytes after
	 * padding. For example, key "abc" becomes "abc" followed by 13 spaces. Cipher and encoding
	 * failures propagate as checked exceptions, unlike in Decrypt.
	 */
	public  static String Encrypt(String sSrc, String sKey, String ivParameter) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		if (sKey == null) {
			return null;
		}

		if (ivParameter == null) {
			return null;
		}

		//不够16位的后面补空格
		sKey = PadRight(sKey);
		ivParameter = PadRight(ivParameter);
		// PadRight counts bytes in the default charset, so this UTF-8 recheck rejects any key
		// whose length differs between the two encodings.
		if (sKey.getBytes("utf-8").length != 16) {
			return null;
		}

		if (ivParameter.getBytes("utf-8").length != 16) {
			return null;
		}

		byte[] raw = sKey.getBytes("utf-8");
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
		IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes("utf-8"));//使用CBC模式ECB不需要
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		// The plaintext is taken as UTF-8 bytes, and PKCS5 padding rounds the ciphertext up to the
		// next multiple of 16 bytes: a 5-byte input gives 16 bytes and a 16-byte input gives 32.
		byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));

		return Base64.encodeBase64String (encrypted);
	}

	/**
	 * Replaces the three Base64 characters that are special in URLs, so "ab+/==" becomes "ab*-..".
	 * Nothing in this class reverses the mapping.
	 */
	public static String Base64Replace(String base64Str){
		base64Str = base64Str.replace('+','*');
		base64Str = base64Str.replace('/','-');
		base64Str = base64Str.replace('=','.');
		return base64Str;
	}

	/**
	 * Handles key and IV the same way Encrypt does, but catches every exception and returns null
	 * instead of throwing. The decrypted bytes are turned into a String with the platform default
	 * charset.
	 */
	public  static String Decrypt(String data, String sKey, String ivParameter) {
		if (sKey == null) {
			return null;
		}

		if (ivParameter == null) {
			return null;
		}

		try {
			sKey = PadRight(sKey);
			ivParameter = PadRight(ivParameter);

			if (sKey.getBytes("utf-8").length != 16) {
				return null;
			}
			if (ivParameter.getBytes("utf-8").length != 16) {
				return null;
			}
			byte[] raw = sKey.getBytes("utf-8");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes("utf-8"));
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

			// The Base64 text has to be turned back into raw ciphertext before the cipher can use
			// it; doFinal then removes the PKCS5 padding.
			byte[] encrypted_test = Base64.decodeBase64 (data);//先用base64解密
			byte[] encrypted = cipher.doFinal(encrypted_test);

			return new String(encrypted);
		} catch (Exception e) {
			return null;
		}

	}


	/**
	 * Makes the string exactly 16 bytes in the default charset: longer input is trimmed by
	 * SubStringByte, then spaces are appended. For example, "0123456789abcdefXYZ" (19 bytes)
	 * becomes "0123456789abcdef", and a two-character string of 3-byte characters gets 10 spaces.
	 * Callers in this class screen out null beforehand.
	 */
	public   static String PadRight(String source) {
		String restr = source;
		String strend = "";

		if (restr.getBytes().length > strLength) {
			restr = SubStringByte(restr);
		}

		// After trimming the length is at most 16, so len is never negative and the loop adds
		// between 0 and 16 spaces.
		int len = strLength - restr.getBytes().length;
		for (int i = 0; i < len; i++) {
			strend += " ";
		}
		restr += strend;

		return restr;
	}
	//逐个去掉末尾字符，直到字节长度不超过16，避免截断中文等多字节字符
	public  static String SubStringByte(String str) {
		String reStr = str;
		if (reStr.getBytes().length > strLength) {
			reStr = reStr.substring(0, reStr.length() - 1);
			reStr = SubStringByte(reStr);
		}
		return reStr;
	}




	/**
	 * Callback that receives a screen name and one key/value pair; this class only stores the
	 * implementation in gotoListener.
	 */
	public static interface GotoScreen {
		public void gotoScreen(String name,String Key,String value);
	}

	public static void setGotoListener(GotoScreen listener) {
		gotoListener = listener;
	}

	public static void removeGotoListener() {
		gotoListener = null;
	}

	/**
	 * double比较大小
	 * @param data1
	 * @param data2
	 */
	public static int doubleCompare(double data1,double data2){
		// BigDecimal(double) keeps the exact binary value, so the result is -1, 0 or 1 with the
		// same order as the doubles. NaN or infinity makes the BigDecimal constructor throw
		// NumberFormatException.
		BigDecimal bg1 = new BigDecimal(data1);
		BigDecimal bg2 = new BigDecimal(data2);
		return bg1.compareTo(bg2);
	}

	/**
	 * double判断是否为0:
	 * 0:true   非0:false
	 * 这里用<1e-6:>-1e-6是因为Java中浮点数无法精确存储，检查浮点数是否为0，例如0.00001-0.00002，实际存储为
	 * 0.000009999999999999998-0.000020000000000000004，这时直接用equals(0.0),结果为false。
	 * @param data
	 */
	public static boolean isZero(double data){
		// Both bounds are exclusive, so 1e-6 itself is not treated as zero while 5e-7 is.
		return data < 1e-6 && data > -1e-6;
	}

	/**
	 * 获取随机数
	 *
	 * @param length
	 *            需要获取数字的位数
	 * @return
	 */

	public static String generateRandomNum(int length) {
		// Each digit is drawn on its own from NUMBERCHAR by a new Random, so leading zeros can
		// appear (length 4 might give "0371"). A length of zero or less returns "".
		StringBuffer sb = new StringBuffer();
		Random rand = new Random();
		for (int i = 0; i < length; i++) {
			sb.append(NUMBERCHAR.charAt(rand.nextInt(NUMBERCHAR.length())));
		}
		return sb.toString();
	}

	public static final String NUMBERCHAR = "0123456789";
	/**
	 * Keys are compared ignoring case, not by raw ASCII value, so "A" sorts before "b" even though
	 * 'b' < 'a' < 'B' is not the order used. Collections.sort is stable, so keys that are equal
	 * ignoring case keep the map's iteration order.
	 */
	public static List<Map.Entry<String, String>> sortMapByASCII(
			Map<String, String> headerMap) {
		List<Map.Entry<String, String>> infos = new ArrayList<Map.Entry<String, String>>(
				headerMap.entrySet());
		// 排序
		Collections.sort(infos, new Comparator<Map.Entry<String, String>>() {
			public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
				return o1.getKey().compareToIgnoreCase(
						o2.getKey());
			}
		});

		return infos;
	}


	public static Map<String, String> getBasicParamsMap() {
		// Returns a new HashMap on each call, holding the current time in milliseconds and a nonce
		// from RandomNum. Callers add their own fields before sorting and signing.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
		paramsMap.put("nonce", RandomNum.getrandom());

		return paramsMap;
	}
	/**
	 * Joins "key:value," for each entry whose key and value are both non-empty, appends the sign
	 * key, and returns the uppercase 32-character MD5 hex. For example, [(a,1),(b,""),(c,2)]
	 * hashes "a:1,c:2,key:" followed by the key. The list order is hashed as given, so callers
	 * sort it first. Any exception gives "".
	 */
	public static String getSign(List<Map.Entry<String, String>> paramsList) {
		try {

			StringBuilder sb = new StringBuilder();
			String key = null;
			String value = null;
			for (Map.Entry<String, String> map : paramsList) {
				if(TextUtils.isEmpty(map.getKey())){
					continue;
				}
				key = map.getKey();
				value = map.getValue();
				if (TextUtils.isEmpty(value)) {
					continue;
				}
				sb.append(key);
				sb.append(":");
				sb.append(value);
				sb.append(",");
			}
			sb.append("key:" + sign_key);
			String sign = DigestUtils.md5Hex(sb.toString());
			return sign.toUpperCase();// 32位加密后转大寫
		} catch (Exception e) {
			return "";
		}
	}
	/**
	 * InputStream 转换成String
	 *
	 * @param in
	 *            InputStream
	 * @return String
	 * @throws IOException
	 */
	public static String inputStream2String(InputStream in) throws IOException {
		// Reads one byte at a time until -1 and decodes with the default charset. The caller keeps
		// ownership of the stream and has to close it.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			out.write(b);
		}
		return out.toString();
	}
	public static String encodeURIComponent(String uri) {
		try {
			// URLEncoder does form encoding, and these replacements give the JavaScript
			// encodeURIComponent style: "a b(c)" becomes "a%20b(c)". A literal '+' in the input
			// was already turned into %2B, so the first replacement does not touch it.
			uri = URLEncoder.encode(uri, "UTF-8")
					.replaceAll("\\+", "%20")
					.replaceAll("\\%21", "!")
					.replaceAll("\\%27", "'")
					.replaceAll("\\%28", "(")
					.replaceAll("\\%29", ")")
					.replaceAll("\\%7E", "~");
		} catch (UnsupportedEncodingException e) {
		}

		// Returns the input unchanged only if UTF-8 encoding throws, which the Java platform's
		// required UTF-8 support rules out.
		return uri;

	};

	public static void setMargins(View v, int l, int t, int r, int b) {
		// Views whose layout params are not MarginLayoutParams are left unchanged. Margins are in
		// pixels, and requestLayout is needed for them to take effect.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}


	/**
	 * 设置文本颜色
	 * @param resource
	 * @param value
	 * @param field
	 */
	public static void setTextColor(Resources resource, String value,TextView field) {

		// Positive values are opaque red and negative values use the color resource. Empty, zero
		// or unparseable text is black, because getSafeDouble returns 0 for anything it cannot
		// parse.
		if (!TextUtils.isEmpty(value)
				&& getSafeDouble(value) > 0) {
			field.setTextColor(0xFFFF0000);
		} else if (!TextUtils.isEmpty(value)
				&& getSafeDouble(value) < 0) {
			field.setTextColor(resource.getColor(R.color.color_FF0DB800));
		} else {
			field.setTextColor(Color.BLACK);
		}
	}
	/**
	 * Integer.parseInt rejects decimal points and values outside the int range, so both "3.0" and
	 * "3000000000" return false.
	 */
	public static boolean isInteger(String str) {
		if(TextUtils.isEmpty(str))
			return false;
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	/**
	 * Whole-number text parses exactly, and decimals truncate toward zero, so "-2.9" gives -2.
	 * "3000000000" fails isInteger but passes isDouble, and the cast saturates it to
	 * Integer.MAX_VALUE. Anything else gives 0.
	 */
	public static int getSafeInteger(String str) {
		if (isInteger(str)) {
			return Integer.parseInt(str);
		} else if (isDouble(str)) {
			double d = Double.parseDouble(str);
			return (int) d;
		} else {
			return 0;
		}
	}
	/**
	 * Double.parseDouble also accepts surrounding whitespace, exponents such as "1e3", "NaN" and
	 * "Infinity", so these are returned rather than mapped to 0.
	 */
	public static double getSafeDouble(String str) {
		if (isDouble(str)) {
			return Double.parseDouble(str);
		} else {
			return 0;
		}
	}

	public static float getSafeFloat(String str) {
		if (isFloat(str)) {
			return Float.parseFloat(str);
		} else {
			return 0;
		}
	}

	/**
	 * null and decimal text such as "1.5" both throw NumberFormatException and give 0, unlike
	 * getSafeInteger, which truncates decimals.
	 */
	public static long getSafeLong(String str) {
		try {
			return Long.parseLong(str);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 获取带%符号的值
	 * @param value
	 * @return
     */
	public static String getPercent(String value){
		// For this flag the value is returned untouched, even when it is null or empty.
		if(DzhConstCustom.getFlag()==8661){
			return value;
		}
		if(TextUtils.isEmpty(value)){
			return "";
		}
		if(value.trim().endsWith("%")) {
			return value;
		}
		//是否显示%
		if (DzhConstCustom.isSupportAppendPercent()) {
			// The value is already a percentage here, so "1.23" becomes "1.23%". getNonStr cannot
			// give "--" at this point because empty values returned earlier.
			return getNonStr(value)+"%";
		}else{
			// Here the value is treated as a ratio: "0.125" becomes 12.50 after multiplying by 100
			// and rounding half up to two places, giving "12.50%". Unparseable text gives "0.00%".
			double val = Util.getSafeDouble(value);
			BigDecimal bg = new BigDecimal(val);
			return  bg.multiply(new BigDecimal(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"%";
		}
	}
	public static String getNonStr(String str) {
		// TextUtils.isEmpty does not trim, so a string made only of spaces is returned as it is.
		return TextUtils.isEmpty(str) ? "--" : str;
	}

	/**
	 * 日期格式化
	 */
	public static final String DATE_FORMAT = "yyyyMMdd";

	/**
	 * Shifts a yyyyMMdd date by day days, backwards when day is negative. Calendar carries the
	 * shift across month and year ends. A parse failure or null input gives "".
	 */
	public static String dateAfter(String dateStr, int day) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		Date date;
		String res = "";
		try {
			date = sdf.parse(dateStr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			cal.add(Calendar.DATE, day);
			res = sdf.format(cal.getTime());
		} catch (Exception e) {

		}
		return res;
	}

	/**
	 * 日期字符串为空时取当前时间，day大于0则再往后推day天
	 */
	public static Calendar getCalendar(String dateStr, int day) {
		// A non-empty dateStr gives midnight of that date and ignores day. Empty input with day >
		// 0 gives now plus day × 86400 seconds, and otherwise the result is now. If parsing fails,
		// cal keeps the current time.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		Calendar cal = Calendar.getInstance();
		try {
			Date date = new Date();
			if (!TextUtils.isEmpty(dateStr)) {
				date = sdf.parse(dateStr);
			} else if (day > 0) {
				date.setTime((date.getTime() / 1000L + day * 60 * 60 * 24) * 1000L);
			}
			cal.setTime(date);
		} catch (ParseException e) {
		}
		return cal;
	}

	public static int daysBetween(Date earlyDate, Date laterDate)
			throws ParseException {

		// Formatting and parsing each date through yyyyMMdd removes the time of day, so 23:59 on
		// one day and 00:01 on the next are 1 day apart.
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		earlyDate = sdf.parse(sdf.format(earlyDate));
		laterDate = sdf.parse(sdf.format(laterDate));

		Calendar cal = Calendar.getInstance();
		cal.setTime(earlyDate);
		long time1 = cal.getTimeInMillis();
		cal.setTime(laterDate);
		long time2 = cal.getTimeInMillis();
		// Rounding rather than truncating keeps a 23- or 25-hour daylight-saving day counted as 1.
		// The result is negative when laterDate comes first.
		long between_days = Math.round((time2 - time1) / (1000.0 * 3600 * 24));

		return Integer.parseInt(String.valueOf(between_days));
	}

	/** 关闭流 */
	public static void closeStream(Closeable stream) {
		// A null stream is ignored and an IOException on close is swallowed; closeCloseable does
		// the same.
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}
	public static void closeCloseable(Closeable obj) {
		if (obj != null) {
			try {
				obj.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 判断是否为double
	 *
	 * @param str
	 * @return
	 */

	public static boolean isDouble(String str) {
		// Null or empty text returns false without calling the parser.
		if(TextUtils.isEmpty(str))
			return false;
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	public static boolean isFloat(String str) {
		if(TextUtils.isEmpty(str))
			return false;
		try {
			Float.parseFloat(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	/**
	 * 日期和时间转换到指定格式的String
	 *
	 * @param yyyymmdd
	 *            yyyyMMdd
	 * @return yyyy-MM-dd
	 */
	public static String strToDateFormat(final String yyyymmdd) {
		String str = yyyymmdd;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// Non-lenient parsing rejects out-of-range fields such as month 13, and in that case
			// the input is returned unchanged.
			sdf.setLenient(false);
			Date date = sdf.parse(yyyymmdd);
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			str = sdf.format(date);
		} catch (ParseException e) {
		}
		return str;
	}

	/**
	 * 日期和时间转换到Date
	 *
	 * @param yyyymmddhhmmss
	 *            yyyy-MM-dd HH:mm:ss
	 * @return Date
	 */
	public static Date yyyymmddhhmmssToDate(final String yyyymmddhhmmss) {
		// The parser is lenient by default, so an overflowing field rolls into the next unit; text
		// that cannot be parsed gives null.
		Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf.parse(yyyymmddhhmmss);
		} catch (ParseException e) {
		}
		return date;
	}

	/**
	 * 格式化日期:2014-3-18转为20140318
	 */
	public static String formatDate(String date) {
		// 分解date
		String[] str = date.split("-");
		// Fewer than three dash-separated parts throw ArrayIndexOutOfBoundsException.
		int iyear = Functions.parseInt(str[0]);
		int imonth = Functions.parseInt(str[1]);
		int iday = Functions.parseInt(str[2]);
		// Packing the parts as numbers gives eight digits even without zero padding: year 2020,
		// month 1, day 5 gives 20200105.
		int ldate = iyear * 10000 + imonth * 100 + iday;
		String sdate = String.valueOf(ldate);
		return sdate;
	}

	/**
	 * Reverse of formatDate: yyyyMMdd in, year-month-day out without leading zeros, or "" if
	 * parsing fails.
	 */
	public static String formatDate2(String date) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			Date date2 = sdf.parse(date);
			SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-M-d");
			return sdf2.format(date2);
		} catch (ParseException e) {
		}
		return "";
	}

	public static String getFormatDate(String dates[], String pattern) {
		Calendar calendar = Calendar.getInstance();
		// Expects year, 1-based month and day in dates[0..2]; the month is reduced by 1 because
		// Calendar months start at 0. An unparseable month becomes 0 - 1 = -1, which the lenient
		// Calendar turns into December of the previous year. The time of day stays at the current
		// time.
		calendar.set(
				Util.getSafeInteger(dates[0]),
				Util.getSafeInteger(dates[1]) - 1,
				Util.getSafeInteger(dates[2]));
		SimpleDateFormat sdf = new  SimpleDateFormat(pattern);
		String date = sdf.format(calendar.getTime());
		return date;
	}

	/**
	 * 帐号隐藏,用相应个数的*号代替
	 * @param idString
	 * return sting
	 */
	public static String hideContent(String idString){
		// i > length - 4 keeps the last three characters, so "123456789" becomes "******789".
		// Strings of three characters or fewer are returned unchanged.
		if (idString.length() > 3) {
			StringBuffer sb = new StringBuffer(idString.length());
			for (int i = 0; i < idString.length(); i++) {
				if (i > idString.length() - 4) {
					sb.append(idString.charAt(i));
				} else {
					sb.append('*');
				}
			}
			idString = sb.toString();
		}
		return idString;
	}

	/**
	 * 帐号部分隐藏,用相应个数的*号代替,保留首位和末三位。
	 * @param idString
	 * return sting
	 */
	public static String hideContent2(String idString){
		if (idString.length() > 3) {
			StringBuffer sb = new StringBuffer(idString.length());
			for (int i = 0; i < idString.length(); i++) {
				// For "123456789" the result is "1*****789". A four-character string such as
				// "abcd" keeps every character, because index 0 and indices 1 to 3 all match this
				// condition.
				if (i > idString.length() - 4 || i == 0) {
					sb.append(idString.charAt(i));
				} else {
					sb.append('*');
				}
			}
			idString = sb.toString();
		}
		return idString;
	}

	/**
	 * check service alive
	 * @param ctx
	 * @param serviceClassName
	 * @return
     */
	public static boolean isServiceRunning(Context ctx, String serviceClassName){
		ActivityManager activityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 services reported by ActivityManager are searched, and the class name
		// must match exactly and in full.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
		if (!(serviceList.size()>0)) {
			return false;
		}
		boolean isRunning = false;
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(serviceClassName)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public static String getErrorValue(String value){
		// Maps the four CODE_1000xx constants to their messages. CODE_OK and unknown codes give
		// "".
		switch (value){
			case CODE_100001:
				return "签名错误";
			case CODE_100002:
				return "参数错误";
			case CODE_100003:
				return "无数据";
			case CODE_100004:
				return "解密失败";
		}
		return "";
	}

	public static String loadDataFromAssets(String fileName) {
		StringBuffer chekTem = new StringBuffer();
		InputStreamReader isr = null;
		BufferedReader br = null;
		String line;
		try {
			// The file is read through the application instance's assets. Line breaks are dropped,
			// so "a\nb" becomes "ab". A missing file gives whatever was read so far, usually "".
			isr = new InputStreamReader(DzhApplication.getAppInstance().getApplicationContext().getAssets().open(
					fileName));
			br = new BufferedReader(isr);
			while ((line = br.readLine()) != null)
				chekTem.append(line);
		} catch (IOException e) {
		} finally {
			// Closing isr also closes the stream under br, so the second close only releases the
			// reader.
			if (isr != null)
				Util.closeCloseable(isr);
			if (br != null)
				Util.closeCloseable(br);
		}
		return chekTem.toString();
	}
	/** 成功 */
	public static final String CODE_OK = "0";
	/** 签名错误 */
	public static final String CODE_100001 = "100001";
	/** 参数错误 */
	public static final String CODE_100002 = "100002";
	/** 无数据 */
	public static final String CODE_100003 = "100003";
	/** 解密失败 */
	public static final String CODE_100004 = "100004";
	/**
	 * The two relative paths below are appended to this base address.
	 */
	public static final String basicUrl = "http://msgpush.example:8880";
	public static final String query_news_list = "/v1/msg/list";//查询消息列表
	public static final String query_news_history_list = "/v1/msg/historylist";//查询历史消息列表
	/**
	 * 判断设备是否root
	 * @return
	 */
	public static boolean isDeviceRooted() {
		String buildTags = android.os.Build.TAGS;
		// "test-keys" in the build tags means the firmware was signed with test keys, not release
		// keys.
		return buildTags != null && buildTags.contains("test-keys");
	}
	public static boolean isRooted() {
		// isRoot is checked first and may start up to two shell processes before the cheaper
		// build-tag check runs.
		return isRoot()||isDeviceRooted();
	}
	/** check enable execute */
	private static boolean isExecutable(String f) {
		Process p = null;
		try {
			// Index 3 of an "ls -l" line such as "-rwsr-xr-x" is the owner execute slot: 's' means
			// setuid plus execute and 'x' means execute. The process is destroyed in finally.
			p = Runtime.getRuntime().exec("ls -l " + f);
			String str = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
			if (str != null && str.length() >= 4) {
				char flag = str.charAt(3);
				if (flag == 's' || flag == 'x') {
					return true;
				}
			}
		} catch (IOException e) {
		} finally {
			if (p != null) {
				p.destroy();
			}
		}
		return false;
	}

	/** the known emulator files */
	private static String[] known_files = {"/system/lib/libc_malloc_debug_qemu.so",
			"/sys/qemu_trace", "/system/bin/qemu-props"};

	/** check whether run at emulator */
	public static Boolean CheckEmulatorFiles() {
		// Returns true as soon as any one of the known emulator files exists.
		for (int i = 0; i < known_files.length; i++) {
			String file_name = known_files[i];
			File qemu_file = new File(file_name);
			if (qemu_file.exists()) {
				return true;
			}
		}
		return false;
	}
	/** is root */
	public static boolean isRoot() {
		// /system/bin/su is checked before /system/xbin/su, and each must both exist and have its
		// owner execute bit set.
		File su = new File("/system/bin/su");
		if (su.exists() == true && isExecutable("/system/bin/su")) {
			return true;
		} else {
			su = new File("/system/xbin/su");
			if (su.exists() == true && isExecutable("/system/xbin/su")) {
				return true;
			} else {
				return false;
			}
		}
	}

	/** 6.0 之后的权限管理 */
	public static boolean isAllowPermissionAbove5(Context context, String permissionName) {
		if (TextUtils.isEmpty(permissionName)) {
			return false;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
			// Apps targeting M or later use the runtime grant state. For lower targets,
			// PermissionChecker also takes app-ops into account, because a plain self-check would
			// report install-time grants as granted.
			if(targetSdkVersion >= Build.VERSION_CODES.M) {
				return ContextCompat.checkSelfPermission(context, permissionName) ==PackageManager.PERMISSION_GRANTED;
			}else{
				return PermissionChecker.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
			}
		}
		// 6.0 以下返回false
		return false;
	}
	/**
	 * Default capture settings of 640×480 at 30 fps. The instance fields copy the constants so
	 * that each instance can change its own values. notice holds fixed prompt text.
	 */
	public static class CameraPara {
		public String notice = "我已理解各协议,同意提交开户申请,拍摄时请用普通话大声朗读以下数字:";
		public static final int CAMERAPARA_HRESOLUTION = 640;// 宽
		public static final int CAMERAPARA_VRESOLUTION = 480;// 高
		public static final int CAMERAPARA_FRAMERATE = 30;// 帧率

		public int HResolution = CAMERAPARA_HRESOLUTION;
		public int VResolution = CAMERAPARA_VRESOLUTION;
		public int FrameRate = CAMERAPARA_FRAMERATE;
	}

	public static String caculateValue(String value) {
		// Uses "--" as the placeholder for empty input.
		return caculateValue(value, "--");
	}



	/**
	 * 计算万大单
	 * @param value
	 * @param defValue
	 * @return
     */
	public static String caculateValue(String value, String defValue) {
		// A value of at least 1e9 is divided by 1e8, truncated to four decimals and given the 亿
		// suffix. A value of at least 1e6 is divided by 1e4, truncated to two decimals and given
		// the 万 suffix. For example, "2500000000" gives "25.0000亿" and "1234567" gives "123.45万".
		// Values between 1e8 and 1e9 are therefore still shown in 万, such as "50000.00万". Smaller
		// or non-numeric text is returned unchanged.
		if (TextUtils.isEmpty(value))
			return defValue;
		BigDecimal bv = null;
		try {
			bv= new BigDecimal(value);
		}catch (NumberFormatException e){return value;}
		BigDecimal billionNum = new BigDecimal("1000000000");
		BigDecimal milionNum = new BigDecimal("1000000");
		int flagBillion = bv.abs().compareTo(billionNum);
		int flagMilion = bv.abs().compareTo(milionNum);
		if (flagBillion >= 0) {
			BigDecimal valueBigDecimal = bv.divide(new BigDecimal("100000000"), 4, BigDecimal.ROUND_DOWN);
			DecimalFormat df = new DecimalFormat();
			df.applyPattern("#.0000");
			String bigValue = df.format(valueBigDecimal.doubleValue()) + "亿";
			return bigValue;
		} else if (flagMilion >= 0) {
			BigDecimal valueBigDecimal = bv.divide(new BigDecimal("10000"), 2, BigDecimal.ROUND_DOWN);
			DecimalFormat df = new DecimalFormat();
			df.applyPattern("#.00");
			String bigValue = df.format(valueBigDecimal.doubleValue()) + "万";
			return bigValue;
		}
		return value;
	}

	/**
	 * 计算万大单
	 * @param value
	 * @return
     */
	public static String[] calculateValueToArray(String value) {
		// The thresholds are the same as in caculateValue, but "#.##" and "#.####" drop trailing
		// zeros: "2500000000" gives ["25","亿"] and "1234567" gives ["123.45","万"]. Values below
		// 1e6 give [value,"元"], while empty or non-numeric input gives [null,null].
		String[] result = new String[2];
		if(TextUtils.isEmpty(value))
			return result;
		BigDecimal bv = null;
		try {
			bv= new BigDecimal(value);
		}catch (NumberFormatException e){return result;}
		BigDecimal billionNum = new BigDecimal("1000000000");
		BigDecimal milionNum = new BigDecimal("1000000");
		int flagBillion = bv.abs().compareTo(billionNum);
		int flagMilion = bv.abs().compareTo(milionNum);
		if (flagBillion >= 0) {
			BigDecimal valueBigDecimal = bv.divide(new BigDecimal("100000000"), 4, BigDecimal.ROUND_DOWN);
			DecimalFormat df = new DecimalFormat();
			df.applyPattern("#.####");
			String bigValue = String.valueOf(df.format(valueBigDecimal.doubleValue()));
			result[0] = bigValue;
			result[1] = "亿";
			return result;
		} else if (flagMilion >= 0) {
			BigDecimal valueBigDecimal = bv.divide(new BigDecimal("10000"), 2, BigDecimal.ROUND_DOWN);
			DecimalFormat df = new DecimalFormat();
			df.applyPattern("#.##");
			String bigValue = String.valueOf(df.format(valueBigDecimal.doubleValue()));
			result[0] = bigValue;
			result[1] = "万";
			return result;
		}
		result[0] = value;
		result[1] = "元";
		return result;
	}

}

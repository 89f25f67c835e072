/*
 * AES helpers that Base64-encode ciphertext and Base64-decode it before decrypting. Each public
 * method builds a new Cipher from one of two private factories and calls doFinal once. It then
 * converts between raw bytes, UTF-8 strings and Base64. Any exception is logged and turns into a
 * null result, so callers must check for null. The string-key methods use NoPadding, so their
 * input must be a multiple of 16 bytes; the byte-key method pads with PKCS5.
 */
package com.android.dazhihui.ui.model;

import com.apache.commons.codec.binary.Base64;
import com.torvetor.util.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密工具，结果以 Base64 编码
 */

public class CryptUtil {
	private static final String CHARSET_UTF8 = "UTF-8";
	private static final String PROVIDER_AES = "SunJCE";
	private static final String ALGORITHM_AES = "AES";
	private static final String TRANSFORMATION_AES = "AES/ECB/NoPadding";

	/**
	 * Base64-decodes, decrypts, and reads the result as UTF-8. trim then removes leading and
	 * trailing characters up to space, including NUL. Zero-filled plaintext therefore comes back
	 * without its fill, but real edge spaces are lost too.
	 */
	public static String decryptAes(String key, String string) {
		String result = null;
		try {
			Cipher cipher = getAesCipher(key, Cipher.DECRYPT_MODE);
			result = new String(cipher.doFinal(Base64.decodeBase64(string)), CHARSET_UTF8);
			result = result.trim();
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return result;
	}

	/**
	 * Returns the Base64 text as ASCII bytes, not as a String. The data length must be a multiple
	 * of 16 bytes because no padding is added.
	 */
	public static byte[] encryptAes(String key, byte[] data) {
		byte[] result = null;
		try {
			Cipher cipher = getAesCipher(key, Cipher.ENCRYPT_MODE);
			result = Base64.encodeBase64(cipher.doFinal(data));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return result;
	}

	/**
	 * The UTF-8 key bytes must be 16, 24 or 32 long for AES, or init throws InvalidKeyException.
	 * For example, sixteen ASCII letters give 16 bytes, but one Chinese character takes 3.
	 */
	private static Cipher getAesCipher(String key, int opmode) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException {
		SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(CHARSET_UTF8), ALGORITHM_AES);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION_AES);
		cipher.init(opmode, keySpec);
		return cipher;
	}

	/**
	 * The key is used as raw bytes. With PKCS5 padding any input length works: 5 bytes encrypt to
	 * 16, and 16 bytes encrypt to 32.
	 */
	private static Cipher getAesCipherByPKCS(byte[] key, int opmode) throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchPaddingException {
		SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM_AES);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(opmode, keySpec);
		return cipher;
	}

	/**
	 * Unlike the String overload, this returns the decrypted bytes untrimmed, so any zero fill
	 * stays.
	 */
	public static byte[] decryptAes(String key, byte[] data) {
		byte[] result = null;
		try {
			Cipher cipher = getAesCipher(key, Cipher.DECRYPT_MODE);
			result = cipher.doFinal(Base64.decodeBase64(data));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return result;
	}

	public static String encryptAes(String key, String string) {
		String result = null;
		try {
			Cipher cipher = getAesCipher(key, Cipher.ENCRYPT_MODE);
			// "abc" is 3 UTF-8 bytes, not a multiple of 16, so doFinal throws and the method
			// returns null.
			result = Base64.encodeBase64String(cipher.doFinal(string.getBytes(CHARSET_UTF8)));
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return result;
	}

	public static String encryptAes(byte[] key, String string, boolean useUrl) {
		String result = null;
		try {
			Cipher cipher = getAesCipherByPKCS(key, Cipher.ENCRYPT_MODE);
			byte[] data = cipher.doFinal(string.getBytes(CHARSET_UTF8));
			// useUrl selects the URL-safe Base64 alphabet; otherwise standard Base64 is used.
			if (useUrl) {
				result = Base64.encodeBase64URLSafeString(data);
			} else {
				result = Base64.encodeBase64String(data);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return result;
	}
}

package com.android.dazhihui.ui.model;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 解密（ECB，无填充），用于交易登录时用 MD5 值解出服务端下发的密钥。
 */
public class AES {
	private static final String TRANSFORMATION = "AES/ECB/NoPadding";

	/**
	 * Decrypts data with the given 16-byte key. Returns null when the key or the data length does
	 * not fit a block cipher, or when decryption fails.
	 */
	public static byte[] decrypt(byte[] data, byte[] key) {
		if (data == null || key == null || data.length == 0 || data.length % 16 != 0) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}
}

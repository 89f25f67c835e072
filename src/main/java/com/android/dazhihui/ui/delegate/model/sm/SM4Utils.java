/*
 * Encrypts or decrypts with SM4 in ECB mode and PKCS7 padding, using the key given earlier to
 * setSecretKey. Both directions go through process, which returns null instead of throwing.
 */
package com.android.dazhihui.ui.delegate.model.sm;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SM4 ECB 加解密，PKCS7填充（由BouncyCastle计算）
 */
public class SM4Utils {
	private byte[] secretKey;

	public void setSecretKey(byte[] key) {
		this.secretKey = key;
	}

	public byte[] encryptData_ECB(byte[] data) {
		return process(true, data);
	}

	public byte[] decryptData_ECB(byte[] data) {
		return process(false, data);
	}

	private byte[] process(boolean encrypt, byte[] data) {
		// Only the first 16 bytes of the key are used; a missing or shorter key, or null data,
		// gives null.
		if (secretKey == null || secretKey.length < 16 || data == null) {
			return null;
		}
		try {
			byte[] key = new byte[16];
			System.arraycopy(secretKey, 0, key, 0, 16);
			BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
			cipher.init(encrypt, new KeyParameter(key));
			// getOutputSize is an upper bound. Encrypting 20 bytes gives 32, while decrypting
			// those 32 yields 20 once the padding is stripped, so the array is trimmed below.
			byte[] out = new byte[cipher.getOutputSize(data.length)];
			int len = cipher.processBytes(data, 0, data.length, out, 0);
			len += cipher.doFinal(out, len);
			if (len == out.length) {
				return out;
			}
			byte[] ret = new byte[len];
			System.arraycopy(out, 0, ret, 0, len);
			return ret;
		} catch (Exception e) {
			return null;
		}
	}
}

/*
 * Encrypts UTF-8 text with an RSA public key given as Base64 X.509 text. The text is split into
 * blocks, and the joined ciphertext is Base64-encoded without line breaks.
 */
package com.android.dazhihui.ui.delegate.model;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥加密：公钥为X.509编码的Base64文本，明文按块加密（PKCS1填充），结果为Base64
 */
public class RSAUtils {
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	public static PublicKey getPublicKey(String publicKey) throws Exception {
		byte[] bytes = Base64.decode(publicKey.replaceAll("\\s", ""), Base64.DEFAULT);
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(bytes));
	}

	public static String encrypt(String data, String publicKey) throws Exception {
		PublicKey key = getPublicKey(publicKey);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// PKCS#1 v1.5 padding uses 11 bytes of each block. A 1024-bit key therefore takes 128 - 11
		// = 117 plaintext bytes per block, so 200 bytes go out as two 128-byte blocks.
		int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
		byte[] plain = data.getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int off = 0; off < plain.length; off += block) {
			out.write(cipher.doFinal(plain, off, Math.min(block, plain.length - off)));
		}
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}

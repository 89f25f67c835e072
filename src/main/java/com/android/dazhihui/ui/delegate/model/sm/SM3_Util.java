/*
 * Computes one SM3 digest over several byte arrays as if they were concatenated; a null array or a
 * null part is skipped.
 */
package com.android.dazhihui.ui.delegate.model.sm;

import org.bouncycastle.crypto.digests.SM3Digest;

/**
 * SM3摘要（由BouncyCastle计算）
 */
public class SM3_Util {

	/**
	 * 依次对各段数据做SM3摘要，返回32字节
	 */
	public static byte[] sm3hash(byte[]... parts) {
		SM3Digest digest = new SM3Digest();
		if (parts != null) {
			for (byte[] part : parts) {
				if (part != null) {
					digest.update(part, 0, part.length);
				}
			}
		}
		byte[] out = new byte[digest.getDigestSize()];
		digest.doFinal(out, 0);
		return out;
	}
}

/*
 * Returns the 16-byte MD5 digest of the given bytes, treating null as empty input; both paths
 * return an array of that length.
 */
package com.android.dazhihui.ui.delegate.model;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要
 */
public class MD5 {

	/**
	 * 16字节MD5值
	 */
	public static byte[] getMD5(byte[] data) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return md.digest(data == null ? new byte[0] : data);
		} catch (NoSuchAlgorithmException e) {
			return new byte[16];
		}
	}
}

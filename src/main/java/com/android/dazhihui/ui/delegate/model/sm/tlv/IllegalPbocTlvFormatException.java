/*
 * Checked exception for SM2 cipher text that cannot be split or DER-encoded, optionally carrying
 * the underlying cause.
 */
package com.android.dazhihui.ui.delegate.model.sm.tlv;

/**
 * 密文无法按TLV（ASN.1 DER）格式编码或解析
 */
public class IllegalPbocTlvFormatException extends Exception {
	public IllegalPbocTlvFormatException(String message) {
		super(message);
	}

	public IllegalPbocTlvFormatException(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * Checked exception for SM2 keys or input that cannot be used, optionally wrapping the underlying
 * cause.
 */
package com.android.dazhihui.ui.delegate.model.sm.exception;

/**
 * 国密公钥/私钥数据无效
 */
public class InvalidKeyDataException extends Exception {
	public InvalidKeyDataException(String message) {
		super(message);
	}

	public InvalidKeyDataException(String message, Throwable cause) {
		super(message, cause);
	}
}

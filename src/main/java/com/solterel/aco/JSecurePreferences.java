/*
 * Native preference-protection routines keyed by a user ID; encrypt and decrypt return the key and
 * value holder classes, and getInstance returns a new field-less object on each call.
 */
package com.solterel.aco;

public class JSecurePreferences {
	public static JSecurePreferences getInstance() {
		return new JSecurePreferences();
	}

	public native String convertKey(String key);
	public native JDecryptedPreferences decrypt(String userID, String dataBase64Str, boolean newEncoding);
	public native JEncryptedPreferences encrypt(String userID, String dataBase64Str, boolean newEncoding);
	public native String restoreKey(String encodedKey);
}

/*
 * Holder returned by native encrypt: the encrypted key and value strings, both null until set.
 */
package com.solterel.aco;

public class JEncryptedPreferences {
	public String encryptedKey = null;
	public String encryptedValue = null;

}

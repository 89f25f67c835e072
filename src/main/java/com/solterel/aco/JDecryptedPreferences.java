/*
 * Holder returned by native decrypt: the decrypted key and value strings, both null until set.
 */
package com.solterel.aco;

public class JDecryptedPreferences {
	public String decryptedKey = null;
	public String decryptedValue = null;
}

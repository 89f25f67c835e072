/*
 * Encrypts UTF-8 text and decrypts bytes with AES, deriving a 32-byte key from a text string. Both
 * directions share getKey and one cipher transformation, so the same string always gives the same
 * key, and any failure returns null instead of throwing. test prints one round trip.
 */
package com.solterel.crypto.AES;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypt {
	private static final int KEY_SIZE = 32;
	
	public static byte[] decrypt(byte[] content, String key) {
		 byte[] secret = null;
		 try {
			 SecretKeySpec keySpec = getKey(key, KEY_SIZE);
			 Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			 cipher.init(Cipher.DECRYPT_MODE, keySpec);
			 secret = cipher.doFinal(content);
		 }
		 catch (Exception e) {
			 secret = null;
		 }
		 return secret;
	}
	
	public static byte[] encrypt(String content, String key) {
		 byte[] secret = null;
		 try {
			 SecretKeySpec keySpec = getKey(key, KEY_SIZE);
			 Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			 byte[] bytes = content.getBytes("utf-8");
			 cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			 secret = cipher.doFinal(bytes);
		 }
		 catch (Exception e) {
			 secret = null;
		 }
		 return secret;
	}
	
	   /**
     * 生成加密秘钥 
     */
    private static SecretKeySpec getKey(String strKey, int keySize) {
    	// Uses the platform default charset, whereas encrypt encodes the content as UTF-8.
    	byte[] keyBytes = strKey.getBytes();
    	// Starts zero-filled, so a shorter key string is padded with zeros and a longer one is cut
    	// at keySize; the 20-byte key in test gives 20 key bytes followed by 12 zeros.
    	byte[] keyBytes2 = new byte[keySize];
		for (int index = 0; index < keyBytes.length && index < keySize; index++) {
			keyBytes2[index] = keyBytes[index];
		}
		
		return new SecretKeySpec(keyBytes2, "AES");
    }
    
    public static void test() {
    	System.out.println("加密之前：" + "Hello, world!!!!!!!!");
    	System.out.println("加密之前的长度：" + 20);
    	
    	byte[] bytes = encrypt("Hello, world!!!!!!!!", "12345678901234567890");
    	System.out.println("加密后的内容：" + new String(bytes));
    	// PKCS5 padding rounds the 20 plaintext bytes up to 32, two 16-byte blocks.
    	System.out.println("加密后的内容长度：" + bytes.length);
    	
    	byte[] bytes2 = decrypt(bytes, "12345678901234567890");
    	System.out.println("解密后的内容：" + new String(bytes2));
    	System.out.println("解密后的内容长度：" + bytes2.length);
    }
}

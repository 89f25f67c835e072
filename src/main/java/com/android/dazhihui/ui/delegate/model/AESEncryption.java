/*
 * Encrypts and decrypts strings with AES, carries them as Base64 text, and generates random
 * hex-encoded keys. encrypt turns the UTF-8 key bytes and the text into ciphertext, using ECB when
 * no IV is given and CBC when one is, then Base64-encodes the result without line breaks. decrypt
 * reverses only the ECB form. Both catch any exception and return null, so a bad key length, a bad
 * IV or malformed Base64 comes back as null instead of an error.
 */
package com.android.dazhihui.ui.delegate.model;

import android.os.Build;
import android.util.Base64;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密帮助类
 */
public class AESEncryption {
    /**
     * 使用ECB
     */
    private static final String AES_TRANSFORMATION_ECB = "AES/ECB/PKCS5Padding";
    /**
     * 使用CBC
     */
    private static final String AES_TRANSFORMATION_CBC = "AES/CBC/PKCS5Padding";
    private static final String AES_ALGORITHM = "AES";

    /**
     * encrypt
     *
     * @param cipherPassword key
     * @param text           明文
     * @return 密文
     */
    public static String encrypt(String cipherPassword, String text) {
        // Passing a null IV selects the ECB branch.
        return encrypt(cipherPassword, null, text);
    }

    /**
     * Expects Base64 of ciphertext made with the same key in ECB mode; it cannot decrypt CBC
     * output from the three-argument encrypt, because no IV is used here.
     */
    public static String decrypt(String cipherPassword, String text) {
        try {
            // AES needs the key bytes to be 16, 24 or 32 long; any other length makes init throw,
            // and the method returns null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(cipherPassword.getBytes(), AES_ALGORITHM);
            //生成AES密钥对象
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION_ECB);
            //"加密/反馈模式/填充策略”，ECB指定加密反馈模式为“电码本”模式
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            //Cipher创建，指定为解密模式
            byte[] decoded;
            // java.util.Base64 exists only from API level 26 (O), so older devices use
            // android.util.Base64; both read standard Base64 without line breaks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                decoded = java.util.Base64.getDecoder().decode(text);
            } else {
                decoded = Base64.decode(text, Base64.NO_WRAP);
            }
            //Base64解码
            byte[] decrypt = cipher.doFinal(decoded);
            //解密语句
            String decryptedMsg = new String(decrypt);
            //解密出的字节转字符串
            return decryptedMsg;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * encrypt
     *
     * @param cipherPassword key
     * @param initVector     iv
     * @param text           明文
     * @return 密文
     */
    public static String encrypt(String cipherPassword, String initVector, String text) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(cipherPassword.getBytes("utf-8"), AES_ALGORITHM);
            Cipher cipher;
            if (initVector == null) {
                cipher = Cipher.getInstance(AES_TRANSFORMATION_ECB);
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            } else {
                // CBC needs an IV of exactly 16 bytes; any other length makes init throw, giving
                // null.
                IvParameterSpec ivParameterSpec = new IvParameterSpec(initVector.getBytes("utf-8"));
                cipher = Cipher.getInstance(AES_TRANSFORMATION_CBC);
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            }
            byte[] encrypted = cipher.doFinal(text.getBytes());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return java.util.Base64.getEncoder().encodeToString(encrypted);
            } else {
                return Base64.encodeToString(encrypted, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Produces 32 uppercase hex characters from a 16-byte generated key, or an empty string when
     * no AES key generator is available. If that string is used as the key for encrypt, its 32
     * characters give 32 UTF-8 bytes, which is a 256-bit key.
     */
    public static String getRandom128Key() {
        KeyGenerator keyGen = null;
        try {
            keyGen = KeyGenerator.getInstance(AES_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            //do nothing
        }
        if (keyGen != null) {
            keyGen.init(128);
            SecretKey secretKey = keyGen.generateKey();
            byte[] raw = secretKey.getEncoded();
            String key = byteArrayToHex(raw);
            return key;
        } else {
            return "";
        }
    }

    /**
     * Each byte becomes two uppercase hex digits read as unsigned: byte -1 becomes "FF" and byte
     * 10 becomes "0A".
     */
    private static String byteArrayToHex(byte[] byteArray) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte tmp : byteArray) {
            stringBuilder.append(String.format("%02X", tmp));
        }
        return stringBuilder.toString();
    }
}

/*
 * Encrypts bytes with Triple DES (DESede) in ECB mode, using a fixed key string that toKeyBytes
 * turns into the 24-byte key DESede needs.
 */
package com.drateto.core.util;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    public byte[] toKeyBytes(String inString) throws UnsupportedEncodingException {
        byte[] keyBytes = new byte[24];
        byte[] byteData = inString.getBytes("UTF-8");
        // Copies at most 24 UTF-8 bytes. A 10-byte string fills bytes 0 to 9 and leaves bytes 10
        // to 23 as zero, and a longer string is cut after its 24th byte.
        System.arraycopy(byteData, 0, keyBytes, 0, keyBytes.length > byteData.length ? byteData.length : keyBytes.length);
        return keyBytes;
    }

    public byte[] encrypt(byte[] data) {
        byte[] b2 = null;
        try {
            byte[] keyBytes = toKeyBytes("REPLACE_WITH_24_CHAR_KEY");
            SecretKeySpec key = new SecretKeySpec(keyBytes, "DESede/ECB/PKCS7Padding");
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            b2 = cipher.doFinal(data);
        } catch (Exception ex) {
        }

        // If any step above throws, the exception is dropped and b2 is still null, so callers get
        // null instead of an exception.
        return b2;
    }
}

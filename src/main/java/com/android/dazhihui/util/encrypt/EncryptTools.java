/*
 * Computes MD5 digests for login data as 32-character lower-case hex strings. A null text is
 * hashed as the empty string, and the method returns "" only if the platform has no MD5.
 */
package com.android.dazhihui.util.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests for login data.
 */
public class EncryptTools {

    /** Lower-case hex MD5 of the UTF-8 text ("" for null). */
    public static String genMD5DigestInHex(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask is applied after the shift because byte is signed. For the byte −1, (−1
                // >> 4) is −1, and & 0xF turns it into 15, which prints as 'f'.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}

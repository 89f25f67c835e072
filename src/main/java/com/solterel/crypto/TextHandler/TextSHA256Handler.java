/*
 * Builds password strings from SHA-256 over UTF-8 text, nested for the challenge answer, and
 * recovers a seed through AESCrypt. Null inputs become empty text, or are handed back unchanged
 * for the seed, and exceptions are caught.
 */
package com.solterel.crypto.TextHandler;

import android.util.Base64;

import com.solterel.crypto.AES.AESCrypt;
import com.solterel.utils.CommonUtils;

import java.security.MessageDigest;

/**
 * 认证口令的SHA-256处理（结果为大写十六进制）
 */
public class TextSHA256Handler {

    private static String sha256(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // Null text hashes as empty, so passwordHandler(null) gives the 64-character
            // upper-case hex digest of no bytes; any exception gives null.
            return CommonUtils.getHexString(md.digest((text == null ? "" : text).getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 口令的摘要
     */
    public String passwordHandler(String pin) {
        return sha256(pin);
    }

    /**
     * 应答口令：SHA256( SHA256(PIN + salt) + authKey + token )
     */
    public String password(String pin, String salt, String authKey, String token) {
        // The inner digest's hex text, not its raw bytes, is joined with authKey and token before
        // the outer digest.
        return sha256(sha256(nonNull(pin) + nonNull(salt)) + nonNull(authKey) + nonNull(token));
    }

    /**
     * 下发的OTP种子为以 authKey 加密（AES）后的Base64文本，解出明文；解不出时原样返回
     */
    public String otpSeed(String authKey, String rawOtpSeed) {
        if (rawOtpSeed == null || authKey == null) {
            return rawOtpSeed;
        }
        try {
            byte[] plain = AESCrypt.decrypt(Base64.decode(rawOtpSeed, Base64.NO_WRAP), authKey);
            // A null plaintext and any thrown error both give back the raw seed unchanged.
            return plain == null ? rawOtpSeed : new String(plain, "UTF-8");
        } catch (Exception e) {
            return rawOtpSeed;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}

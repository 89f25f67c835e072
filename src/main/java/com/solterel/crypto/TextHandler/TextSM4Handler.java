/*
 * Encrypts one password string with a key derived from the challenge and salt, returning Base64,
 * or null on any failure.
 */
package com.solterel.crypto.TextHandler;

import android.util.Base64;

import com.solterel.crypto.SM3.SM3Digest;
import com.solterel.crypto.sm4.SM4;
import com.solterel.crypto.sm4.Sm4_Context;

/**
 * 认证口令的SM4加密：密钥为 SM3(challenge + salt) 的前16字节，SM4-CBC（零IV）加密 摘要 + extra，结果为Base64
 */
public class TextSM4Handler {

    public String password(String pinHash, String salt, String challenge, String extra) {
        try {
            SM3Digest sm3 = new SM3Digest();
            sm3.update(((challenge == null ? "" : challenge) + (salt == null ? "" : salt)).getBytes("UTF-8"));
            byte[] key = new byte[16];
            // Only the first 16 of the 32 digest bytes form the key, the length SM4.setKey
            // demands.
            System.arraycopy(sm3.doFinal(), 0, key, 0, 16);
            SM4 sm4 = new SM4();
            Sm4_Context ctx = new Sm4_Context();
            sm4.sm4_setkey_enc(ctx, key);
            String plain = (pinHash == null ? "" : pinHash) + (extra == null ? "" : extra);
            // Padding is on by default, so 64 input bytes grow to 80 and encode to 108 Base64
            // characters.
            byte[] out = sm4.sm4_crypt_cbc(ctx, new byte[16], plain.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}

package com.android.dazhihui.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a public key given as Base64 X.509 text (PEM armour allowed), PKCS#1 v1.5 padding,
 * processed block by block so that data longer than one key block works. Used by the web pages'
 * JS bridges to exchange data with partner pages.
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** Decrypts Base64 text (given as its bytes) that was encrypted with the private key. */
    public static byte[] decryptByPublicKey(byte[] base64Data, String publicKey) throws GeneralSecurityException {
        byte[] data = Base64.decode(base64Data, Base64.DEFAULT);
        RSAPublicKey key = (RSAPublicKey) toPublicKey(publicKey);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        return doBlocks(cipher, data, key.getModulus().bitLength() / 8);
    }

    /** Encrypts UTF-8 text with the public key; the result is Base64 text. */
    public static String encrypt(String text, String publicKey) throws GeneralSecurityException {
        RSAPublicKey key = (RSAPublicKey) toPublicKey(publicKey);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] out = doBlocks(cipher, text.getBytes(StandardCharsets.UTF_8), key.getModulus().bitLength() / 8 - 11);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    static PublicKey toPublicKey(String publicKey) throws GeneralSecurityException {
        String body = publicKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        byte[] der = Base64.decode(body, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    private static byte[] doBlocks(Cipher cipher, byte[] data, int blockSize) throws GeneralSecurityException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockSize) {
            int len = Math.min(blockSize, data.length - offset);
            byte[] part = cipher.doFinal(data, offset, len);
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}

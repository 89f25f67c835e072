package com.android.dazhihui.util.encrypt;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * The quote login's key: packet 2972/125 answers with a key id and an RSA public key (Base64
 * X.509), which then encrypts the verify code or password hash of the login packet. Until a key
 * has arrived the key id is 0 and encrypt gives null.
 */
public class StockEncryptor {
    private PublicKey publicKey;
    private int keyId;

    public synchronized void setPublicKey(String key, String keyId) {
        try {
            String body = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            this.publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(body, Base64.DEFAULT)));
            this.keyId = Integer.parseInt(keyId.trim());
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            this.publicKey = null;
            this.keyId = 0;
        }
    }

    public synchronized boolean isHavePubKey() {
        return publicKey != null;
    }

    public synchronized int getKeyId() {
        return keyId;
    }

    /** RSA/PKCS#1 encryption with the server key, null without a key or on failure. */
    public synchronized byte[] encrypt(byte[] data) {
        if (publicKey == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}

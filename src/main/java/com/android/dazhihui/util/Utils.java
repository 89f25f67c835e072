package com.android.dazhihui.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the quote login and the web share bridge.
 */
public class Utils {

    /** Receives the result of a share started from a web page. */
    public interface ObserverListener {
        void observerListener(String result);
    }

    private static ObserverListener sObserverListener;

    public static void setObserverListener(ObserverListener listener) {
        sObserverListener = listener;
    }

    /**
     * Decrypts a field of the quote login's user info: Base64 text, AES/ECB/PKCS5 with the login
     * key bytes (the first 16 used). Empty input or a missing key gives ""; text that does not
     * decrypt is returned unchanged.
     */
    public static String parseRegisterInfo(String value, byte[] key) {
        if (value == null || value.isEmpty() || key == null || key.length < 16) {
            return "";
        }
        try {
            byte[] k = new byte[16];
            System.arraycopy(key, 0, k, 0, 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"));
            return new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }
}

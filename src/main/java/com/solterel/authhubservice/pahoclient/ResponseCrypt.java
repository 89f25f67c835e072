/*
 * Derives protected values from the stored auth key: an OTP seed, a password built from PIN, salt
 * and server token, and a Base64 AES ciphertext of a response string. Each call reads the key
 * afresh through a new AuthPreferences, so a changed key takes effect on the next call.
 */
package com.solterel.authhubservice.pahoclient;

import android.content.Context;
import android.util.Base64;

import com.solterel.crypto.AES.AESCrypt;
import com.solterel.crypto.TextHandler.TextSHA256Handler;

public class ResponseCrypt {
    public static String getHandledOtpSeed(Context context, String rawOtpSeed) {
        AuthPreferences auth = new AuthPreferences();
        String authKey = auth.getAuthKey(context);

        TextSHA256Handler h = new TextSHA256Handler();
        String otpSeed = h.otpSeed(authKey, rawOtpSeed);

        return otpSeed;
    }

    public static String getHandledPassword(Context context, String PIN, String token) {
        AuthPreferences auth = new AuthPreferences();
        String salt = auth.getPasswordSalt(context);
        String authKey = auth.getAuthKey(context);

        TextSHA256Handler h = new TextSHA256Handler();
        String password = h.password(PIN, salt, authKey, token);

        return password;
    }

    public static String getHandledResponse(Context context, String plainResponse) {
        AuthPreferences auth = new AuthPreferences();
        String authKey = auth.getAuthKey(context);

        byte[] encryptedResponse = AESCrypt.encrypt(plainResponse, authKey);

        // NO_WRAP keeps the Base64 text on one line, so the result has no line breaks.
        String chRespone = Base64.encodeToString(encryptedResponse,Base64.NO_WRAP);
        return chRespone;
    }
}

package standin.shadows;

import com.solterel.aco.JDecryptedPreferences;
import com.solterel.aco.JEncryptedPreferences;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the native library xlACO behind com.solterel.aco.JSecurePreferences (absent
 * here): a value is kept AES-encrypted (ECB, PKCS5) under a key derived from the user id (MD5),
 * so encrypt and decrypt round-trip; convertKey/restoreKey wrap a key as Base64.
 */
@Implements(className = "com.solterel.aco.JSecurePreferences", isInAndroidSdk = false)
public class ShadowJSecurePreferences {

    private static byte[] key(String userID) throws Exception {
        return MessageDigest.getInstance("MD5").digest(("xlaco:" + userID).getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    public String convertKey(String key) {
        return key == null ? null : Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    public String restoreKey(String encodedKey) {
        try {
            return new String(Base64.getDecoder().decode(encodedKey), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Implementation
    public JEncryptedPreferences encrypt(String userID, String dataBase64Str, boolean newEncoding) {
        JEncryptedPreferences r = new JEncryptedPreferences();
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(userID), "AES"));
            r.encryptedKey = convertKey(userID);
            r.encryptedValue = Base64.getEncoder().encodeToString(c.doFinal(Base64.getDecoder().decode(dataBase64Str)));
        } catch (Exception ignored) {
        }
        return r;
    }

    @Implementation
    public JDecryptedPreferences decrypt(String userID, String dataBase64Str, boolean newEncoding) {
        JDecryptedPreferences r = new JDecryptedPreferences();
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(userID), "AES"));
            r.decryptedKey = userID;
            r.decryptedValue = Base64.getEncoder().encodeToString(c.doFinal(Base64.getDecoder().decode(dataBase64Str)));
        } catch (Exception ignored) {
        }
        return r;
    }
}

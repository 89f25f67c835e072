/*
 * Stores registration data, per-app keys and settings in one private SharedPreferences file, with
 * both keys and values encrypted. Every accessor goes through set() and get(). set encrypts the
 * pair with JSecurePreferences and commits synchronously; get converts the plain key the same way,
 * decrypts, and answers "" when nothing usable is stored. Account-scoped entries pass their key
 * through getTag(), which appends "_" and the stored current account ID, so setCurAccountId
 * decides which account's values are read and written. App-wide entries such as the SDK app ID,
 * server settings, protect modes and the comma-joined enrolled app list skip that suffix.
 */
package com.solterel.authhubservice.pahoclient;

import android.content.Context;
import android.content.SharedPreferences;

import com.solterel.aco.JEncryptedPreferences;
import com.solterel.aco.JSecurePreferences;

public class AuthPreferences {
    /**
     * Joins and splits the enrolled app ID list; split() treats it as a regex, which for a comma
     * matches literally.
     */
    private static final String ENROLLED_APPID_SEPERATOR = ",";
    // SharedPreference的名字
    private final static String REGISTER_DEVICE_USER_INFOR = "RegisterInfo";

    // 注册成功后需要本地存储的信息Tag
    private final static String TAG_DEVICEID = "deviceId";
    private final static String TAG_USERID = "userId";
    private final static String TAG_AUTHKEY = "AuthKey";
    private final static String TAG_SDK_APP_ID = "SDK_APPName";
    // 身份信息相关
    private final static String TAG_RETURN_FROM = "tagReturnFrom";
    private final static String TAG_IDNO = "idNo";
    private final static String TAG_IDCODE = "idCode";
    private final static String TAG_SEX = "sex";
    private final static String TAG_IDPHOTO_FRONT = "IDPhotoFront";
    private final static String TAG_IDPHOTO_BACK = "IDPhotoBack";
    private final static String TAG_IDPHOTO_BYHAND = "IDPhotobyHand";
    private final static String TAG_IDPHOTO_HASH_FRONT = "IDPhotoHashFront";
    private final static String TAG_IDPHOTO_HASH_BACK = "IDPhotoHashBack";
    private final static String TAG_IDPHOTO_HASH_BYHAND = "IDPhotoHashbyHand";

    // 注册成功后需要本地存储的信息Tag, 部分Tag经getTag()追加当前accountId后缀
    private final static String TAG_ACCOUNT_NAME = "accountName";
    /**
     * Prefix tags get an app ID appended (plus a cert tag for certificates), then getTag adds the
     * account suffix; e.g. app "demo" under account "42" keeps its public key under
     * "App3RDPubKey_demo_42".
     */
    private final static String TAG_APP_PUBKEY_PREFIX = "App3RDPubKey_";
    private final static String TAG_APP_PRIKEY_PREFIX = "App3RDPriKey_";
    private final static String TAG_APP_APPUSERID_PREFIX = "AppUserId_";
    private final static String TAG_PASSWORD_SALT = "passwordSalt";
    private final static String TAG_AUTO_UPDATE = "AutoUpdate";
    private final static String TAG_CUR_ACCOUNTID = "curAccountId";
    private final static String TAG_PROTECTMODES = "ProtectModes";
    private final static String TAG_APP_PROTECTMODE_PREFIX = "AppProtectMode_";
    private final static String TAG_DEFAULT_PROTECTMODE = "defaultProtectMode";
    private final static String TAG_APP_GESTURE_PWD_PREFIX = "App3RDGesturePwd_";

    private final static String TAG_APP_ACCOUNT_PREFIX = "AppAccount_";
    private final static String TAG_APP_NAME_PREFIX = "AppName_";
    private final static String TAG_APP_CERT_PREFIX = "App3RDCert_";
    private final static String TAG_APP_AUTHOR_POLICY_PREFIX = "AppAuthorPolicy_"; //权限
    private final static String TAG_APP_3RD_ACCOUNTID_PREFIX = "App3RDAccountID_";
    private final static String TAG_APP_AUTHTYPE_PREFIX = "AppAuthType_";
    private final static String TAG_APP_SERVERADDR_PREFIX = "AppServerAddr_";
    private final static String TAG_APP_USESSL_PREFIX = "AppUseSSL_";
    private final static String TAG_APP_SERVERSSLCERTPEM_PREFIX = "AppServerSSLCertPEM_";
    private final static String TAG_APP_OTPSEED_PREFIX = "AppOtpSeed_";
    private final static String TAG_APP_OTPALG_PREFIX = "AppOtpAlg_";
    private final static String TAG_APP_OTPDIGITS_PREFIX = "AppOtpDigits_";
    private final static String TAG_APP_OTPSTEP_PREFIX = "AppOtpStep_";
    private final static String TAG_APP_LOGO_PREFIX = "AppLOGO_";
    private final static String TAG_EMAIL = "email";
    private final static String TAG_USERPHONE = "userPhone";

    // 已注册的应用ID列表, 以逗号分隔
    private final static String TAG_ENROLL_APP_IDS = "EnrolledAppIDs";

    //最新的verify_token
    private final static String TAG_LATEST_VERIFY_TOKEN = "latestVerifyToken";

    static {
        // Runs once when the class is first initialized, so the native library is requested before
        // any set() or get() call; an Exception thrown here is swallowed.
        try {
            System.loadLibrary("xlACO");
        } catch (Exception e) {

        }
    }

    /**
     * Returns false without writing when key or value is null or empty, so an entry can never be
     * cleared through set(); removal goes straight to the SharedPreferences editor, as
     * delEnrollAppId does. Otherwise the result is whether commit() succeeded.
     */
    private static boolean set(Context context, String key, String value) {
        if (key == null || key.length() < 1 || value == null || value.length() < 1) {
            return false;
        }
        JSecurePreferences sp = JSecurePreferences.getInstance();
        // Key and value are both encrypted; the stored entry maps encryptedKey to encryptedValue,
        // never the plain key.
        JEncryptedPreferences ep = sp.encrypt(key, value, true);
        // Every instance and every key share the one private "RegisterInfo" file, so all
        // AuthPreferences objects see the same data.
        SharedPreferences.Editor editor = context.getSharedPreferences(REGISTER_DEVICE_USER_INFOR, Context.MODE_PRIVATE).edit();
        editor.putString(ep.encryptedKey, ep.encryptedValue);

        return editor.commit();
    }

    /**
     * Lookup relies on convertKey producing the same stored key that encrypt returned in set();
     * delEnrollAppId relies on the same match to remove an entry.
     */
    private static String get(Context context, String key) {
        JSecurePreferences sp = JSecurePreferences.getInstance();

        String converted_key = sp.convertKey(key);
        // A converted key or stored value shorter than 16 characters, including a missing entry
        // read back as "", counts as absent and yields "".
        if (converted_key == null || converted_key.length() < 16) return "";
        String encrypted_value = context.getSharedPreferences(REGISTER_DEVICE_USER_INFOR, Context.MODE_PRIVATE).getString(converted_key, "");
        if (encrypted_value == null || encrypted_value.length() < 16) return "";
        return sp.decrypt(converted_key, encrypted_value, true).decryptedValue;
    }

    /**
     * Scopes a key to the current account: with curAccountId "42", "userId" becomes "userId_42".
     * If no account ID is stored, get() returns "" and the tag becomes "userId_", so data saved
     * before setCurAccountId lands under that bare suffix and is hidden once an account is set.
     */
    public String getTag(Context context, String keytag) {
        String tag = keytag + "_" + getCurAccountId(context);
        return tag;
    }

    /**
     * Returns true whatever the four writes report; a null or empty argument simply leaves that
     * entry as it was. All four entries are scoped to the account current at call time.
     */
    public boolean saveRegisterData(Context context, String deviceId, String userId, String authKey, String passwordSalt) {

        set(context, getTag(context, TAG_DEVICEID), deviceId);
        set(context, getTag(context, TAG_USERID), userId);
        set(context, getTag(context, TAG_AUTHKEY), authKey);
        set(context, getTag(context, TAG_PASSWORD_SALT), passwordSalt);

        return true;
    }

    public String getDeviceId(Context context) {

        return get(context, getTag(context, TAG_DEVICEID));
    }

    public String getUserId(Context context) {
        return get(context, getTag(context, TAG_USERID));
    }

    public String getAuthKey(Context context) {
        return get(context, getTag(context, TAG_AUTHKEY));
    }

    public String getPasswordSalt(Context context) {
        return get(context, getTag(context, TAG_PASSWORD_SALT));
    }

    public boolean setPasswordSalt(Context context, String passwordSalt) {
        return set(context, getTag(context, TAG_PASSWORD_SALT), passwordSalt);
    }

    public boolean setAppPubKey(Context context, String tagAppId, String pubKey) {
        return set(context, getTag(context, TAG_APP_PUBKEY_PREFIX + tagAppId), pubKey);
    }

    public String getAppPubKey(Context context, String tagAppId) {
        return get(context, getTag(context, TAG_APP_PUBKEY_PREFIX + tagAppId));
    }

    public boolean setAppPriKey(Context context, String tagAppId, String priKey) {
        return set(context, getTag(context, TAG_APP_PRIKEY_PREFIX + tagAppId), priKey);
    }

    public String getAppPriKey(Context context, String tagAppId) {
        return get(context, getTag(context, TAG_APP_PRIKEY_PREFIX + tagAppId));
    }

    /**
     * App-wide, not account-scoped; EntityCoSign uses it to choose which app's key pair to load.
     */
    public boolean setSDKAppId(Context context, String sdkAppId) {
        return set(context, TAG_SDK_APP_ID, sdkAppId);
    }

    public String getSDKAppId(Context context) {
        return get(context, TAG_SDK_APP_ID);
    }

    /**
     * Changing this switches the suffix that every later getTag() call uses, so account data
     * should be read and written only after it is set.
     */
    public boolean setCurAccountId(Context context, String accountId) {
        return set(context, TAG_CUR_ACCOUNTID, accountId);
    }

    public String getCurAccountId(Context context) {
        return get(context, TAG_CUR_ACCOUNTID);
    }

    public boolean setServerAddress(Context context, String appId, String address) {
        return set(context, TAG_APP_SERVERADDR_PREFIX + appId, address);
    }

    public String getServerAddress(Context context, String appId) {
        return get(context, TAG_APP_SERVERADDR_PREFIX + appId);
    }

    /**
     * Stored as its decimal string, e.g. 1 becomes "1"; getUseSSL parses it back.
     */
    public boolean setUseSSL(Context context, String appId, int useSSL) {
        return set(context, TAG_APP_USESSL_PREFIX + appId, useSSL + "");
    }

    /**
     * Returns -1 when nothing is stored, otherwise the decimal value written by setUseSSL.
     */
    public int getUseSSL(Context context, String appId) {
        String sUseSSL = get(context, TAG_APP_USESSL_PREFIX + appId);
        if (sUseSSL == null || sUseSSL.length() < 1) {
            return -1;
        }
        return Integer.parseInt(sUseSSL);
    }

    public boolean setServerSSLCertPem(Context context, String appId, String certPem) {
        return set(context, TAG_APP_SERVERSSLCERTPEM_PREFIX + appId, certPem);
    }

    public String getServerSSLCertPem(Context context, String appId) {
        return get(context, TAG_APP_SERVERSSLCERTPEM_PREFIX + appId);
    }

    /**
     * Builds the same key as setAppOtpSeed: appId here plays the role of tagAppId there, plus the
     * account suffix.
     */
    public String getAppOtpSeed(Context context, String appId) {
        return get(context, getTag(context, TAG_APP_OTPSEED_PREFIX + appId));
    }

    public boolean setAppOtpSeed(Context context, String tagAppId, String otpSeed) {
        return set(context, getTag(context, TAG_APP_OTPSEED_PREFIX + tagAppId), otpSeed);
    }

    /**
     * Falls back to 6 when nothing is stored for this app and account.
     */
    public int getAppOtpAlg(Context context, String appId) {
        String sAppOtpAlg = get(context, getTag(context, TAG_APP_OTPALG_PREFIX + appId));
        if (sAppOtpAlg == null || sAppOtpAlg.length() < 1) {
            return 6;
        }
        return Integer.parseInt(sAppOtpAlg);
    }

    public boolean setAppOtpAlg(Context context, String tagAppId, int OtpAlg) {
        return set(context, getTag(context, TAG_APP_OTPALG_PREFIX + tagAppId), OtpAlg + "");
    }

    /**
     * Falls back to 6 when unset.
     */
    public int getAppOtpDigits(Context context, String appId) {
        String sAppOtpDigits = get(context, getTag(context, TAG_APP_OTPDIGITS_PREFIX + appId));
        if (sAppOtpDigits == null || sAppOtpDigits.length() < 1) {
            return 6;
        }

        return Integer.parseInt(sAppOtpDigits);
    }

    public boolean setAppOtpDigits(Context context, String tagAppId, int OtpDigits) {
        return set(context, getTag(context, TAG_APP_OTPDIGITS_PREFIX + tagAppId), OtpDigits + "");
    }

    /**
     * Also falls back to 6 when unset.
     */
    public int getAppOtpStep(Context context, String appId) {
        String sAppOtpStep = get(context, getTag(context, TAG_APP_OTPSTEP_PREFIX + appId));
        if (sAppOtpStep == null || sAppOtpStep.length() < 1) {
            return 6;
        }
        return Integer.parseInt(sAppOtpStep);
    }

    public boolean setAppOtpStep(Context context, String tagAppId, int OtpStep) {
        return set(context, getTag(context, TAG_APP_OTPSTEP_PREFIX + tagAppId), OtpStep + "");
    }

    /**
     * Rebuilds the comma-joined list, keeping the existing order and appending appId only if
     * absent; e.g. stored "a,b" plus "c" gives "a,b,c", while plus "b" leaves "a,b". With nothing
     * stored, getEnrollAppIds returns [""], which is skipped, so the result is just appId.
     */
    public boolean setEnrollAppId(Context context, String appId) {
        String[] rets = getEnrollAppIds(context);
        String strEnrollappids = "";
        boolean isfound = false;
        for (int idx = 0; idx < rets.length; ++idx) {
            if (rets[idx].length() > 0) {
                strEnrollappids += rets[idx];
                strEnrollappids += ENROLLED_APPID_SEPERATOR;
            }
            if (rets[idx].equals(appId)) {
                isfound = true;
            }
        }
        if (!isfound) {
            strEnrollappids += appId;
            strEnrollappids += ENROLLED_APPID_SEPERATOR;
        }

        // Drops the trailing separator each loop pass leaves behind, e.g. "a,b," becomes "a,b".
        if (strEnrollappids.endsWith(ENROLLED_APPID_SEPERATOR)) {
            strEnrollappids = strEnrollappids.substring(0, strEnrollappids.length() - 1);
        }

        return set(context, TAG_ENROLL_APP_IDS, strEnrollappids);
    }

    /**
     * Removing the only remaining app ID gives "". set() refuses that value, so the stored entry
     * is removed directly instead.
     */
    public boolean delEnrollAppId(Context context, String appId) {
        // Removes every occurrence of appId, not just the first, and drops empty fragments; e.g.
        // "a,b,a" minus "a" gives "b", and "a" minus "a" gives "", which takes the removal branch
        // below.
        String[] rets = getEnrollAppIds(context);
        String strEnrollappids = "";

        for (int idx = 0; idx < rets.length; ++idx) {
            if (rets[idx].length() > 0 && !rets[idx].equals(appId)) {
                strEnrollappids += rets[idx];
                strEnrollappids += ENROLLED_APPID_SEPERATOR;
            }
        }

        if (strEnrollappids.endsWith(ENROLLED_APPID_SEPERATOR)) {
            strEnrollappids = strEnrollappids.substring(0, strEnrollappids.length() - 1);
        }

        if (strEnrollappids.length() < 1) {
            // convertKey maps the plain tag to the same stored key that set() wrote, so this
            // deletes the list entry itself.
            String converted_key = JSecurePreferences.getInstance().convertKey(TAG_ENROLL_APP_IDS);
            return context.getSharedPreferences(REGISTER_DEVICE_USER_INFOR, Context.MODE_PRIVATE).edit().remove(converted_key).commit();
        }

        return set(context, TAG_ENROLL_APP_IDS, strEnrollappids);
    }

    /**
     * With nothing stored, get() returns "" and split yields one empty element, not an empty
     * array; callers must skip empty entries, as setEnrollAppId and delEnrollAppId do. E.g. "a,b"
     * gives ["a","b"].
     */
    public String[] getEnrollAppIds(Context context) {
        String enrolledapps = get(context, TAG_ENROLL_APP_IDS);

        return enrolledapps.split(ENROLLED_APPID_SEPERATOR);

    }

    public String getAppGesturePwd(Context context, String appId) {
        return get(context, getTag(context, TAG_APP_GESTURE_PWD_PREFIX + appId));
    }

    public boolean setAppGesturePwd(Context context, String tagAppId, String gesturePwd) {
        return set(context, getTag(context, TAG_APP_GESTURE_PWD_PREFIX + tagAppId), gesturePwd);
    }

    public String getAppProtectMode(Context context, String appId) {
        return get(context, getTag(context, TAG_APP_PROTECTMODE_PREFIX + appId));
    }

    public boolean setAppProtectMode(Context context, String tagAppId, String protectmode) {
        return set(context, getTag(context, TAG_APP_PROTECTMODE_PREFIX + tagAppId), protectmode);
    }

    /**
     * App-wide string of protect modes; Capability.getProtectModes(Context) reads it.
     */
    public String getProtectModes(Context context) {
        return get(context, TAG_PROTECTMODES);
    }

    public boolean setProtectModes(Context context, String protectModes) {
        return set(context, TAG_PROTECTMODES, protectModes);
    }

    public String getDefaultProtectMode(Context context) {
        return get(context, TAG_DEFAULT_PROTECTMODE);
    }

    public boolean setDefaultProtectMode(Context context, String defaultProtectMode) {
        return set(context, TAG_DEFAULT_PROTECTMODE, defaultProtectMode);
    }

    public boolean setAccountName(Context context, String accountName) {
        return set(context, getTag(context, TAG_ACCOUNT_NAME), accountName);
    }

    public String getAccoutName(Context context) {
        return get(context, getTag(context, TAG_ACCOUNT_NAME));
    }

    public String getApp3RDAccountID(Context context, String tagAppId) {
        return get(context, getTag(context, TAG_APP_3RD_ACCOUNTID_PREFIX + tagAppId));
    }

    public boolean setApp3RDAccountID(Context context, String tagAppId, String app3rdaccountId) {
        return set(context, getTag(context, TAG_APP_3RD_ACCOUNTID_PREFIX + tagAppId), app3rdaccountId);
    }

    /**
     * Falls back to 1 when unset.
     */
    public int getAppAuthorPolicy(Context context, String appId) {
        String sAppAuthorPolicy = get(context, getTag(context, TAG_APP_AUTHOR_POLICY_PREFIX + appId));
        if (sAppAuthorPolicy == null || sAppAuthorPolicy.length() < 1) {
            return 1;
        }
        return Integer.parseInt(sAppAuthorPolicy);
    }

    public boolean setAppAuthorPolicy(Context context, String tagAppId, int iAppAuthorPolicy) {
        return set(context, getTag(context, TAG_APP_AUTHOR_POLICY_PREFIX + tagAppId), iAppAuthorPolicy + "");
    }

    public String getAppAuthType(Context context, String appId) {
        return get(context, getTag(context, TAG_APP_AUTHTYPE_PREFIX + appId));
    }

    public boolean setAppAuthType(Context context, String tagAppId, String iAppAuthType) {
        return set(context, getTag(context, TAG_APP_AUTHTYPE_PREFIX + tagAppId), iAppAuthType);
    }

    /**
     * The key is the prefix, app ID and cert tag joined with no separator, then the account
     * suffix: app "demo", tag "sign", account "42" reads "App3RDCert_demosign_42".
     */
    public String getAppCert(Context context, String appId, String certTag) {
        return get(context, getTag(context, TAG_APP_CERT_PREFIX + appId + certTag));
    }

    public boolean setAppCert(Context context, String tagAppId, String certTag, String appCert) {
        return set(context, getTag(context, TAG_APP_CERT_PREFIX + tagAppId + certTag), appCert);
    }

    /**
     * Pairs with setAppAccountInfor, which writes under the same AppAccount_ key.
     */
    public String getAppAccountId(Context context, String tagAppId) {
        return get(context, getTag(context, TAG_APP_ACCOUNT_PREFIX + tagAppId));
    }

    public boolean setAppAccountInfor(Context context, String tagAppId, String account) {
        return set(context, getTag(context, TAG_APP_ACCOUNT_PREFIX + tagAppId), account);
    }

    public boolean setPhone(Context context, String phone) {
        return set(context, getTag(context, TAG_USERPHONE), phone);
    }

    /**
     * App-wide: stored without the account suffix, so a later token from any account replaces it.
     */
    public boolean setLatestVerifyToken(Context context, String verify_token) {
        return set(context, TAG_LATEST_VERIFY_TOKEN, verify_token);
    }

    public String getPhone(Context context) {
        return get(context, getTag(context, TAG_USERPHONE));
    }
}

/*
 * Signs data with a key split between this device and a cloud service. sign() reads the current
 * SDK app ID, user ID and that app's key pair from AuthPreferences, then passes them to coSign().
 * coSign's steps must run in order: the local init yields E and Q1 for the cloud request and K1
 * for the final step. Any failure inside coSign comes back as null rather than as an exception.
 */
package com.solterel.authhubservice.AuthApi;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solterel.aco.COSign;
import com.solterel.aco.COSignInitResult;
import com.solterel.authhubservice.pahoclient.AuthGate;
import com.solterel.authhubservice.pahoclient.AuthPreferences;
import com.solterel.authhubservice.pahoclient.ThreadFunctions.CloudSignResponse;
import com.solterel.crypto.sm4.SM4;
import com.solterel.crypto.sm4.Sm4_Context;
import com.solterel.utils.CommonUtils;
import com.solterel.utils.LogUtils;

/**
 * 协同签名: 本地签名初始化, 云端签名, 本地计算最终签名.
 */
public class EntityCoSign {
    /**
     * Carries no data of its own; each lookup reads the encrypted preference store, so keys and
     * IDs follow whichever account is current at call time.
     */
    private AuthPreferences mAuthPreferences = new AuthPreferences();

    /**
     * 使用SM4-CBC(全零IV)加密data, key为十六进制字符串(取前16字节), 返回Base64结果.
     */
    @Deprecated
    private String D1encrypt(String key, String data) {
        SM4 sm4 = new SM4();
        byte[] sm4_key = new byte[16];
        byte[] iv = new byte[16];
        Sm4_Context ctx = new Sm4_Context();
        try {
            // Keys longer than 16 bytes are cut to the first 16, and shorter ones fill only the
            // front of the 16-byte array; e.g. 40 hex chars (20 bytes) keep bytes 0-15.
            sm4_key = CommonUtils.hexStringToBytes(key);
            byte[] temp = new byte[16];
            if (sm4_key.length > 16) {
                System.arraycopy(sm4_key, 0, temp, 0, 16);
            } else {
                System.arraycopy(sm4_key, 0, temp, 0, sm4_key.length);
            }
            sm4_key = temp;
            sm4.sm4_setkey_enc(ctx, sm4_key);

            byte[] encrypted = sm4.sm4_crypt_cbc(ctx, iv, data.getBytes());

            return android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            // Any exception during key conversion or encryption becomes a null result.
            return null;
        }
    }

    /************************************************************************************************************
     * 协同签名算法
     * <p>
     * 步骤及说明:
     * 1. 本地签名初始化, 得到E、Q1和K1
     * 2. 使用E和Q1发起云端签名, 得到s2, s3和r
     * 3. 使用D1、K1、s2、s3和r在本地计算最终签名
     * <p>
     * 任一步骤失败时返回null.
     ********************************************************************************************************/
    private String coSign(Context context, String accountId, String appId, String d1, String pubKey, byte[] tbs, String provider, boolean isDigest) {

        try {
            // Read under the current account's suffix and sent with the cloud request.
            String deviceId = mAuthPreferences.getDeviceId(context);

            COSign coSign = COSign.getInstance();

            String signature;
            COSignInitResult coSignInitResult = new COSignInitResult();

            String b64Tbs = android.util.Base64.encodeToString(tbs, android.util.Base64.NO_WRAP);
            // 原文: 先由公钥和默认ID计算Z, 再初始化签名
            if (!isDigest) {
                String salt = "1234567812345678";

                // Z is derived from the public key and the fixed ID string, which is
                // Base64-encoded like tbs.
                String z = coSign.calcZ(pubKey, android.util.Base64.encodeToString(salt.getBytes(), android.util.Base64.NO_WRAP));
                LogUtils.i("z: " + z);
                coSignInitResult = coSign.signInitwithMessage(b64Tbs, z, 0);
            } else {      // Digest
                // Digest mode passes tbs straight to init; no Z is computed and pubKey plays no
                // part.
                coSignInitResult = coSign.signInitwithDigest(b64Tbs);
            }
            // Cloud sign, returns s2, s3, r
            String cloudResponseString = AuthGate.cloudSign(context, accountId, deviceId, coSignInitResult.E, coSignInitResult.Q1);
            // The cloud step needs E and Q1 from the init result, so it can only follow
            // initialization; its JSON reply is mapped onto CloudSignResponse to supply s2, s3 and
            // r.
            CloudSignResponse cloudSignResponse = JSON.parseObject(cloudResponseString, CloudSignResponse.class);
            // A non-zero error_code is turned into an exception so that the shared catch below
            // returns null.
            if (cloudSignResponse.getError_code() != 0) {
                LogUtils.e("cloudSign failed.");
                throw new Exception("cloudSign failed: " + cloudSignResponse.getError_message());
            }

            // Compute the final signature
            signature = coSign.signFinal(android.util.Base64.encodeToString(CommonUtils.hexStringToBytes(d1), android.util.Base64.NO_WRAP)
                    , coSignInitResult.K1
                    , cloudSignResponse.getS2()
                    , cloudSignResponse.getS3()
                    , cloudSignResponse.getR());
            // signFinal combines d1 (hex from preferences, re-encoded as Base64), this call's K1
            // and the cloud values; a null result counts as failure.
            if (null == signature) {
                LogUtils.e("coSign.signFinal() return null.");
                throw new Exception("coSign.signFinal() return null.");
            }

            return signature;

        } catch (Exception e) {
            return null;
        }
    }

    @Deprecated
    private String getToken(String key, String data) {
        return D1encrypt(key, data);
    }

    /**
     * 使用当前应用的协同签名密钥对原文(或摘要)签名.
     *
     * @return 签名结果, 失败时为null或空串
     */
    public String sign(Context context, byte[] tbs, String provider, boolean isDigest) {
        // Stays "" only when a preference read throws before coSign runs; otherwise the result is
        // coSign's, which is null on failure.
        String sign = "";
        try {
            // The SDK app ID selects which stored key pair is used, and the user ID is sent to the
            // cloud as the account ID.
            String appId = mAuthPreferences.getSDKAppId(context);
            String accountId = mAuthPreferences.getUserId(context);

            String pubKey = mAuthPreferences.getAppPubKey(context, appId);
            String d1 = mAuthPreferences.getAppPriKey(context, appId);
            LogUtils.i("pubkey:" + pubKey);
            sign = coSign(context, accountId, appId, d1, pubKey, tbs, provider, isDigest);
        } catch (Exception e) {

        }
        return sign;
    }
}

/*
 * Drives client-side user registration against the auth gateway and stores the resulting account
 * data locally. register runs a fixed sequence: fetch the PIN complexity policy, check the
 * password against it, derive a fresh key pair through COSign, build a P10 request, fetch a
 * challenge through preAuth, encrypt the hashed password with that challenge, then send everything
 * to AuthGate.registerUser and persist the reply through AuthPreferences. Failures write a code
 * and message into the shared ReturnValue and throw, and one catch turns that into a normal
 * return, so callers must inspect the error code rather than expect exceptions. userExisted and
 * decryptD1 are standalone helpers, and a static block loads a native library when the class is
 * initialised.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.solterel.aco.COSign;
import com.solterel.authhubservice.AuthApi.AuthAPIGeneralResponse;
import com.solterel.authhubservice.AuthApi.AuthStateInfors;
import com.solterel.authhubservice.pahoclient.AuthGate;
import com.solterel.authhubservice.pahoclient.AuthPreferences;
import com.solterel.authhubservice.pahoclient.PINRegular;
import com.solterel.crypto.SM3.SM3Digest;
import com.solterel.crypto.TextHandler.TextSHA256Handler;
import com.solterel.crypto.TextHandler.TextSM4Handler;
import com.solterel.crypto.sm4.SM4;
import com.solterel.crypto.sm4.Sm4_Context;
import com.solterel.utils.CommonUtils;
import com.solterel.utils.DeviceUtil;
import com.solterel.utils.LogUtils;

import java.util.UUID;

public class Register {

    /**
     * Decrypts a Base64 SM4-CBC ciphertext with a key built from the password bytes and returns
     * the plaintext as a hex string, or null if any step throws.
     */
    public static String decryptD1(String encryD1, String password){
        SM4 sm4 = new SM4();
        byte[] iv = new byte[16];
        Sm4_Context ctx = new Sm4_Context();
        try{
            // The key is always 16 bytes: a longer password is cut to its first 16 bytes, and a
            // shorter one is zero-padded, e.g. a 6-character ASCII password fills bytes 0 to 5 and
            // leaves 6 to 15 as zero.
            byte[] realKey = new byte[16];
            if (password.length() > 16) {
                System.arraycopy(password.getBytes(), 0, realKey, 0, 16);
            } else {
                System.arraycopy(password.getBytes(), 0, realKey, 0, password.length());
            }
            sm4.sm4_setkey_dec(ctx, realKey);
            byte[] decrypted = sm4.sm4_crypt_cbc(ctx, iv, Base64.decode(encryD1, Base64.NO_WRAP));
            return CommonUtils.getHexString(decrypted);
        }catch (Exception e){

        }
        return null;
    }



    static {
        try {
            // Runs once at class initialisation, before any method here executes; a thrown
            // Exception is ignored.
            System.loadLibrary("xlACO");
        }
        catch (Exception e){

        }

    }

    /**
     * Failures set an error code and message on rv before throwing, and the catch at the end logs
     * and returns rv, so no exception reaches the caller.
     */
    public static ReturnValue register(Context context, String WebSocket_url, String appid, String defaultProtectMode, String protectModes , String psw, String verifyCode) {
        ReturnValue rv = new ReturnValue();
        AuthPreferences pref = new AuthPreferences();
        try {
            // The request tag is set first so it is present on every return path, including early
            // failures.
            rv.setGetOrPost(301);
            String complexInfor = AuthGate.getPINComplexity(context, appid);
                // A null reply and an empty reply are both reported as code 2010.
                if (complexInfor == null) {
                    rv.setErrorMsg("Connect server failed.");
                    rv.setErrorCode(2010);
                    throw new Exception(rv.getErrorMsg());
                }

                if (complexInfor.length() < 1) {
                    rv.setErrorMsg("Connect server failed.");
                    rv.setErrorCode(2010);
                    throw new Exception(rv.getErrorMsg());
                }

                GetPinComplexityResponseInfor getPinComplexityResponseInfor = JSON.parseObject(complexInfor, GetPinComplexityResponseInfor.class);
                // When the reply parsed, the server's own code and message are passed through;
                // only a null parse result falls back to 2010.
                if (getPinComplexityResponseInfor == null || getPinComplexityResponseInfor.getError_code() != 0) {
                    rv.setErrorCode(getPinComplexityResponseInfor == null ? 2010 : getPinComplexityResponseInfor.getError_code());
                    rv.setErrorMsg(getPinComplexityResponseInfor == null ? "Connect server failed." : getPinComplexityResponseInfor.getError_message());
                    throw new Exception(rv.getErrorMsg());
                }

                String include_char = getPinComplexityResponseInfor.getInclude_char();
                int min_length = getPinComplexityResponseInfor.getMin_length();
                // Length is checked here against the server's min_length before PINRegular applies
                // the include_char rule, e.g. with min_length 8 a 6-character password fails with
                // 2008.
                if(psw.length() < min_length){
                    rv.setErrorMsg("新口令不符合强度要求");
                    rv.setErrorCode(2008);
                    throw new Exception(rv.getErrorMsg());
                }

                GeneralResponse generalResponse = PINRegular.check(psw, include_char);
                if (generalResponse.getError_code() != 0) {
                    rv.setErrorMsg(generalResponse.getError_message());
                    rv.setErrorCode(generalResponse.getError_code());
                    throw new Exception(generalResponse.getError_message());
                }

                COSign cosign = COSign.getInstance();
                // The private-key seed is a random UUID hashed with SM3, hex-encoded and then
                // Base64-encoded; COSign derives the escrow private key from it and the public
                // parameter from that key, and the public parameter is sent to the server below.
                String priKey = String.valueOf(UUID.randomUUID());
                SM3Digest sm3Digest = new SM3Digest();
                sm3Digest.update(priKey.getBytes());
                priKey = Base64.encodeToString(CommonUtils.getHexString(sm3Digest.doFinal()).getBytes(), Base64.DEFAULT);
                String priKey_escrow = cosign.generatePrivateKey(priKey);
                String pubKey_escrow = cosign.getPublicParam(priKey_escrow);

                RegRequestCert regRequestCert = new RegRequestCert();
                // The P10 request is built from the new escrow private key; a reply shorter than
                // 64 characters is treated as a failed request with code 2011.
                AuthAPIGeneralResponse response = regRequestCert.generateP10(context, appid, priKey_escrow, WebSocket_url, null, null);
                if (response.getError_code() != 0) {
                    rv.setErrorMsg(response.getError_message());
                    rv.setErrorCode(response.getError_code());
                    throw new Exception(rv.getErrorMsg());
                }

                String p10 = response.getData();
                if(p10 == null || p10.length() < 64){
                    rv.setErrorCode(2011);
                    rv.setErrorMsg("[CX]生成证书请求P10失败");
                    throw new Exception("[CX]generate p10 failed.");
                }

                // The device id comes from the same RegRequestCert instance that built the P10 and
                // is sent with the registration.
                String device_id = regRequestCert.getDeviceId();
                String authParamsInfor = AuthGate.preAuth(context, "", "", verifyCode, 0);

                // A missing or empty preAuth reply, a null parse or a nonzero code all give 2016,
                // because the challenge is needed for the password step.
                if(authParamsInfor == null || authParamsInfor.length() < 1){
                    rv.setErrorCode(2016);
                    rv.setErrorMsg("服务异常（可能是服务端未正常）");
                    throw new Exception("preAuth failed.");
                }

                GetAuthParamsResponseInfor getAuthParamsResponseInfor = JSON.parseObject(authParamsInfor, GetAuthParamsResponseInfor.class);
                if(getAuthParamsResponseInfor == null || getAuthParamsResponseInfor.getError_code() != 0){
                    rv.setErrorCode(2016);
                    rv.setErrorMsg("服务异常（可能是服务端未正常）");
                    throw new Exception("Invalid auth params.");
                }

                // The entered password is not sent: it is hashed by TextSHA256Handler and the hash
                // is encrypted by TextSM4Handler with the server challenge, and only that result
                // goes to registerUser.
                String challengeStr = getAuthParamsResponseInfor.getChallenge();
                TextSHA256Handler passwordhahdler = new TextSHA256Handler();
                String hashStr = passwordhahdler.passwordHandler(psw);
                TextSM4Handler encryptHandler = new TextSM4Handler();
                String pwd = encryptHandler.password(hashStr, "", challengeStr, "");
                DeviceUtil deviceUtil = new DeviceUtil(context);
                // context is cast to Activity for the model and brand lookups, so register needs
                // an Activity context; any other Context throws ClassCastException, which the
                // catch absorbs.
                String registerResponseInfor = AuthGate.registerUser(context, appid, "", WebSocket_url, pwd, protectModes, verifyCode, "Android " + deviceUtil.getSystemVersion(), deviceUtil.getModel((Activity) context), deviceUtil.getBrand((Activity) context), device_id, pubKey_escrow, p10);
                if (registerResponseInfor == null) {
                    rv.setErrorMsg("用户注册错误");
                    rv.setErrorCode(2010);
                    throw new Exception(rv.getErrorMsg());
                }

                if (registerResponseInfor.length() < 1) {
                    rv.setErrorMsg("无法连接服务器");
                    rv.setErrorCode(2010);
                    throw new Exception(rv.getErrorMsg());
                }
                rv.setResponse(registerResponseInfor);

                RegisterUserResponseInfor registerUserResponseInfor = JSON.parseObject(registerResponseInfor, RegisterUserResponseInfor.class);

                RegisterUserResponseInfor registerUserResponseInfor2 = JSON.parseObject(registerResponseInfor, RegisterUserResponseInfor.class);
                if (registerUserResponseInfor2 == null) {
                    rv.setErrorMsg("服务异常（可能是服务端未正常）");
                    rv.setErrorCode(2016);
                    throw new Exception(rv.getErrorMsg());
                }
                // Error code 1028 is let through like 0 and the account data is saved; any other
                // nonzero code returns at once with the server's code and message, and nothing is
                // stored.
                if (registerUserResponseInfor2.getError_code() != 0 && registerUserResponseInfor2.getError_code() != 1028) {
                    rv.setErrorMsg(registerUserResponseInfor2.getError_message());
                    rv.setErrorCode(registerUserResponseInfor2.getError_code());
                    LogUtils.e(rv.getErrorMsg());
                    LogUtils.e(registerResponseInfor);
                    return rv;
                }

                // Local state is written only after an accepted reply: device and account ids come
                // from the server, the protect modes come from the reply rather than the
                // protectModes argument, and the escrow private key is stored as the hex of its
                // Base64-decoded bytes.
                pref.saveRegisterData(context, registerUserResponseInfor2.getDevice_id(), registerUserResponseInfor2.getAccount_id(), "authkey", "salt");
                pref.setApp3RDAccountID(context, appid, registerUserResponseInfor2.getAccount_id());
                pref.setAppAccountInfor(context, appid, registerUserResponseInfor2.getAccount_id());
                pref.setProtectModes(context, registerUserResponseInfor2.getProtect_methods());
                pref.setDefaultProtectMode(context, defaultProtectMode);
                pref.setPhone(context, WebSocket_url);
                pref.setAccountName(context, WebSocket_url);
                pref.setAppPriKey(context, appid, CommonUtils.getHexString(Base64.decode(priKey_escrow, Base64.DEFAULT)));
                pref.setAppPubKey(context, appid, registerUserResponseInfor2.getPubkey());
                rv.setErrorMsg("注册用户成功");
                LogUtils.i(rv.getErrorMsg());
                rv.setResponse(registerResponseInfor);
                rv.setGetOrPost(301);
                return rv;
        }
        catch (Exception e) {
            // Failures thrown above end here with rv as it was set before the throw.
            LogUtils.e(rv.getErrorMsg());
        }
        return rv;
    }

    private static void testAuthenticate(Context context, String u, String v){
        AuthStateInfors authStateInfors = new AuthStateInfors();
        authStateInfors.setVerify_token(v);
        authStateInfors.setUserId(u);
    }

    /**
     * Logs in with the given URL, app id and password through Authenticate.authenticate, logs the
     * response and returns that result unchanged.
     */
    public static ReturnValueAuthenticate testAuthenticate(Context context, String WebSocket_url, String psw, String appId, String protectModes){
        LogUtils.i("注册后尝试登录：");//test
        ReturnValueAuthenticate v = Authenticate.authenticate(context, WebSocket_url, appId, psw, false, false);
        LogUtils.i("注册后尝试登录：" + v.getResponse());//test
        return v;
    }

    /**
     * Queries whether an account exists for phoneNumber under appid and returns the raw reply with
     * the server's code and message; a null reply gives code 2010.
     */
    public static ReturnValue userExisted(Context context, String phoneNumber, String appid){
        ReturnValue rv = new ReturnValue();
        try {
            rv.setGetOrPost(8);
            String userExistedInfor = AuthGate.userExisted(context, phoneNumber, appid);
            if (userExistedInfor == null){
                rv.setErrorMsg("获取用户是否注册 错误");
                rv.setErrorCode(2010);
                throw new Exception(rv.getErrorMsg());
            }
            // The 2016 defaults are set before parsing, so a reply that fails to parse or parses
            // to null ends in the catch with code 2016 still in place.
            rv.setErrorMsg("服务异常（可能是服务端未正常）");
            rv.setErrorCode(2016);
            UserExistedResponseInfor userExistedResponseInfor = JSON.parseObject(userExistedInfor, UserExistedResponseInfor.class);
            rv.setResponse(userExistedInfor);
            rv.setErrorMsg(userExistedResponseInfor.getError_message());
            rv.setErrorCode(userExistedResponseInfor.getError_code());
            return rv;
        }
        catch (Exception e){
            return rv;
        }
    }
}

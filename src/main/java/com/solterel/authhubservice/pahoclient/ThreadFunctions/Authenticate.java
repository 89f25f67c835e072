/*
 * Runs password authentication against the gateway in three server round trips. pre_auth yields a
 * challenge, a cloud cosign call completes an SM2 signature over the hashed PIN plus challenge,
 * and authenticate sends that signature for a verify token. authenticate drives the path through
 * getPasswordResponse, getToken, D1encrypt and coSign. Failures never escape: helpers catch their
 * exceptions and return null. coSign leaves its specific error in the static mErrorCode and
 * mErrorMsg, which authenticate presets to 2010 and reads after the helper returns. Being static,
 * that pair is shared by every concurrent call.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.solterel.aco.COSign;
import com.solterel.aco.COSignInitResult;
import com.solterel.authhubservice.AuthApi.AuthStateInfors;
import com.solterel.authhubservice.pahoclient.AuthGate;
import com.solterel.authhubservice.pahoclient.AuthPreferences;
import com.solterel.authhubservice.pahoclient.IConstDef;
import com.solterel.crypto.TextHandler.TextSHA256Handler;
import com.solterel.crypto.sm4.SM4;
import com.solterel.crypto.sm4.Sm4_Context;
import com.solterel.utils.CommonUtils;
import com.solterel.utils.LogUtils;

//用户认证, 必须使用SDK签名, SDK签名失败, 则用户认证错误
public class Authenticate {

    /**
     * One preferences reader is shared by all calls and supplies the device id and the SDK app key
     * pair.
     */
    private static AuthPreferences mAuthPreferences = new AuthPreferences();
    /**
     * coSign returns only null on failure, so it reports the reason through these two fields.
     */
    private static int mErrorCode = 0;
    private static String mErrorMsg = "OK";

    /**
     * Loading the dyn lib
     */
    static {
        try {
            // Runs once, when the class is first initialised.
            System.loadLibrary("xlACO");
        } catch (Exception e) {
            //loading failed;
        }
    }

    /**
     * Use SM4 (CBC) to encrypt Q with the first 16 bytes of d as key
     *
     * @param d SM4 key (hex)
     * @param Q Plaintext to be encryptd
     * @return Ciphertext of Q
     */
    private static String D1encrypt(String d, String Q) {
        SM4 sm4 = new SM4();
        // A fresh zero-filled IV is used on each call, so the same key and text always give the
        // same ciphertext.
        byte[] iv = new byte[16];
        Sm4_Context sm4Context = new Sm4_Context();
        try {
            // The key is always 16 bytes. A longer hex key is cut to its first 16 bytes, and a
            // shorter one is copied in with the rest left zero. A 64-character hex key, which is
            // 32 bytes, uses only its first half.
            byte[] inKey = new byte[16];
            byte[] inHex = CommonUtils.hexStringToBytes(d);
            if (inHex.length > 16) {
                System.arraycopy(inHex, 0, inKey, 0, 16);
            } else {
                System.arraycopy(inHex, 0, inKey, 0, inHex.length);
            }
            sm4.sm4_setkey_enc(sm4Context, inKey);

            byte[] resultB = sm4.sm4_crypt_cbc(sm4Context, iv, Q.getBytes());
            return Base64.encodeToString(resultB, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any exception becomes null, which getPasswordResponse turns into a null response.
            return null;
        }
    }

    //密码方式认证, 先调用pre_auth获取challenge, 再构建协同签名发送认证请求
    public static ReturnValueAuthenticate authenticate(Context context,
                                                       String userId,
                                                       String authType,
                                                       String strPIN,
                                                       boolean rememberDevice,
                                                       boolean ResetPwdIfFail){
        // The same object is returned on every path, and the fields set before a failure are how
        // the caller learns what went wrong.
        ReturnValueAuthenticate returnValueAuthenticate = new ReturnValueAuthenticate();
        String authResponse = "";
        try {
            // Marks the pre-auth stage, so any failure before a signature exists is reported under
            // UPDATE_UI_PREAUTH.
            returnValueAuthenticate.setGetOrPost(IConstDef.UPDATE_UI_PREAUTH);
            returnValueAuthenticate.setUserId(userId);
            String deviceId = mAuthPreferences.getDeviceId(context);
            //向服务器发送请求
            String stAuthParam = AuthGate.preAuth(context, userId, deviceId, "", 0);
            // Null and empty replies both give 2010 and differ only in the message.
            if (stAuthParam == null) {
                returnValueAuthenticate.setErrorMsg("获取认证参数错误(返回NULL)");
                returnValueAuthenticate.setErrorCode(2010);
                throw new Exception(returnValueAuthenticate.getErrorMsg());
            }
            if (stAuthParam.length() < 1) {
                returnValueAuthenticate.setErrorMsg("获取认证参数错误");
                returnValueAuthenticate.setErrorCode(2010);
                throw new Exception(returnValueAuthenticate.getErrorMsg());
            }
            //输出原始字符串
            returnValueAuthenticate.setResponse(stAuthParam);

            GetAuthParamsResponseInfor responseInfor = JSON.parseObject(stAuthParam, GetAuthParamsResponseInfor.class);
            // On a server error the whole raw JSON becomes the message, paired with the server's
            // code.
            if (responseInfor.getError_code() != 0){
                returnValueAuthenticate.setErrorMsg(stAuthParam);
                returnValueAuthenticate.setErrorCode(responseInfor.getError_code());
                throw new Exception(returnValueAuthenticate.getErrorMsg());
            }
            // The challenge is used twice: as the SM4 plaintext for the token, and appended to the
            // hashed PIN as the signed content.
            String challenge=responseInfor.getChallenge();
            //SDK权限管理使用这个AppId
            String appId = mAuthPreferences.getSDKAppId(context);
            String appPriKey = mAuthPreferences.getAppPriKey(context, appId);
            String appPubKey = mAuthPreferences.getAppPubKey(context, appId);
            // Preset so that a failure with no specific cause, such as a non-password auth type,
            // reports 2010. coSign overwrites these values when it knows more.
            mErrorCode = 2010;
            mErrorMsg = "用户认证错误";
            // Only the password mode builds a response. Any other code leaves authResponse empty,
            // and the length check below fails.
            if (IConstDef.PMS_PASSWORD.equals(authType)){
                // Create a authenticated Response
                authResponse = getPasswordResponse(context, appId, userId, appPriKey, appPubKey, strPIN, challenge);

            }
            // Anything shorter than 64 characters is not accepted as a signature.
            if(authResponse==null||authResponse.length()<64) {
                returnValueAuthenticate.setErrorCode(mErrorCode);
                returnValueAuthenticate.setErrorMsg(mErrorMsg);
                throw new Exception(mErrorMsg);
            }
            returnValueAuthenticate.setGetOrPost(IConstDef.UPDATE_UI_AUTHENTICATE);

            // Sends the signature together with the challenge and the same PIN hash that went into
            // the signed content.
            String strAuthResponse = AuthGate.authenticate(context,
                    userId,
                    deviceId,
                    authType,
                    authResponse,
                    challenge,
                    rememberDevice,
                    new TextSHA256Handler().passwordHandler(strPIN),
                    ResetPwdIfFail);

            if (strAuthResponse == null) {
                returnValueAuthenticate.setErrorMsg("用户认证错误(返回NULL)");
                returnValueAuthenticate.setErrorCode(2010);
                throw new Exception(returnValueAuthenticate.getErrorMsg());
            }
            if (strAuthResponse.length() < 1) {
                returnValueAuthenticate.setErrorMsg("用户认证错误(返回<1)");
                returnValueAuthenticate.setErrorCode(2010);
                throw new Exception(returnValueAuthenticate.getErrorMsg());
            }
            //输出原始字符串
            returnValueAuthenticate.setResponse(strAuthResponse);
            //将strAuthResponse反序列化到AuthenticateResponseInfor对象中
            AuthenticateResponseInfor p10Response = new AuthenticateResponseInfor();
            p10Response = JSON.parseObject(strAuthResponse, AuthenticateResponseInfor.class);
            // Only this branch sets error code 0 and the verify token.
            if (p10Response.getError_code() == 0) {
                returnValueAuthenticate.setErrorMsg("用户认证成功");
                LogUtils.i(returnValueAuthenticate.getErrorMsg());
                AuthStateInfors p10RequestInfor = new AuthStateInfors();
                p10RequestInfor.setVerify_token(p10Response.getVerify_token());
                p10RequestInfor.setUserId(userId);
                returnValueAuthenticate.setResponse(strAuthResponse);
                returnValueAuthenticate.setErrorCode(0);
                returnValueAuthenticate.setVerifyToken(p10Response.getVerify_token());
            } else {
                String errorMessage;
                // Codes 1033 and 1057 get a fixed lockout message, and 1004 gets the server
                // message plus a device-change note. Every other code, 1073 and 1068 included,
                // passes the server message through.
                if (p10Response.getError_code() == 1033 || p10Response.getError_code() == 1057) {
                    errorMessage = "认证时的错误次数达到限定次数，待解除限定再尝试.";
                } else if (p10Response.getError_code() == 1073) {
                    errorMessage = p10Response.getError_message();
                } else if (p10Response.getError_code() == 1068) {
                    errorMessage = p10Response.getError_message();
                } else if (p10Response.getError_code() == 1004) {
                    errorMessage = p10Response.getError_message()+"(设备发生变更，需要重新激活用户)";
                } else {
                    errorMessage = p10Response.getError_message();
                }
                LogUtils.e(errorMessage + strAuthResponse);
                returnValueAuthenticate.setErrorMsg(errorMessage);
                returnValueAuthenticate.setErrorCode(p10Response.getError_code());
                LogUtils.e(returnValueAuthenticate.getErrorMsg() + strAuthResponse);
            }
        } catch (Exception e) {
            // Exceptions from JSON parsing or the gateway calls are only logged, and the result
            // keeps whatever stage, code and message were set last.
            LogUtils.e(e.toString());
        }
        return returnValueAuthenticate;
    }

    //based on ACO
    private static String coSign(Context context, String userId, String appId, String appPriKey, String appPubKey, String sigData, String r) {
        // Two-party SM2 signing works in four steps. calcZ derives Z from the app public key and
        // COSIGN_ID, and signInitwithMessage turns the Base64 message into E, Q1 and K1. The
        // server answers E and Q1 with S2, S3 and R, and signFinal combines those with K1 and the
        // private key. Every input handed to COSign is Base64 text.
        try {

            String deviceId = mAuthPreferences.getDeviceId(context);
            COSign coSign = COSign.getInstance();
            //B64编码
            String deviceZKey = coSign.calcZ(appPubKey, Base64.encodeToString(IConstDef.COSIGN_ID.getBytes(), Base64.NO_WRAP));
            COSignInitResult initResult = coSign.signInitwithMessage(Base64.encodeToString(sigData.getBytes(), Base64.NO_WRAP), deviceZKey, 0);

            String strCloudSignResonse = AuthGate.cloudSign(context, userId, deviceId, initResult.E, initResult.Q1);
            // A null or empty reply sets 2010 with a connection message.
            if (strCloudSignResonse == null) {
                mErrorMsg = "无法连接服务器";
                mErrorCode = 2010;
                throw new Exception(mErrorMsg);
            }
            if (strCloudSignResonse.length() < 1) {
                mErrorMsg = "无法连接服务器";
                mErrorCode = 2010;
                throw new Exception(mErrorMsg);
            }
            //将strRespone反序列化到CloudSignResponse对象中
            CloudSignResponse response = JSON.parseObject(strCloudSignResonse, CloudSignResponse.class);
            // The server's error code and message are passed up through the static fields.
            if (response.getError_code() != 0) {
                LogUtils.e("cloudSign failed.");
                mErrorCode = response.getError_code();
                mErrorMsg = response.getError_message();
                throw new Exception("cloudSign failed: " + response.getError_message());
            }

            // The private key is stored as hex, so it is converted to bytes and then to Base64 for
            // signFinal.
            String signature = coSign.signFinal(Base64.encodeToString(CommonUtils.hexStringToBytes(appPriKey), Base64.NO_WRAP),
                    initResult.K1, response.getS2(), response.getS3(), response.getR());
            if (signature == null) {
                LogUtils.e("coSign.signFinal() return null.");
                // 2018 marks a null signature from signFinal.
                mErrorCode = 2018;
                mErrorMsg = "签名失败";
                throw new Exception("coSign.signFinal() return null.");
            }
            return signature;
        } catch (Exception e) {
            // An exception thrown inside COSign itself leaves the fields as authenticate preset
            // them, at 2010.
            return null;
        }
    }

    /**
     * 生成密码验证用的response
     *
     * @param context  应用上下文，用于从存储中读取必要参数
     * @param password 验证用的密码原文
     * @return 密码验证用的signature
     */
    public static String getPasswordResponse(final Context context, String appId, String userId, String appPriKey, String appPubKey, String password, String token) {
        try {
            // The token is the SM4 encryption of the challenge under the first 16 bytes of the
            // private key.
            String pwToken = getToken(appPriKey, token);
            //pwToken不能为空
            if (pwToken == null || pwToken.length() < 16) {
                return null;
            }

            TextSHA256Handler h = new TextSHA256Handler();
            String entryPIN = h.passwordHandler(password);
            //密码 + challenge 构建协同签名内容
            String cosignInfor = entryPIN + token;
            return coSign(context, userId, appId, appPriKey, appPubKey, cosignInfor, pwToken);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 通过 D1 和 附加数据 Q 生成 r 值
     *
     * @param D1 SM2 密钥
     * @param Q  附加数据
     * @return r值
     */
    private static String getToken(String D1, String Q) {
        // Only forwards to D1encrypt, so its null on failure passes straight through.
        String cosignToken = Authenticate.D1encrypt(D1, Q);
        return cosignToken;
    }

}

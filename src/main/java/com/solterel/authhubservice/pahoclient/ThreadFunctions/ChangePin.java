/*
 * Changes or resets a user's PIN on the auth server in a fixed order. It first fetches the PIN
 * complexity rules for the app id, then checks the new PIN's length and character rules locally.
 * Next it calls preAuth to get a challenge, and finally it submits the PIN digests wrapped with
 * that challenge. changePin sends both the old and new digests for the stored current account.
 * resetPin sends only the new digest, with a verify token and a fresh request id that its preAuth
 * and reset calls share. Both write account_id into AuthPreferences before any network call.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solterel.authhubservice.pahoclient.AuthGate;
import com.solterel.authhubservice.pahoclient.AuthPreferences;
import com.solterel.authhubservice.pahoclient.PINRegular;
import com.solterel.crypto.TextHandler.TextSHA256Handler;
import com.solterel.crypto.TextHandler.TextSM4Handler;
import com.solterel.utils.StringUtil;

/**
 * Static PIN change and reset flows. Neither method passes an Exception to the caller. Each
 * failure sets error_code and error_message, throws to leave the try block, and the catch then
 * returns that response, setting 2010 if no error_code was set. 2010 means no reply, an empty or
 * unusable reply from the server, and 2016 means preAuth returned an error.
 */
public class ChangePin {
    /**
     * One instance serves both static methods; each call hands it its own Context.
     */
    private static AuthPreferences mAuthPreferences = new AuthPreferences();

    /**
     * The result is either the server's parsed changePIN reply or the response built up at the
     * first failing step.
     */
    public static GeneralResponse changePin(
            Context context,
            String account_id,
            String oldPin,
            String newPin) {
        GeneralResponse generalResponse = new GeneralResponse();
        try {
           // The SDK app id is used only to choose which complexity rules the server returns.
           String orgCode =  mAuthPreferences.getSDKAppId(context);
            // The account id is stored as the current account before it is checked, so it stays
            // stored even if the flow fails later. The next line reads it back, so the check below
            // sees the stored value.
            mAuthPreferences.setCurAccountId(context,account_id);
            String strAccountId = mAuthPreferences.getCurAccountId(context);
            String strDeviceId = mAuthPreferences.getDeviceId(context);

            // An empty account id fails with 1040 before any network call is made.
            if (strAccountId.isEmpty() || strAccountId.length() < 1) {
                generalResponse.setError_message("Invalid ".concat("AccountId"));
                generalResponse.setError_code(1040);
                throw new Exception(generalResponse.getError_message());
            }

            // 校验口令强度
            String sResult = AuthGate.getPINComplexity(context,orgCode);
            if (sResult == null) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
                throw new Exception(generalResponse.getError_message());
            }
            if (sResult.length() < 1) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
                throw new Exception(generalResponse.getError_message());
            }
            GetPinComplexityResponseInfor pinRegular = JSON.parseObject(sResult, GetPinComplexityResponseInfor.class);
            // A nonzero error_code from the rules reply is passed to the caller unchanged,
            // together with the server's own message.
            if (pinRegular == null || pinRegular.getError_code() != 0) {
                generalResponse.setError_code(pinRegular.getError_code());
                generalResponse.setError_message(pinRegular.getError_message());
                throw new Exception(generalResponse.getError_message());
            }

            String include_char = pinRegular.getInclude_char();
            int min_length = pinRegular.getMin_length();

            // Example: with min_length 8, the 7-character PIN "1234567" fails here with 1302. A
            // reply without min_length leaves it at 0, so no length is rejected.
            if(newPin.length() < min_length){//判断长度
                generalResponse.setError_message("新口令不符合强度要求");
                generalResponse.setError_code(1302);
                throw new Exception(generalResponse.getError_message());
            }

            // The response object is replaced by the rule check's result. On success that object
            // has error_code 0 and is the one later failures write into.
            generalResponse = PINRegular.check(newPin,include_char);
            if(generalResponse.getError_code() != 0){
                throw new Exception(generalResponse.getError_message());
            }


            // PreAuth获取服务器质询码
            String rsPreAuth = AuthGate.preAuth(context,
                    strAccountId,
                    strDeviceId, "", 0);
            // The preAuth call above sends the stored account, the device id, an empty request id
            // and 0.
            if (rsPreAuth == null) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
                throw new Exception(generalResponse.getError_message());
            }
            if (rsPreAuth.length() < 1) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
                throw new Exception(generalResponse.getError_message());
            }

            GetAuthParamsResponseInfor getAuthParamsResponseInfor =
                    JSON.parseObject(rsPreAuth, GetAuthParamsResponseInfor.class);
            // The server's own preAuth error code and message are dropped here and replaced by
            // 2016 and a fixed message.
            if (getAuthParamsResponseInfor == null || getAuthParamsResponseInfor.getError_code() != 0) {
                // 服务端运行异常
                generalResponse.setError_code(2016);
                generalResponse.setError_message("服务异常（可能是服务端未正常）");
                throw new Exception(generalResponse.getError_message());
            }

            // The challenge wraps both digests below, so preAuth must run before changePIN for the
            // wrapped values to match this exchange.
            String strChallenge = getAuthParamsResponseInfor.getChallenge();
            // 提交口令更改
            TextSHA256Handler sha256Handler = new TextSHA256Handler();
            // Each PIN goes through passwordHandler and then TextSM4Handler.password, with the
            // challenge as the third argument and empty strings for the others.
            String oldPinHashSum = sha256Handler.passwordHandler(oldPin);
            TextSM4Handler textSM4Handler = new TextSM4Handler();


            // The wrapped old PIN is sent before the wrapped new PIN.
            String rsChangePin = AuthGate.changePIN(context,
                    strAccountId,
                    textSM4Handler.password(oldPinHashSum, "", strChallenge, ""),
                    textSM4Handler.password(sha256Handler.passwordHandler(newPin), "", strChallenge, ""));

            if (rsChangePin == null) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
                throw new Exception(generalResponse.getError_message());
            }
            if (rsChangePin.length() < 1) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
                throw new Exception(generalResponse.getError_message());
            }
            // The server's reply becomes the result as is, so its error codes reach the caller
            // unchanged.
            generalResponse = JSON.parseObject(rsChangePin, GeneralResponse.class);
        } catch (Exception exception) {
            if (generalResponse != null && generalResponse.getError_code() == 0) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
            }
        }

        // The success path and every failure path return through this one statement.
        return generalResponse;
    }

    /**
     * Unlike changePin, this method has no account check and no old PIN, and a PIN that is too
     * short fails with 2008 instead of 1302.
     */
    public static GeneralResponse resetPin(
            Context context,
            String account_id,
            String newPin,
            String verify_token){
        GeneralResponse generalResponse = new GeneralResponse();
        try {
            String orgCode =  mAuthPreferences.getSDKAppId(context);
            // The account id is stored but not read back; resetPIN below receives the parameter
            // directly.
            mAuthPreferences.setCurAccountId(context,account_id);
            String strDeviceId = mAuthPreferences.getDeviceId(context);

            // 校验口令强度
            String sResult = AuthGate.getPINComplexity(context,orgCode);
            if (sResult == null) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
                throw new Exception(generalResponse.getError_message());
            }
            if (sResult.length() < 1) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
                throw new Exception(generalResponse.getError_message());
            }
            GetPinComplexityResponseInfor pinRegular = JSON.parseObject(sResult, GetPinComplexityResponseInfor.class);
            if (pinRegular == null || pinRegular.getError_code() != 0) {
                generalResponse.setError_code(pinRegular.getError_code());
                generalResponse.setError_message(pinRegular.getError_message());
                throw new Exception(generalResponse.getError_message());
            }

            String include_char = pinRegular.getInclude_char();
            int min_length = pinRegular.getMin_length();

            if(newPin.length() < min_length){//判断长度
                generalResponse.setError_message("新口令不符合强度要求");
                generalResponse.setError_code(2008);
                throw new Exception(generalResponse.getError_message());
            }

            generalResponse = PINRegular.check(newPin,include_char);
            if(generalResponse.getError_code() != 0){
                throw new Exception(generalResponse.getError_message());
            }

            // A new UUID is made on each call and sent to both preAuth and resetPIN, which links
            // the two requests. preAuth gets an empty account id here.
            final String request_id = StringUtil.genUUID();
            // PreAuth获取服务器质询码
            String rsPreAuth = AuthGate.preAuth(context,
                    "",
                    strDeviceId, request_id, 0);
            if (rsPreAuth == null) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
                throw new Exception(generalResponse.getError_message());
            }
            if (rsPreAuth.length() < 1) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
                throw new Exception(generalResponse.getError_message());
            }

            GetAuthParamsResponseInfor getAuthParamsResponseInfor =
                    JSON.parseObject(rsPreAuth, GetAuthParamsResponseInfor.class);
            if (getAuthParamsResponseInfor == null || getAuthParamsResponseInfor.getError_code() != 0) {
                // 服务端运行异常
                generalResponse.setError_code(2016);
                generalResponse.setError_message("服务异常（可能是服务端未正常）");
                throw new Exception(generalResponse.getError_message());
            }

            String strChallenge = getAuthParamsResponseInfor.getChallenge();
            // 提交口令重置
            TextSHA256Handler sha256Handler = new TextSHA256Handler();
            TextSM4Handler textSM4Handler = new TextSM4Handler();


            // resetPIN is sent the caller's account id, the stored device id, the verify token,
            // the same request id and the challenge-wrapped digest of the new PIN.
            String rsResetPin = AuthGate.resetPIN(context,
                    account_id,
                    strDeviceId,
                    verify_token,
                    request_id,
                    textSM4Handler.password(sha256Handler.passwordHandler(newPin), "", strChallenge, ""));

            if (rsResetPin == null) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
                throw new Exception(generalResponse.getError_message());
            }
            if (rsResetPin.length() < 1) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
                throw new Exception(generalResponse.getError_message());
            }
            // The parsed server reply replaces the response, just as in changePin.
            generalResponse = JSON.parseObject(rsResetPin, GeneralResponse.class);
        } catch (Exception exception) {
            if (generalResponse != null && generalResponse.getError_code() == 0) {
                generalResponse.setError_message("Connect server failed.");
                generalResponse.setError_code(2010);
            }
        }

        return generalResponse;
    }

}

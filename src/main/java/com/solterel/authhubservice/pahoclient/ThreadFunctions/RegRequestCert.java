/*
 * Builds a PKCS#10 request through two server rounds. The first call returns e and q1, which
 * COSign combines with the PIN to produce S2, S3 and R. The second call sends those values and
 * receives the P10. Any error stops the sequence and is returned in the response, whose data holds
 * the P10 or null.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.solterel.aco.COSign;
import com.solterel.aco.COSignCooperatedResult;
import com.solterel.authhubservice.AuthApi.AuthAPIGeneralResponse;
import com.solterel.authhubservice.pahoclient.AuthGate;

/**
 * 通过SM2协同签名申请证书请求(P10)
 * step: 1. 生成PrePK
 * 2. 协同签名获取3参数
 * 3. 生成P10
 */
public class RegRequestCert {
    /**
     * Set by generateP10 and read by getDeviceId; it is "" until generateP10 gets that far.
     */
    private String mDeviceId = "";
    private String mAccountId = "";

    /**
     * The mAccountId and mDeviceId parameters shadow the fields of the same name, so the fields
     * are written through this..
     */
    public AuthAPIGeneralResponse generateP10(Context context, String mOrgCode, String mPIN,String mGesture, String mAccountId, String mDeviceId) {
        AuthAPIGeneralResponse result = new AuthAPIGeneralResponse();
        String p10 = null;
        try {
            // Init
            result.setError_code(0);
            result.setError_message("OK");
            COSign cosign = COSign.getInstance();
            String pinHash;
            // Only when both ids are longer than one character is an empty pin hash sent. Example:
            // account "ab" with device "cd" gives "", but a device id "x" counts as missing and
            // the PIN's public parameter is sent instead.
            if(mAccountId != null && mDeviceId != null && mAccountId.length() > 1 && mDeviceId.length() > 1){
                pinHash = "";
            }else{
                pinHash = cosign.getPublicParam(mPIN);
            }
            String rs = AuthGate.certSM2PreP10(context,mOrgCode,pinHash, mGesture,mAccountId, mDeviceId);
            if (rs == null) {
                result.setError_code(2010);
                result.setError_message("[CX]无法连接认证服务器[" + result.getError_code() + "]");
                throw new Exception(result.getError_message());
            }
            CertSM2PreP10Response prep10Response =
                    JSON.parseObject(rs, CertSM2PreP10Response.class);
            if (prep10Response == null) {
                result.setError_code(2010);
                result.setError_message("[CX]无法连接认证服务器[" + result.getError_code() + "]");
                throw new Exception(result.getError_message());
            }
            if (prep10Response.getError_code() != 0) {
                result.setError_message(prep10Response.getError_message());
                result.setError_code(prep10Response.getError_code());
                throw new Exception(result.getError_message());
            }
            // The caller's device id is used when it is present. Otherwise the server-assigned id
            // from the first reply is used, and getDeviceId later returns it.
            if(mDeviceId != null && mDeviceId.length() > 1){
                this.mDeviceId = mDeviceId;
            }else{
                this.mDeviceId = prep10Response.getDevice_id();
            }
            // The account id is stored as given, even when it is null or empty.
            this.mAccountId = mAccountId;
            // The server's e and q1 are combined with the PIN on the device; a nonzero errorCode
            // becomes the result code with a fixed message.
            COSignCooperatedResult cosignResult = cosign.signCooperated(prep10Response.getE(),prep10Response.getQ1(),mPIN);
            if(cosignResult.errorCode != 0){
                result.setError_message("[CX]移动端协同签名失败[0x80]");
                result.setError_code(cosignResult.errorCode);
                throw new Exception(result.getError_message());
            }
            // The second round must use the same account and device ids as the first round so the
            // server can match the two.
            rs = AuthGate.certSM2GenerateP10(context, this.mAccountId, this.mDeviceId, cosignResult.S2, cosignResult.S3, cosignResult.R);
            if (rs == null) {
                result.setError_code(2010);
                result.setError_message("[CX]无法连接认证服务器[" + result.getError_code() + "]");
                throw new Exception(result.getError_message());
            }
            CertSM2GenerateP10Response genP10Response =
                    JSON.parseObject(rs, CertSM2GenerateP10Response.class);
            if (genP10Response == null) {
                result.setError_code(2010);
                result.setError_message("[CX]无法连接认证服务器[" + result.getError_code() + "]");
                throw new Exception(result.getError_message());
            }
            if (genP10Response.getError_code() != 0) {
                result.setError_code(genP10Response.getError_code());
                result.setError_message(genP10Response.getError_message());
                throw new Exception(result.getError_message());
            } else {
                p10 = genP10Response.getP10();
            }
        } catch (Exception e) {
            // A code that is still 0 here means the exception came from an unguarded step, so it
            // is reported as -1. String.valueOf turns a null message into "null".
            if (result.getError_code() == 0) {
                result.setError_code(-1);
                result.setError_message(String.valueOf(e.getMessage()));
            }
        }
        // Data is set on every path; p10 stays null unless the second round succeeds.
        result.setData(p10);
        return result;
    }

    /**
     * Meaningful only after generateP10 has reached the device id step.
     */
    public String getDeviceId() {
        return mDeviceId;
    }
}

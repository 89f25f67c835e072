/*
 * Stand-in for the broker's certificate middleware (the SMF SDK of the national-crypto gateway, not
 * served by any registry here; the first commit holds only its config and response classes):
 * the result that CertMgrClient's calls return.
 */
package com.zentafen.smf.api.certmgr;

import com.zentafen.smf.constant.CertStatus;
import com.zentafen.smf.constant.ErrorCode;
import com.zentafen.smf.model.response.cert.CertMgrResponse;

/**
 * 证书管理各接口实际返回的结果
 */
class CertMgrResult extends CertMgrResponse {
    private final int code;
    private final String msg;
    private final CertStatus certStatus;
    private final int leftDays;
    private final String certCid;
    private final byte[] certList;

    CertMgrResult(ErrorCode error, CertStatus certStatus, int leftDays, String certCid, byte[] certList) {
        this.code = error.getCode();
        this.msg = error.getMsg();
        this.certStatus = certStatus;
        this.leftDays = leftDays;
        this.certCid = certCid;
        this.certList = certList;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public boolean isSuccessful() {
        return code == ErrorCode.SUCCESS.getCode();
    }

    @Override
    public CertStatus getCertStatus() {
        return certStatus;
    }

    @Override
    public int getLeftDays() {
        return leftDays;
    }

    @Override
    public String getCertCid() {
        return certCid;
    }

    @Override
    public byte[] getCertList() {
        return certList;
    }
}

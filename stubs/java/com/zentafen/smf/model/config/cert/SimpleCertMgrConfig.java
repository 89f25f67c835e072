/*
 * Stand-in for the broker's certificate middleware (the SMF SDK of the national-crypto gateway, not
 * served by any registry here; the first commit holds only its config and response classes):
 * the config of a certificate operation that its callers build.
 */
package com.zentafen.smf.model.config.cert;

import com.zentafen.smf.constant.CertOption;

/**
 * 简单证书管理的配置：设备PIN、用户（资金账号）、密码，以及第三方认证数据
 */
public class SimpleCertMgrConfig extends CertMgrConfig {
    private String user;
    private String password;
    private boolean thirdAuth;
    private String authExt;

    public SimpleCertMgrConfig(String pin, String user, String password) {
        super(CertOption.CERTMGR_CERT_ENROLL);
        setPin(pin);
        this.user = user;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setThirdAuth(boolean thirdAuth) {
        this.thirdAuth = thirdAuth;
    }

    public String getAuthExt() {
        return authExt;
    }

    public void setAuthExt(String authExt) {
        this.authExt = authExt;
    }
}

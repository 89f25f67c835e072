/*
 * Holds the result of an account query: whether the account is registered, and a certificate state
 * code.
 */
package com.torvetor.trade.xiaolei.xlauthmodle;

import java.io.Serializable;

/**
 * 认证服务应答：账号是否已注册及证书状态（0 正常）
 */
public class AccoutNameEvnResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Before the setters run, registered is false and cert_state is 0. A state that was never set
     * therefore reads the same as the normal state 0.
     */
    private boolean registered;
    private int cert_state;

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public int getCert_state() {
        return cert_state;
    }

    public void setCert_state(int cert_state) {
        this.cert_state = cert_state;
    }
}

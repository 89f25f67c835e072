/*
 * Mutable holder for one terminal entry in an authentication service reply, with a getter and
 * setter for each field and no logic; values are returned exactly as set.
 */
package com.torvetor.trade.xiaolei.xlauthmodle;

import java.io.Serializable;

/**
 * 认证服务应答中的一台终端：证书有效期、上次登录、状态，ok 为1表示本机
 */
public class AppDeviceInfor implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Name, model and id are separate strings; nothing here combines or validates them.
     */
    private String device_id;
    private String device_name;
    private String device_model;
    private String os_info;
    /**
     * Validity bounds are kept as strings; nothing here parses or compares them, so checking
     * expiry is left to callers.
     */
    private String validity_not_before;
    private String validity_not_after;
    private String last_login_time;
    /**
     * state is 0 until setState is called; this class gives its values no meaning.
     */
    private int state;
    /**
     * An int rather than a boolean. Under the rule that 1 marks this device, an entry whose ok was
     * never set (0) does not count as this device.
     */
    private int ok;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getOs_info() {
        return os_info;
    }

    public void setOs_info(String os_info) {
        this.os_info = os_info;
    }

    public String getValidity_not_before() {
        return validity_not_before;
    }

    public void setValidity_not_before(String validity_not_before) {
        this.validity_not_before = validity_not_before;
    }

    public String getValidity_not_after() {
        return validity_not_after;
    }

    public void setValidity_not_after(String validity_not_after) {
        this.validity_not_after = validity_not_after;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOk() {
        return ok;
    }

    public void setOk(int ok) {
        this.ok = ok;
    }
}

/*
 * Plain bean describing one device, held in the info list of ListDeviceResponseInfor. Setters
 * store and getters return each value unchanged, with no validation.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;

public class DeviceInfor implements Serializable {
    private String device_id;           // 设备Id
    private String device_model;        // 设备型号
    private String device_name;         // 设备名称
    /**
     * This time and the two validity bounds below are kept as Strings, not parsed dates.
     */
    private String last_login_time;     // 上次登录时间
    private int ok;
    private String os_info;             // 操作系统信息
    /**
     * The int state is stored as given; no state values are defined or checked in this class.
     */
    private int state;                  // 设备状态
    private String validity_not_after;  // 失效时间
    private String validity_not_before; // 生效时间

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public int getOk() {
        return ok;
    }

    public String getOs_info() {
        return os_info;
    }

    public int getState() {
        return state;
    }

    public String getValidity_not_after() {
        return validity_not_after;
    }

    public String getValidity_not_before() {
        return validity_not_before;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public void setOk(int ok) {
        this.ok = ok;
    }

    public void setOs_info(String os_info) {
        this.os_info = os_info;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setValidity_not_after(String validity_not_after) {
        this.validity_not_after = validity_not_after;
    }

    public void setValidity_not_before(String validity_not_before) {
        this.validity_not_before = validity_not_before;
    }
}

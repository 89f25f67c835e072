/*
 * Wraps a device list reply: the error_code and error_message pair plus one DeviceInfor per
 * device.
 */
package com.solterel.authhubservice.pahoclient.ThreadFunctions;

import java.io.Serializable;
import java.util.List;

public class ListDeviceResponseInfor implements Serializable {
    private int error_code;
    private String error_message;
    /**
     * The list is null until setInfo is called; nothing here replaces it with an empty list.
     */
    private List<DeviceInfor> info;

    public int getError_code() {
        return error_code;
    }

    public String getError_message() {
        return error_message;
    }

    public List<DeviceInfor> getInfo() {
        return info;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setInfo(List<DeviceInfor> info) {
        this.info = info;
    }
}

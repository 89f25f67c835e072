/*
 * A plain data holder for one row of the push-setting list. The settings screen fills it from
 * SettingManager: an icon id, a display name, the current on/off state, a reflective
 * SettingManager setter and a protocol id. info and stateChange are not set on that path.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.model;

import java.lang.reflect.Method;

public class MessageSetModel {
    private int imageId;
    private String name;
    private String info;//描述信息
    private boolean isOpen; //开关是否打开
    /**
     * A SettingManager setter taking one boolean, found by name with getDeclaredMethod; a caller
     * can invoke it to store a new switch state.
     */
    private Method method;
    /**
     * The settings screen uses 520 for most rows, 330 for the self-stock row and 600 for the
     * new-stock row.
     */
    private int protocolId;
    private boolean stateChange = false;

    public MessageSetModel() {
    }

    public MessageSetModel(int imageId,String name, String info,boolean isOpen) {
        this.imageId = imageId;
        this.name = name;
        this.info = info;
        this.isOpen = isOpen;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public int getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(int protocolId) {
        this.protocolId = protocolId;
    }

    public boolean isStateChange() {
        return stateChange;
    }

    //切换开关状态是否改变的标记
    public void setStateChange() {
        // This flips the flag instead of setting it, so two calls bring it back to its starting
        // value.
        this.stateChange = !this.stateChange;
    }
}

/*
 * Holds one risk-tips entry as four strings with plain getters and setters; isShowWords picks
 * between text and web display from rb.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.text.TextUtils;

public  class XgsgTipsBean {

    private String value;
    private String info;
    private String rb;
    private String flag;


    public String getFlag() {
        return flag;
    }

    public String getInfo() {
        return info;
    }

    public String getRb() {
        return rb;
    }

    public String getValue() {
        return value;
    }

    /**
     * TextUtils.equals accepts null, so this is true only when rb is exactly "0" and false for
     * null or any other value.
     */
    public boolean isShowWords(){
        if(TextUtils.equals(getRb(),"0")){
            return true;
        }
        return false;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setRb(String rb) {
        this.rb = rb;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

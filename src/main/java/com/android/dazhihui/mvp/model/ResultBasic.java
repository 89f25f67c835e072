/*
 * Base for parsed results and errors, with one untyped extra-data slot that ErrorBean's
 * constructors fill.
 */
package com.android.dazhihui.mvp.model;

/**
 * 数据结果基类
 */
public class ResultBasic {
    private Object extraData;

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }
}

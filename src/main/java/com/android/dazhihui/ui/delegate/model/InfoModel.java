/*
 * Holds one record made of a string-to-string table plus an expanded flag, two table indexes and
 * five string values. Every field is reached through a getter and setter pair that stores or
 * returns the value unchanged, with no validation or copying.
 */
package com.android.dazhihui.ui.delegate.model;

import java.util.Hashtable;

public class InfoModel {

    /**
     * The field is public as well as exposed through the getter, so callers may replace or edit it
     * directly; it stays null until setDataTable is called.
     */
    public Hashtable<String, String> dataTable;

    /**
     * Starts collapsed and changes only through setExpand.
     */
    private boolean isExpand = false;// 是否展开详情
    private int index1036;// table的index
    private int index1037;// table的index
    private String str1026;
    /**
     * Like the other strings here, this stays null until its setter is called.
     */
    private String dstValue;
    private String str1800;
    private String str1083;
    private String str1065;

    public Hashtable<String, String> getDataTable() {
        return dataTable;
    }

    public String getDstValue() {
        return dstValue;
    }

    public int getIndex1036() {
        return index1036;
    }

    public int getIndex1037() {
        return index1037;
    }

    public String getStr1026() {
        return str1026;
    }

    public String getStr1065() {
        return str1065;
    }

    public String getStr1083() {
        return str1083;
    }

    public String getStr1800() {
        return str1800;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setDataTable(Hashtable<String, String> dataTable) {
        this.dataTable = dataTable;
    }

    public void setDstValue(String dstValue) {
        this.dstValue = dstValue;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public void setIndex1036(int index1036) {
        this.index1036 = index1036;
    }

    public void setIndex1037(int index1037) {
        this.index1037 = index1037;
    }

    public void setStr1026(String str1026) {
        this.str1026 = str1026;
    }

    public void setStr1065(String str1065) {
        this.str1065 = str1065;
    }

    public void setStr1083(String str1083) {
        this.str1083 = str1083;
    }

    public void setStr1800(String str1800) {
        this.str1800 = str1800;
    }

}

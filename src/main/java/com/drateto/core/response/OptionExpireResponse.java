/*
 * Holds a string table datas and a flat string array list.
 */
package com.drateto.core.response;

public class OptionExpireResponse extends Response {
    public String[][] datas;
    public String[] list;
}

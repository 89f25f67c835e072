/*
 * Holds three private text fields that are written only through their setters, which store each
 * argument unchanged.
 */
package com.drateto.core;

public class CateType1 {
    private String m;
    private String n;
    private String t;

    public void setM(String m) {
        this.m = m;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setT(String t) {
        this.t = t;
    }
}

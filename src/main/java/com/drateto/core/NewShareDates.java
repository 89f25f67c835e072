/*
 * Holds six private text fields, each written only through its own setter, which stores the
 * argument unchanged, null included. The class declares no getters.
 */
package com.drateto.core;

public class NewShareDates {
    private String jjfx;
    private String normalDay;
    private String sg;
    private String ss;
    private String wss;
    private String zq;

    public void setJjfx(String jjfx) {
        this.jjfx = jjfx;
    }

    public void setNormalDay(String normalDay) {
        this.normalDay = normalDay;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }

    public void setSs(String ss) {
        this.ss = ss;
    }

    public void setWss(String wss) {
        this.wss = wss;
    }

    public void setZq(String zq) {
        this.zq = zq;
    }
}

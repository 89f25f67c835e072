package com.drateto.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One server address and the markets that list it, to be pinged once for all of them.
 */
public class SiteFilterBean {
    private final String ip;
    private final List<String> market = new ArrayList<>();

    public SiteFilterBean(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public List<String> getMarket() {
        return market;
    }
}

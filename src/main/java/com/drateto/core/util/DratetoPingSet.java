package com.drateto.core.util;

import com.drateto.core.bean.SiteFilterBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The addresses to ping after a new server list: each address once, with every market that lists
 * it.
 */
public class DratetoPingSet {
    private final LinkedHashMap<String, SiteFilterBean> sites = new LinkedHashMap<>();

    public void add(String market, String[] ips) {
        if (ips == null) {
            return;
        }
        for (String ip : ips) {
            SiteFilterBean bean = sites.get(ip);
            if (bean == null) {
                bean = new SiteFilterBean(ip);
                sites.put(ip, bean);
            }
            if (!bean.getMarket().contains(market)) {
                bean.getMarket().add(market);
            }
        }
    }

    public List<SiteFilterBean> getSites() {
        return new ArrayList<>(sites.values());
    }
}

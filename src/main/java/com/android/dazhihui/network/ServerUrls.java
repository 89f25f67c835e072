package com.android.dazhihui.network;

/**
 * Addresses of the JSON configuration files fetched over HTTP, under the same root as
 * NetSettingConst's.
 */
public class ServerUrls {

    public static final String WISDOM_HOST_URL = NetSettingConst.WEB_REQUEST_ROOT + "wap/data/mobileconfig/wisdomHost.json";
}

/*
 * Fluent settings object: each setter stores the value as given and returns this, so the calls
 * chain before the object is passed to SseSdk.setConfig.
 */
package com.drateto.core.config;

import android.content.Context;

/**
 * Settings the app hands the quote library at start (see SseSdk.setConfig).
 */
public class DratetoConfig {
    private String appkey;
    private Context context;
    private HttpChangeMode httpChangeMode = HttpChangeMode.DEFAULT;

    /**
     * A null key is stored as is; SseSdk.setConfig then ignores it and leaves AppInfo.appKey
     * unchanged.
     */
    public DratetoConfig setAppkey(String appkey) {
        this.appkey = appkey;
        return this;
    }

    public DratetoConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public DratetoConfig setHttpChangeMode(HttpChangeMode httpChangeMode) {
        this.httpChangeMode = httpChangeMode;
        return this;
    }

    public String getAppkey() {
        return appkey;
    }

    public Context getContext() {
        return context;
    }
}

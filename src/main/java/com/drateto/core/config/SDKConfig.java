package com.drateto.core.config;

/**
 * Switches of the quote library. While the app is in the background no requests are sent and no
 * server failover is done.
 */
public class SDKConfig {
    public static volatile boolean isSDKForeGround = true;
}

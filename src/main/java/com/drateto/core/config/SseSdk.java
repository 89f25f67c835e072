package com.drateto.core.config;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.network.Network;
import com.drateto.core.permission.MarketPermission;

/**
 * Entry of the quote library for the app: settings, debug logging and the permissions.
 */
public class SseSdk {
    /** Logs the server replies too. */
    public static void setDebug(boolean debug) {
        L.isDebug = debug;
    }

    /** Takes the app key and the context, and reads the app's package and version. */
    public static void setConfig(DratetoConfig dratetoConfig) {
        if (dratetoConfig.getAppkey() != null) {
            AppInfo.appKey = dratetoConfig.getAppkey();
        }
        if (dratetoConfig.getContext() != null) {
            Network.getInstance().setContext(dratetoConfig.getContext());
            AppInfo.build();
            // The auth/echo servers (stored and built-in) are known from here on, as the
            // register request needs them.
            if (Network.getInstance().server.get("echo") == null) {
                Network.getInstance().getAuthServerIP();
            }
        }
    }

    public static MarketPermission permission() {
        return MarketPermission.getInstance();
    }
}

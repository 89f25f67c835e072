package com.drateto.core.controller;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.mitakebus.BusEvent;
import com.drateto.core.mitakebus.EventBus;
import com.drateto.core.mitakebus.Subscribe;
import com.drateto.core.network.Network;
import com.drateto.core.request.RegisterRequest;

import java.nio.charset.Charset;

/**
 * Second step of the authentication. From the echo time it builds the key data (app key, device
 * id, package, time) and hands it to RegisterRequest to be encrypted (event 3); the encrypted text
 * becomes the token, which the market info request then presents to the server.
 */
public class AuthReceiver {
    private static final String TAG = "AuthReceiver";

    public void handleAuthData(String timestamp) {
        EventBus.getInstance().register(this);
        String keyData = AppInfo.appKey + "|" + AppInfo.hid + "|" + AppInfo.packageName + "|" + timestamp;
        EventBus.getInstance().post(new BusEvent(3, true, keyData.getBytes(Charset.forName("UTF-8")), this),
                RegisterRequest.class);
    }

    public void handleDecrypted(String token) {
        L.i(TAG, "token ready");
        AppInfo.token = token;
        sendMarketInfo();
    }

    /** Event 0: the auth servers have been pinged. */
    @Subscribe
    public void onDratetoEvent(BusEvent event) {
        if (event.type == 0 && event.success) {
            sendMarketInfo();
        }
    }

    private void sendMarketInfo() {
        EventBus.getInstance().unregister(this);
        // Before the first server list ("pb" is the site that serves it) only the auth servers are
        // known: the public site is then asked on them.
        Network network = Network.getInstance();
        String[] auth = network.server.get("auth");
        if (network.getServerIP("pb") == null && auth != null && auth.length > 0) {
            network.server.put("pb", auth.clone());
        }
        new MarketInfoController().sendMarketInfo();
    }
}

package com.android.dazhihui.trade.session;

import com.android.dazhihui.trade.protocol.TradeSession;

/**
 * Whether the old trade screens are in a trade session; clear ends the session (login fields and
 * accounts are forgotten).
 */
public class TradeSessionState {

    public static boolean active;

    public static void clear() {
        active = false;
        TradeSession.clear();
    }
}

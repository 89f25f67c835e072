package com.android.dazhihui.ui.screen.stock.profit;

import com.android.dazhihui.ui.delegate.model.TradeHelper;

/**
 * Switching the trade login to the account of an offline capital account: switchPending and
 * currentAccountId tell the trade login which account to log in with after reset() has logged the
 * current one out.
 */
public final class TradeManager {
    public static boolean switchPending;
    public static String currentAccountId;

    private TradeManager() {
    }

    public static boolean isTradeLogin() {
        return TradeHelper.hasLogined();
    }

    public static void reset() {
        if (TradeHelper.hasLogined()) {
            TradeHelper.logoutCurrentAccount();
        }
    }
}

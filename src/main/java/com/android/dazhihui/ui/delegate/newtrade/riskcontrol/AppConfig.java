package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import com.android.dazhihui.ui.delegate.model.TradeHelper;

/**
 * The trade account the stop-loss / take-profit setting is made for. refresh() reads it again from
 * the current trade login; the password is not kept on the client, so it stays empty.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public String wtAccount;
    public String wtPassword;

    private AppConfig() {
        refresh();
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        wtAccount = TradeHelper.hasLogined() ? TradeHelper.getCurrentTradeAccount() : null;
        wtPassword = null;
    }
}

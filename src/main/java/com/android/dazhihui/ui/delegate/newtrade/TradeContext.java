package com.android.dazhihui.ui.delegate.newtrade;

import com.android.dazhihui.ui.delegate.model.TradeHelper;

/**
 * The trade login that the new-trade screens work for. accountSettings is read again from the
 * current login on every getInstance(); it is null while no one is logged in.
 */
public final class TradeContext {
    private static final TradeContext INSTANCE = new TradeContext();

    public AccountSettings accountSettings;

    private TradeContext() {
    }

    public static TradeContext getInstance() {
        INSTANCE.accountSettings = TradeHelper.hasLogined()
                ? new AccountSettings(TradeHelper.getCurrentTradeAccount(), TradeHelper.getDepartID()) : null;
        return INSTANCE;
    }
}

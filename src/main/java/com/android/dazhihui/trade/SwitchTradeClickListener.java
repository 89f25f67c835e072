package com.android.dazhihui.trade;

import android.content.DialogInterface;

/**
 * Confirms switching between margin and ordinary trading: the trade session ends and the login
 * opens for the other kind.
 */
public class SwitchTradeClickListener implements DialogInterface.OnClickListener {

    private final BohaiFiscal fiscal;

    public SwitchTradeClickListener(BohaiFiscal fiscal) {
        this.fiscal = fiscal;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeMenuNew.clearTradeSession();
        TradeLogin1.tradeMode = TradeLogin1.tradeMode == 1 ? 0 : 1;
        FullMenuClickListener.startLogin(fiscal);
        fiscal.finish();
    }
}

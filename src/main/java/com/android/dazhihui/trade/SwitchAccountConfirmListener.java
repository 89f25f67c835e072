package com.android.dazhihui.trade;

import android.content.DialogInterface;

/**
 * Confirms changing the account: the trade session ends, the login opens and the menu closes.
 */
public class SwitchAccountConfirmListener implements DialogInterface.OnClickListener {

    private final MarginMenu menu;

    public SwitchAccountConfirmListener(MarginMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeMenuNew.clearTradeSession();
        FullMenuClickListener.startLogin(menu);
        menu.finish();
    }
}

package com.android.dazhihui.trade;

import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.trade.protocol.TradeSession;

/**
 * Taps on the wealth menu. Its functions belong to ordinary trading: without a login the login
 * opens; logged in to margin trading, the user is asked whether to switch; otherwise the function
 * opens.
 */
public class FiscalItemClickListener implements AdapterView.OnItemClickListener {

    private final BohaiFiscal fiscal;

    public FiscalItemClickListener(BohaiFiscal fiscal) {
        this.fiscal = fiscal;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!TradeLoginInfo.loggedIn && !TradeSession.loggedIn) {
            FullMenuClickListener.startLogin(fiscal);
        } else if (TradeLogin1.tradeMode == 1) {
            BohaiFiscal.showSwitchTradeDialog(fiscal);
        } else {
            FullMenuClickListener.open(fiscal, String.valueOf(parent.getAdapter().getItem(position)));
        }
    }
}

package com.android.dazhihui.trade;

import android.content.DialogInterface;

/**
 * The handshake with the trade server failed: confirming closes the login, to start again.
 */
public class Login2VerifyFailConfirmListener implements DialogInterface.OnClickListener {

    private final TradeLogin2 login;

    public Login2VerifyFailConfirmListener(TradeLogin2 login) {
        this.login = login;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        login.finish();
    }
}

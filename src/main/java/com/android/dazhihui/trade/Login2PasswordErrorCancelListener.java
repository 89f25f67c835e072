package com.android.dazhihui.trade;

import android.content.DialogInterface;

/**
 * The handshake with the trade server failed: cancelling the message closes the login too.
 */
public class Login2PasswordErrorCancelListener implements DialogInterface.OnCancelListener {

    private final TradeLogin2 login;

    public Login2PasswordErrorCancelListener(TradeLogin2 login) {
        this.login = login;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        login.finish();
    }
}

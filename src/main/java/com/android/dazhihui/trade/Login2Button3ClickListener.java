package com.android.dazhihui.trade;

import android.view.View;

/**
 * The login button: account and password must both be filled in; while a request is pending the
 * user is asked to wait; otherwise the login request goes out.
 */
public class Login2Button3ClickListener implements View.OnClickListener {

    private final TradeLogin2 login;

    public Login2Button3ClickListener(TradeLogin2 login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        if (login.accountEdit.getText().toString().trim().length() == 0
                || login.passwordEdit.getText().toString().length() == 0) {
            login.showToast(0);
            return;
        }
        login.showToast(6);
        if (!login.loginPending) {
            TradeLogin2.sendLoginRequest(login);
        }
    }
}

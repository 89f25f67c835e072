package com.android.dazhihui.trade;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * Account protection: while it is on, the account field shows dots instead of the account.
 */
public class Login2ProtectCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final TradeLogin2 login;

    public Login2ProtectCheckedListener(TradeLogin2 login) {
        this.login = login;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        login.accountEdit.setTransformationMethod(isChecked ? PasswordTransformationMethod.getInstance() : null);
        login.accountEdit.setSelection(login.accountEdit.getText().length());
    }
}

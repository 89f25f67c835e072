package com.android.dazhihui.trade;

import android.view.View;
import android.widget.AdapterView;

/**
 * When an account type is picked, the account field gets the account of that type last logged
 * in with (if one was saved).
 */
public class Login2TypeSelectedListener implements AdapterView.OnItemSelectedListener {

    private final TradeLogin2 login;

    public Login2TypeSelectedListener(TradeLogin2 login) {
        this.login = login;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String[] codes = login.typeCodes;
        String[][] saved = TradeDatabase.savedAccounts;
        if (codes == null || position < 0 || position >= codes.length || saved == null) {
            return;
        }
        for (String[] account : saved) {
            if (account != null && account.length > 3 && codes[position].equals(account[3])) {
                login.accountEdit.setText(account[2]);
                login.passwordEdit.setText("");
                return;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

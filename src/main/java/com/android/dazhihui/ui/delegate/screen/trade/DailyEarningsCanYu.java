package com.android.dazhihui.ui.delegate.screen.trade;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoHandler;

/**
 * Taking part in daily earnings, for an account that does not yet (state 0 of request 12298):
 * the products to sign up for (12294) and the sign-up (12296) of the cash management screens.
 */
public class DailyEarningsCanYu extends CashBaoHandler {

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        extras.putInt("id_Mark", 12296);
        if (extras.getString("name_Mark") == null) {
            extras.putString("name_Mark", "参与日日盈");
        }
        getIntent().putExtras(extras);
        super.init(savedInstanceState);
    }
}

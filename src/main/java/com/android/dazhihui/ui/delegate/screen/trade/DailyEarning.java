package com.android.dazhihui.ui.delegate.screen.trade;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.cashbao.CashBaoHandler;

/**
 * Daily earnings for an account that takes part (state 1 of request 12298): the product's
 * settings, to pause or resume taking part (request 12304 of the cash management screens).
 */
public class DailyEarning extends CashBaoHandler {

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        extras.putInt("id_Mark", 12304);
        if (extras.getString("name_Mark") == null) {
            extras.putString("name_Mark", "日日盈");
        }
        getIntent().putExtras(extras);
        super.init(savedInstanceState);
    }
}

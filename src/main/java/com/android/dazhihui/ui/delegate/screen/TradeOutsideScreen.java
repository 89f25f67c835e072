package com.android.dazhihui.ui.delegate.screen;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.TradeHelper;

/**
 * Trade login opened from outside the trade tab (adding an account from the profit pages): hands
 * its extras to the trade login screen and closes.
 */
public class TradeOutsideScreen extends DelegateBaseActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        TradeHelper.gotoTradeLoginWithBundle(this, extras);
        finish();
    }
}

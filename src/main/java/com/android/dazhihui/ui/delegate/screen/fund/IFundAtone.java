package com.android.dazhihui.ui.delegate.screen.fund;

import android.os.Bundle;

/**
 * On-exchange fund redemption tab of IFundMenu: the redemption form of LOFFundEntrust
 * (request 12896).
 */
public class IFundAtone extends LOFFundEntrust {

    public IFundAtone() {
        Bundle bundle = new Bundle();
        bundle.putInt("id_Mark", LOFFundMenu.TYPE_SINGLE_MARKET_SELL);
        bundle.putString("name_Mark", "场内赎回");
        setArguments(bundle);
    }
}

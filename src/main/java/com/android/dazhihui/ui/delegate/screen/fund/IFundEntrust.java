package com.android.dazhihui.ui.delegate.screen.fund;

import android.os.Bundle;

/**
 * On-exchange fund subscription ("screenId" 2) or purchase (otherwise) tab of IFundMenu: the
 * on-exchange fund form of LOFFundEntrust (request 12896), with the code handed over in "codes".
 */
public class IFundEntrust extends LOFFundEntrust {

    @Override
    public void setArguments(Bundle args) {
        Bundle bundle = args == null ? new Bundle() : new Bundle(args);
        boolean subscribe = bundle.getInt("screenId", -1) == 2;
        bundle.putInt("id_Mark", subscribe ? LOFFundMenu.TYPE_SINGLE_MARKET_call : LOFFundMenu.TYPE_SINGLE_MARKET_BUY);
        bundle.putString("name_Mark", subscribe ? "场内认购" : "场内申购");
        super.setArguments(bundle);
    }
}

package com.android.dazhihui.ui.delegate.screen.offerrepurchase;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.offerrepurchase.n.OfferRepurchaseMain;

/**
 * Offer repurchase of the builds with the new repurchase pages (dynamic trade menu): the
 * repurchase home page (products and holdings, request 12190).
 */
public class OfferRepurchaseEntrustNew extends OfferRepurchaseMain {

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if (extras.getString("name_Mark") == null) {
            extras.putString("name_Mark", getString(R.string.TradeMenu_OfferRepurchase));
        }
        getIntent().putExtras(extras);
        super.init(savedInstanceState);
    }
}

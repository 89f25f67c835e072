package com.android.dazhihui.ui.delegate.screen.offerrepurchase;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.offerrepurchase.n.OfferRepurchaseEntrustActivity;

import java.util.HashMap;

/**
 * Offer repurchase order (回购申报) of the dynamic trade menu: the repurchase order screen. The
 * menu names the product by its code only ("codes"), which becomes the product row (1036) that
 * the order screen reads.
 */
public class OfferRepurchaseEntrust extends OfferRepurchaseEntrustActivity {

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        if (extras.getSerializable("product") == null) {
            HashMap<String, String> product = new HashMap<String, String>();
            product.put("1036", extras.getString("codes", ""));
            extras.putSerializable("product", product);
            getIntent().putExtras(extras);
        }
        super.init(savedInstanceState);
    }
}

/*
 * Picks the fragment for the tender offer screen from an integer type and hands it the activity's
 * intent extras as arguments: type 1 gives the information list and type 2 gives the entrust
 * screen.
 */
package com.android.dazhihui.ui.delegate.screen.tenderoffer;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * 要约收购
 */
public class TenderOfferFragmentActivity extends TradeBaseFragmentActivity{

    @Override
    public BaseFragment createFragment(int type) {
        DelegateBaseFragment instance = null;
        Bundle bundle = getIntent().getExtras();
        // The Bundle is shared as is, so each fragment reads the same extras, such as name_Mark,
        // type and mark_type, that the menu put into the intent.
        switch (type) {
            case 1:
                instance = new TenderOfferInfo();//要约收购信息
                break;
            case 2:
                instance = new TenderOfferEntrust();//要约收购委托
                break;
        }
        instance.setArguments(bundle);
        return instance;
    }
}

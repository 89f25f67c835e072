/*
 * Hosts one bond business fragment chosen by type: 1 gives BondQueryFragment and 2 gives
 * BondEntrust.
 */
package com.android.dazhihui.ui.delegate.screen.bondbusiness;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;

public class BondBusinessFragmentActivity extends TradeBaseFragmentActivity{
    @Override
    public BaseFragment createFragment(int type) {
        DelegateBaseFragment fragment = null;
        Bundle extras = getIntent().getExtras();
        switch (type) {
            case 1:
                fragment = new BondQueryFragment();
                break;
            case 2:
                fragment = new BondEntrust();
                break;
        }
        // The launching intent's extras become the fragment's arguments, so keys set by the
        // caller, such as name_Mark and category, reach the fragment.
        fragment.setArguments(extras);
        return fragment;
    }
}

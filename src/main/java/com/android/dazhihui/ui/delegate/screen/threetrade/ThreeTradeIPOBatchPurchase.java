/*
 * Builds the tabs of the batch declaration screen, adding one ThreeTradeIPOBatchPurchaseFragment
 * per recognised tab name with a type code that selects inquiry or purchase.
 */
package com.android.dazhihui.ui.delegate.screen.threetrade;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class ThreeTradeIPOBatchPurchase extends TradeTabBaseActivity implements View.OnClickListener {
    @Override
    public int getTabNamesArrayID() {
        return R.array.ThreeTradeShareBatchPurchaseMenu;
    }

    @Override
    public String getPageTitle() {
        return "一键申报";
    }

    @Override
    public void addFragments(ArrayList<Fragment> fragments) {
        Resources res = getResources();
        // Tab names are matched against string resources. A name that matches neither branch adds
        // no fragment, so the fragment list can be shorter than the tab names.
        for (String curType : getTabNames()) {
            if (curType.equals(res.getString(R.string.ThreeTradeShareBatchPurchaseMenu_GKFXXJ))) {
                Fragment fragment = new ThreeTradeIPOBatchPurchaseFragment();
                Bundle bundle = new Bundle();
                // 4098 is ThreeTradeHelper.TYPE_INQUIRY; the 4097 below is TYPE_PURCHASE.
                bundle.putInt("type", 4098);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else if (curType.equals(res.getString(R.string.ThreeTradeSharePurchaseMenu_GKFXSG))) {
                Fragment fragment2 = new ThreeTradeIPOBatchPurchaseFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 4097);
                fragment2.setArguments(bundle2);
                fragments.add(fragment2);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}

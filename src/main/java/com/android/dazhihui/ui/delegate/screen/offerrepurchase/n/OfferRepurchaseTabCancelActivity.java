/*
 * Fills the tab list of a cancel screen with OfferRepurchaseQueryFragment instances. Each
 * fragment's "category" argument is chosen by matching the tab name against two string resources.
 * getTabNamesArrayID names the array resource that lists the tabs, and getPageTitle supplies the
 * page title.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase.n;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class OfferRepurchaseTabCancelActivity extends TradeTabBaseActivity {
    public void addFragments(ArrayList<Fragment> arrayList) {
        Resources resources = getResources();
        // A tab name that matches neither resource adds no fragment. The list can then be shorter
        // than getTabNames, and list positions no longer line up with tab names one to one.
        for (String str : getTabNames()) {
            if (str.equals(resources.getString(R.string.OfferRepurchaseMenu_SBCD))) {
                Bundle bundle = new Bundle();
                bundle.putInt("category", 12286);
                OfferRepurchaseQueryFragment offerRepurchaseQueryFragment = new OfferRepurchaseQueryFragment();
                offerRepurchaseQueryFragment.setArguments(bundle);
                arrayList.add(offerRepurchaseQueryFragment);
            } else if (str.equals(resources.getString(R.string.OfferRepurchaseMenu_YYCX))) {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("category", 12406);
                OfferRepurchaseQueryFragment offerRepurchaseQueryFragment2 = new OfferRepurchaseQueryFragment();
                offerRepurchaseQueryFragment2.setArguments(bundle2);
                arrayList.add(offerRepurchaseQueryFragment2);
            }
        }
    }

    public String getPageTitle() {
        return getResources().getString(R.string.OfferRepurchaseMenu_CD);
    }

    public int getTabNamesArrayID() {
        return R.array.OfferRepurchaseMenuCancelMenu;
    }
}

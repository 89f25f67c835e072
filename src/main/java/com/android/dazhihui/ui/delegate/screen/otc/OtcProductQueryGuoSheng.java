/*
 * Builds the tabs of an over-the-counter product query screen, taking the tab titles from the
 * OTCProductMenu array. Each title is matched against two resource strings, and a match creates a
 * TradeQueryFragment for query 12692 with filter "1" or "3".
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;

import java.util.ArrayList;

public class OtcProductQueryGuoSheng extends TradeTabBaseActivity {

    @Override
    public int getTabNamesArrayID() {
        return R.array.OTCProductMenu;
    }

    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.HZ_OTCCPCX);
    }

    @Override
    public void addFragments(ArrayList<Fragment> list) {
        Resources res = this.getResources();
        String[] tabNames = getTabNames();
        for (String tabName : tabNames) {
            // Each tab gets its own Bundle, so the arguments of one fragment never leak into
            // another.
            Bundle bundle = new Bundle();

            // A title that matches neither string adds no fragment, so the list can end up shorter
            // than the array of tab names.
            if (tabName.equals(res.getString(R.string.OTC_YSCPXX))) {
                Fragment fragment = new TradeQueryFragment();
                bundle.putInt("category", 12692);
                bundle.putString("filter", "1");
                fragment.setArguments(bundle);
                list.add(fragment);
            } else if (tabName.equals(res.getString(R.string.OTC_LSCPXX))) {
                Fragment fragment = new TradeQueryFragment();
                bundle.putInt("category", 12692);
                bundle.putString("filter", "3");
                fragment.setArguments(bundle);
                list.add(fragment);
            }
        }
    }
}

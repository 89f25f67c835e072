/*
 * Builds the pages of a tabbed special-trade screen and clears entry pages when the user swipes
 * between them. The tab names come from a string array. addFragments walks those names and, for
 * each name that matches a known string resource, creates the page for it with an argument bundle.
 * onViewPagerChange looks up the name of the current tab and clears the data on the entry pages
 * only.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.TradeEntrustMain;

import java.util.ArrayList;

public class SpecialTradeFragment extends TradeTabBaseFragment {

    /**
     * Reads the name at the pager's current position. The position must lie within the tab-name
     * array, or the lookup throws.
     */
    private String getCurrentTabName() {
        int index = getCurrentPosition();
        return getTabNames()[index];
    }

    @Override
    public void addFragments(ArrayList<Fragment> dataFragments) {
        Resources resources = getResources();
        Fragment fragment;
        // Names are matched against localized string resources. A name that matches no branch adds
        // no fragment, so the fragment list follows only the matched names, in array order.
        for (String name : getTabNames()) {
            Bundle bundle = new Bundle();
            if (name.equals(resources.getString(R.string.special_trade_sell))) {//卖券
                fragment = new TradeEntrustMain();
                // This branch builds its own bundle and does not use the one made at the top of
                // the loop.
                bundle = new Bundle();
                bundle.putInt("type", 3);
                bundle.putBoolean("CHOICE_TYPE", true);
                bundle.putBoolean("special_flag", true);
                fragment.setArguments(bundle);
                dataFragments.add(fragment);
            } else if (name.equals(resources.getString(R.string.direct_entrust))) {//直接还券
                // The direct-return page gets a category code as well as the special flag and type
                // 1.
                fragment = new MarginDirectEntrust();
                bundle.putInt("category", 0x3052);
                bundle.putBoolean("special_flag", true);
                bundle.putInt("type", 1);
                fragment.setArguments(bundle);
                dataFragments.add(fragment);
            } else if (name.equals(resources.getString(R.string.buy_sell))) { //买券还券
                fragment = new TradeEntrustMain();
                bundle = new Bundle();
                bundle.putInt("type", 4);
                bundle.putBoolean("special_flag", true);
                fragment.setArguments(bundle);
                dataFragments.add(fragment);
            } else if (name.equals(resources.getString(R.string.special_trade_cancel))) {//撤单
                // The cancel tab is a query page. It gets only a category code and no
                // special_flag.
                fragment = new MarginQueryFragment();
                bundle.putInt("category", 12140);
                fragment.setArguments(bundle);
                dataFragments.add(fragment);
            }
        }
    }

    @Override
    public int getTabNamesArrayID() {
        return R.array.special_trade;
    }

    /**
     * Only delegates, so the first tab shown is whatever the base class picks.
     */
    @Override
    public int getFirstShowPosition() {
        return super.getFirstShowPosition();
    }

    @Override
    public void onViewPagerChange() {
        Resources res = getResources();
        // The cancel tab is left as it is. Only the three entry tabs have their input cleared when
        // a swipe lands on them.
        String currentTabName = getCurrentTabName();
        //只是将委托界面的值清空
        if (currentTabName.equals(res.getString(R.string.special_trade_sell))
                || currentTabName.equals(res.getString(R.string.direct_entrust))
                || currentTabName.equals(res.getString(R.string.buy_sell))) {
            // Both entry page types can sit under these names, so the current page is checked by
            // type before it is cleared.
            if (getCurrentFragment() instanceof TradeEntrustMain) {
                ((TradeEntrustMain) getCurrentFragment()).clearAllData();
            } else if (getCurrentFragment() instanceof MarginDirectEntrust) {
                ((MarginDirectEntrust) getCurrentFragment()).clearAllData();
            }
        }
    }


}

/*
 * Builds the tabbed LOF fund trading screen. The base activity supplies the tab labels from a
 * string array, and addFragments walks them in order, matching each label against string resources
 * to pick its page. The buy, call and sell labels each get a LOFFundEntrust that learns its mode
 * from the id_Mark and name_Mark arguments. The two fund operations share FundMS with different
 * mark values, and the overflow label gets a FundMoreFragment listing the overflow tab names.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.delegate.screen.FundMoreFragment;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;

public class LOFFundMenu extends TradeTabBaseActivity {

    /**
     * These are the values sent in id_Mark: sell is 1 and call is 2, whatever order the tabs
     * appear in.
     */
    public static final int TYPE_SINGLE_MARKET_BUY = 0;
    public static final int TYPE_SINGLE_MARKET_SELL = 1;
    public static final int TYPE_SINGLE_MARKET_call = 2;

    @Override
    public int getTabNamesArrayID() {
        return R.array.LOFFundMenu;
    }

    @Override
    public void addFragments(ArrayList<Fragment> arrayFragment) {
        Resources res = getResources();
        //创建fragments
        String[] tabNames = getTabNames();
        // Labels are compared by exact text, so a label that matches none of the branches adds no
        // fragment for that tab.
        for (String item : tabNames) {
            Bundle bundle = new Bundle();
            if (item.equals(res.getString(R.string.LOFFundMenu_SingleMarketBuy))) {
                Fragment temp = new LOFFundEntrust();
                bundle.putInt("id_Mark", TYPE_SINGLE_MARKET_BUY);
                bundle.putString("name_Mark", res.getString(R.string.LOFFundMenu_SingleMarketBuy));
                temp.setArguments(bundle);
                arrayFragment.add(temp);
            } else if (item.equals(res.getString(R.string.LOFFundMenu_SingleMarketCall))) {
                Fragment temp = new LOFFundEntrust();
                bundle.putInt("id_Mark", TYPE_SINGLE_MARKET_call);
                bundle.putString("name_Mark", res.getString(R.string.LOFFundMenu_SingleMarketCall));
                temp.setArguments(bundle);
                arrayFragment.add(temp);
            } else if (item.equals(res.getString(R.string.LOFFundMenu_SingleMarketSell))) {
                Fragment temp = new LOFFundEntrust();
                bundle.putInt("id_Mark", TYPE_SINGLE_MARKET_SELL);
                bundle.putString("name_Mark", res.getString(R.string.LOFFundMenu_SingleMarketSell));
                temp.setArguments(bundle);
                arrayFragment.add(temp);
            } else if (item.equals(res.getString(R.string.HZ_JJFC)) || item.equals(res.getString(R.string.LOFFundMenu_JJFC))) {
                Fragment temp = new FundMS();
                bundle.putInt("mark", 70);
                temp.setArguments(bundle);
                arrayFragment.add(temp);
            } else if (item.equals(res.getString(R.string.HZ_JJHB)) || item.equals(res.getString(R.string.LOFFundMenu_JJHB))) {//基金合并
                Fragment temp = new FundMS();
                bundle.putInt("mark", 71);
                temp.setArguments(bundle);
                arrayFragment.add(temp);
            } else if (item.equals(getMoreTabName())) {
                Fragment more = new FundMoreFragment();
                bundle.putStringArrayList("moremenu", overflowTabNames);
                if (DzhConstCustom.getFlag() == 8657) {
                    bundle.putInt("type", 2);
                }
                more.setArguments(bundle);

                arrayFragment.add(more);
            }
        }
    }


    @Override
    public String getPageTitle() {
        return getResources().getString(R.string.TradeMenu_LOFFund);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setUnderLineType(1);
        super.init(savedInstanceState);
    }
}

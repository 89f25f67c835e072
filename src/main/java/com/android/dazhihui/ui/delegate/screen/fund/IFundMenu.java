/*
 * Builds a tabbed fund-trading screen from the launching intent's extras. init stores the title,
 * branch flag, selected item name and stock code, caches the tab names, then hands over to the
 * base class. addFragments turns each tab name into a fragment by comparing it with resource
 * strings and passes per-tab arguments. getFirstShowPosition opens the tab whose name matches the
 * passed item name.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.delegate.screen.FundMoreFragment;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;

public class IFundMenu extends TradeTabBaseActivity {
    public static final String HZ_CNJJ = "场内基金";
    /**
     * Chooses between the two tab-name arrays in getTabNamesArrayID and stays false when the
     * intent does not supply it.
     */
    private boolean isBranch = false;
    private String itemName;
    private String mTitle;
    /**
     * Cached tab names that getFirstShowPosition searches to turn itemName into a tab index.
     */
    private String[] listName;
    private String stockCode;

    @Override
    public void init(Bundle savedInstanceState)
    {
        setUnderLineType(1);
        // With no extras every field keeps its default, so the title falls back to the literal and
        // the first tab shown is index 0.
        Bundle parm = getIntent().getExtras();
        if (parm != null)
        {
            mTitle = parm.getString("title");
            isBranch = parm.getBoolean("isbranch", false);
            itemName = parm.getString("name");
            stockCode = parm.getString("codes");
        }
        // The extras are read first so that isBranch is already set when the tab names are fetched
        // here.
        if (listName == null) listName = getTabNames();
        super.init(savedInstanceState);
    }

    @Override
    public void addFragments(ArrayList<Fragment> fragments)
    {
        Resources res = getResources();
        String[] tabList = getTabNames();
        // A tab name that matches none of the branches adds no fragment, so the list can end up
        // shorter than the tab list.
        for (String tabItem : tabList)
        {
            Bundle param = new Bundle();
            if (tabItem.equals(res.getString(R.string.HZ_CNSH)))
            {
                Fragment fragment = new IFundAtone();
                fragments.add(fragment);
            }
            else if (tabItem.equals(res.getString(R.string.HZ_CNRG)))
            {
                Fragment fragment = new IFundEntrust();
                param.putInt("screenId", 2);
                // The stock code is forwarded only when the screen was opened on this tab, that is
                // when itemName equals this tab's own label.
                if (itemName != null && stockCode != null && this.itemName.equals(getResources().getString(R.string.HZ_CNRG)))
                {
                    param.putString("codes", stockCode);
                }
                fragment.setArguments(param);
                fragments.add(fragment);
            }
            else if (tabItem.equals(res.getString(R.string.HZ_CNSG)))
            {
                Fragment fragment = new IFundEntrust();
                param.putInt("category", 0);
                if (itemName != null && stockCode != null && this.itemName.equals(getResources().getString(R.string.HZ_CNSG)))
                {
                    param.putString("codes", stockCode);
                }
                fragment.setArguments(param);
                fragments.add(fragment);
            }
            else if (tabItem.equals(res.getString(R.string.HZ_CNCF)))
            {
                Fragment fragment = null;
                // The flag checks pick between the two fund fragment classes, and both get the
                // same mark argument.
                if (DzhConstCustom.getTradeGtflag() == 30 || DzhConstCustom.getFlag() == 8647)
                fragment = new FundMSNew();
                else fragment = new FundMS();
                // Mark 70 separates this tab from the next branch, which builds the same fragment
                // classes with mark 71.
                param.putInt("mark", 70);
                fragment.setArguments(param);
                fragments.add(fragment);
            }
            else if (tabItem.equals(res.getString(R.string.HZ_CNHB)))
            {
                Fragment fragment = null;
                if (DzhConstCustom.getTradeGtflag() == 30 || DzhConstCustom.getFlag() == 8647)
                fragment = new FundMSNew();
                else fragment = new FundMS();
                param.putInt("mark", 71);
                fragment.setArguments(param);
                fragments.add(fragment);
            }
            else if (tabItem.equals(getMoreTabName()))
            {
                Fragment fragment = new FundMoreFragment();
                // The overflow tab names go to the more fragment so it can list them.
                param.putStringArrayList("moremenu", overflowTabNames);
                fragment.setArguments(param);
                fragments.add(fragment);
            }
        }
    }

    @Override
    public int getTabNamesArrayID()
    {
        return isBranch ? R.array.TradeCnjjBranch : R.array.TradeCnjj;
    }

    @Override
    public String getPageTitle()
    {
        // A null or empty title shows the same literal as HZ_CNJJ.
        return TextUtils.isEmpty(this.mTitle) ? "场内基金" : this.mTitle;
    }

    @Override
    public int getFirstShowPosition()
    {
        // If itemName equals listName[2] the result is 2, and a null name or no match gives 0.
        if (itemName != null)
        {
            for (int index = 0; index < listName.length; index++)
            {
                if (itemName.equals(listName[index]))
                {
                    return index;
                }
            }
        }
        return 0;
    }
}

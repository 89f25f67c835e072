/*
 * Tab screen whose pages are ReSaleEntrust fragments. Tab names come from one of two string
 * arrays. addFragments matches each name against three menu strings and gives the matching
 * fragment a type of 0, 1 or 2, all with the same category. The "type" value from the intent
 * extras selects the first tab shown.
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;

/**
 * 我的转股-----回售
 *
 */
public class ReSaleActivity extends TradeTabBaseActivity {
    /**
     * Set from the intent's "type" extra in addFragments; it stays 0 when there are no extras.
     */
    public int type;

    @Override
    public int getTabNamesArrayID() {
        // Entrust mode 1 together with flag 8628 selects the margin tab-name array; every other
        // case uses the plain one.
        if (TradeHelper.entrust_mode == 1 && 8628 == DzhConstCustom.getFlag()) {
            return R.array.MarginResaleOfShares;
        }
        return R.array.ResaleOfShares;
    }

    @Override
    public int getFirstShowPosition() {
        return type;
    }

    @Override
    public void addFragments(ArrayList<Fragment> fragments) {
        Resources res = getResources();
        //type: 0 转股 1 回售  2 撤销
        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null) {
            type = bundle1.getInt("type");
        }
        // A tab name that matches none of the three menu strings adds no fragment.
        for (String tabPageName : getTabNames()) {
            if (tabPageName.equals(res.getString(R.string.ConvertibleBondMenu_ZG))) {
                ReSaleEntrust reSaleOneEntrust = new ReSaleEntrust();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putInt("category", 0x5610);
                reSaleOneEntrust.setArguments(bundle);
                fragments.add(reSaleOneEntrust);
            } else if (tabPageName.equals(res.getString(R.string.ConvertibleBondMenu_HS))) {
                ReSaleEntrust callSaleEntrust = new ReSaleEntrust();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("category", 0x5610);
                callSaleEntrust.setArguments(bundle);
                fragments.add(callSaleEntrust);
            } else if (tabPageName.equals(res.getString(R.string.ConvertibleBondMenu_CX))) {
                ReSaleEntrust callSaleEntrust = new ReSaleEntrust();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putInt("category", 0x5610);
                callSaleEntrust.setArguments(bundle);
                fragments.add(callSaleEntrust);
            }
        }

    }

    @Override
    public String getPageTitle() {
        // The current tab index is used directly as the index into the tab-name array.
        int position = getmCurrentPosition();
        String[] tabName = getTabNames();
        return tabName[position];
    }

}

/*
 * Builds a tabbed REITs fund subscription screen whose title and first selected tab can be set
 * through intent extras.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class ReitsFundMenu extends TradeTabBaseActivity{
    private String mTitle,itemName,stockCode;
    private String[] listName;
    private static final String REITs_RG = "REITs基金";

    @Override
    public int getTabNamesArrayID() {
        return R.array.TradeReitsMenu;
    }

    @Override
    public void addFragments(ArrayList<Fragment> arrayFragment) {
        Resources res = getResources();
        //创建fragments
        String[] tabNames = getTabNames();
        // Only the label equal to R.string.REITs_RG gets a page, a ReitsFundEntrust created
        // without arguments.
        for (String item : tabNames){
            Bundle bundle = new Bundle();
            if (item.equals(res.getString(R.string.REITs_RG))) {
                Fragment temp = new ReitsFundEntrust();
                arrayFragment.add(temp);
            }
        }
    }

    @Override
    public int getFirstShowPosition() {
        int position = 0;
        if (itemName != null){
            for (int i = 0; i < listName.length; i++) {
                if (itemName.equals(listName[i])) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    @Override
    public String getPageTitle() {
        String temp = REITs_RG;
        if (!TextUtils.isEmpty(mTitle)) {
            temp = mTitle;
        }
        return temp;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setUnderLineType(1);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            itemName = bundle.getString("name");
            stockCode = bundle.getString("codes");
        }
        super.init(savedInstanceState);
        // listName caches the tab labels once super.init has run, so getFirstShowPosition has
        // something to search.
        if (listName == null) {
            listName = getTabNames();
        }
    }
}

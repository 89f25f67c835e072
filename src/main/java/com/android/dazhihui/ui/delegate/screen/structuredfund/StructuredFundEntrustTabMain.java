/*
 * Tabbed activity that picks its starting tab from an optional "name" extra in the launching
 * intent and builds the tab fragments from the base class's tab names. init stores that extra and
 * caches the tab names before calling super.init, so anything the base class calls from there sees
 * both fields. addFragments walks the same names and adds a StructuredFundShengouOrRengou fragment
 * only for the HZ_CNSG and HZ_CNRG names, told apart by its "tag" argument, so the fragment list
 * can be shorter than the tab list.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class StructuredFundEntrustTabMain extends TradeTabBaseActivity {
    private String itemName;
    private String[] listName;

    /**
     * Returns the index of the tab whose name equals the extra, or 0 when there is no extra or no
     * match; e.g. tabs {A, B, C} with extra "B" give 1. listName must already be set, which init
     * does.
     */
    public int getFirstShowPosition() {
        if (this.itemName != null) {
            for (int i = 0; i < this.listName.length; i++) {
                if (this.itemName.equals(this.listName[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    public void addFragments(ArrayList<Fragment> vector) {
        Resources res = getResources();
        for (String name : getTabNames()) {
            Fragment fragment;
            Bundle bundle;
            // Any name matching neither string gets no fragment.
            if (name.equals(res.getString(R.string.HZ_CNSG))) {
                fragment = new StructuredFundShengouOrRengou();
                bundle = new Bundle();
                bundle.putString("tag", "shengou");
                fragment.setArguments(bundle);
                vector.add(fragment);
            } else if (name.equals(res.getString(R.string.HZ_CNRG))) {
                fragment = new StructuredFundShengouOrRengou();
                bundle = new Bundle();
                bundle.putString("tag", "rengou");
                fragment.setArguments(bundle);
                vector.add(fragment);
            }
        }
    }

    public int getTabNamesArrayID() {
        return R.array.StructuredFundEntrustMenu;
    }

    public String getPageTitle() {
        return "场内申购认购";
    }

    public void init(Bundle savedInstanceState) {
        setUnderLineType(0);
        Intent in = getIntent();
        Bundle b = in.getExtras();
        if (b != null) {
            this.itemName = b.getString("name");
        }
        // The array is filled only once, so a repeated init keeps the first array.
        if (this.listName == null) {
            this.listName = getTabNames();
        }
        super.init(savedInstanceState);
    }
}

/*
 * Hosts the bond trade query tabs. The static starters open this activity with new_bond_type set
 * to a value from 1 to 5 in the caller's bundle, and init reads that value into mType before the
 * base setup runs. initFragments picks the tab titles by nameMark. createFragment builds a
 * TradeQueryFragment for the checked title and gives it a category code, the bond type and
 * nameMark.
 */
package com.android.dazhihui.ui.delegate.screen.newbond;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * 债券交易查询的标签页
 */
public class NewBondTabFragmentActivity extends TradeBaseNewFragmentActivity {
    /**
     * Bond type taken from the intent. It defaults to 1, the same value startMatchDeal sets.
     */
    private int mType;

    /**
     * Each starter writes new_bond_type into the caller's own bundle, so that bundle is modified
     * and any earlier value is overwritten.
     */
    public static void startClickDeal(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NewBondTabFragmentActivity.class);
        bundle.putInt("new_bond_type", 3);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startConsultDeal(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NewBondTabFragmentActivity.class);
        bundle.putInt("new_bond_type", 2);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startMatchDeal(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NewBondTabFragmentActivity.class);
        bundle.putInt("new_bond_type", 1);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startPriceDeal(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NewBondTabFragmentActivity.class);
        bundle.putInt("new_bond_type", 4);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startCompleteDeal(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NewBondTabFragmentActivity.class);
        bundle.putInt("new_bond_type", 5);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initFragments() {
        // A titles array that is already set is kept as it is. Otherwise nameMark picks the daily
        // or the history array, and any other nameMark leaves titles null.
        if (titles == null) {
            if (nameMark.equals(resources.getString(R.string.TradeQueryMenu_DRCX))) {
                titles = resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
            } else if (nameMark.equals(resources.getString(R.string.TradeQueryMenu_LSCX))) {
                titles = resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
            }
        }
    }

    @Override
    public BaseFragment createFragment(int index) {
        BaseFragment fragment = null;
        if (titles == null || titles.length == 0) {
            return fragment;
        }
        if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRCJ))) {
            fragment = new TradeQueryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("category", 0x56b2);
            bundle.putInt("new_bond_type", mType);
            bundle.putString("name_Mark", nameMark);
            fragment.setArguments(bundle);
        } else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRWT))) {
            fragment = new TradeQueryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("category", 0x56b0);
            bundle.putInt("new_bond_type", mType);
            bundle.putString("name_Mark", nameMark);
            fragment.setArguments(bundle);
        } else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSCJ))) {
            fragment = new TradeQueryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("new_bond_type", mType);
            bundle.putInt("category", 0x56b6);
            bundle.putString("name_Mark", nameMark);
            fragment.setArguments(bundle);
        } else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSWT))) {
            fragment = new TradeQueryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("new_bond_type", mType);
            bundle.putInt("category", 0x56b4);
            bundle.putString("name_Mark", nameMark);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Read before super.init so mType is already set when the base setup runs, and that setup
        // may create fragments.
        mType = getIntent().getIntExtra("new_bond_type", 1);
        super.init(savedInstanceState);
    }
}

/*
 * Fills the tab titles from a string array only when the menu title matches one specific menu
 * entry, then builds a query fragment for the selected tab. Both tab kinds pass category 12454 and
 * the tab title.
 */
package com.android.dazhihui.ui.delegate.screen.cashbao;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * 现金宝
 */
public class CashBaoTabFragmentActivity extends TradeBaseNewFragmentActivity {
	// fragment装载
	@Override
	public void initFragments() {
		// Titles set earlier are kept; any other menu title leaves titles null.
		if (titles == null) {
			if (menuTitle.equals(resources.getString(R.string.CashBaoMenu_XJBWTCX))) {
				titles = resources.getStringArray(R.array.CashBaoQueryMenu_WTCX_Menu);
			}
		}
	}

	@Override
	public BaseFragment createFragment(int position) {
		// With no titles, no fragment is created.
		if (titles == null) {
			return null;
		}

		BaseFragment fragment = null;
		if (titles[checkedIndex].equals(resources.getString(R.string.CashBaoMenu_XJBDRWTCX))) {
			fragment = new CashBaoQueryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 12454);
			bundle.putString("title", titles[checkedIndex]);
			fragment.setArguments(bundle);
		} else if (titles[checkedIndex].equals(resources.getString(R.string.CashBaoMenu_XJBLSWTCX))) {
			fragment = new CashBaoQueryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 12454);
			bundle.putString("title", titles[checkedIndex]);
			// This flag is the only argument that differs between the two tabs.
			bundle.putBoolean("History_Mark", true);
			fragment.setArguments(bundle);
		}
		// Null when the selected title matches neither resource string.
		return fragment;
	}

}

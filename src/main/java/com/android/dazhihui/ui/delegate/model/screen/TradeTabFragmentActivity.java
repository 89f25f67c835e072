/*
 * Supplies the tab titles and pages for the trade query screen. initFragments chooses the title
 * array once, depending on whether nameMark equals the current-day or the history query menu name;
 * any other nameMark leaves titles null. createFragment then matches the title at checkedIndex
 * against four query menu names and builds a TradeQueryFragment whose arguments carry a numeric
 * category and nameMark. It returns null when titles is null or empty or when no name matches.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * 查询页面
 */
public class TradeTabFragmentActivity extends TradeBaseNewFragmentActivity {

	@Override
	public void initFragments() {
		// Titles already set, by this class or its parent, are kept and not reloaded.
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
		TradeQueryFragment fragment = null;
		// Titles must be loaded before pages are made; otherwise the method returns null.
		if (titles != null && titles.length != 0) {
			if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRCJ))) {// 当日成交
				// Both list show modes build the same fragment with the same arguments.
				if (DzhConstCustom.getListShowMode() == 0) {
					fragment = new TradeQueryFragment();
					Bundle b = new Bundle();
					b.putInt("category", 11140);
					// The argument keys "category" and "name_Mark" are what the query page
					// receives; nameMark tells it which menu it was opened from.
					b.putString("name_Mark", nameMark);
					fragment.setArguments(b);
				} else {
					fragment = new TradeQueryFragment();
					Bundle b = new Bundle();
					b.putInt("category", 11140);
					b.putString("name_Mark", nameMark);
					fragment.setArguments(b);
				}

			} else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRWT))) {// 当日委托
				if (DzhConstCustom.getListShowMode() == 0) {
					fragment = new TradeQueryFragment();
					Bundle b = new Bundle();
					b.putInt("category", 11134);
					b.putString("name_Mark", nameMark);
					fragment.setArguments(b);
				} else {
					fragment = new TradeQueryFragment();
					Bundle b = new Bundle();
					b.putInt("category", 11134);
					b.putString("name_Mark", nameMark);
					fragment.setArguments(b);
				}

			} else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSCJ))) {// 历史成交
				if (DzhConstCustom.getListShowMode() == 0) {
					fragment = new TradeQueryFragment();
					Bundle b = new Bundle();
					b.putInt("category", 11142);
					b.putString("name_Mark", nameMark);
					fragment.setArguments(b);
				} else {
					fragment = new TradeQueryFragment();
					Bundle b = new Bundle();
					b.putInt("category", 11142);
					b.putString("name_Mark", nameMark);
					fragment.setArguments(b);
				}
			} else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSWT))) {// 历史委托
				if (DzhConstCustom.getListShowMode() == 0) {
					fragment = new TradeQueryFragment();
					Bundle b = new Bundle();
					b.putInt("category", 11136);
					b.putString("name_Mark", nameMark);
					fragment.setArguments(b);
				} else {
					fragment = new TradeQueryFragment();
					Bundle b = new Bundle();
					b.putInt("category", 11136);
					b.putString("name_Mark", nameMark);
					fragment.setArguments(b);
				}

			}
		}
		return fragment;
	}
}

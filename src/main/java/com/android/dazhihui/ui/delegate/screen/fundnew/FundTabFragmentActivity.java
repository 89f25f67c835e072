/*
 * Builds a tabbed query screen whose tab titles come from one of two string arrays, chosen by
 * comparing nameMark with two resource strings. Each tab title is mapped to a FundQueryFragment
 * with the category argument 5, 1, 11912 or 11908. The fragment then uses that category to choose
 * its request id, date fields and row layout.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

public class FundTabFragmentActivity extends TradeBaseNewFragmentActivity {
	@Override
	public void initFragments() {
		// Titles that are already set are kept. If nameMark matches neither string, titles stays
		// null and createFragment returns null.
		if(titles == null) {
			if(nameMark.equals(resources.getString(R.string.TradeQueryMenu_DRCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
			} else if(nameMark.equals(resources.getString(R.string.TradeQueryMenu_LSCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
			}
		}
	}

	@Override
	public BaseFragment createFragment(int index) {
		BaseFragment fragment = null;
		if(titles == null || titles.length == 0) {
			return fragment;
		}
		// A title that matches none of the four strings leaves the fragment null.
		if(titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRCJ))) {
			fragment = new FundQueryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 5);
			fragment.setArguments(bundle);
		} else if(titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRWT))) {
			fragment = new FundQueryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 1);
			fragment.setArguments(bundle);
		} else if(titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSCJ))) {
			fragment = new FundQueryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 11912);
			fragment.setArguments(bundle);
		} else if(titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSWT))) {
			fragment = new FundQueryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 11908);
			fragment.setArguments(bundle);
		}
		return fragment;
	}
	
	
}

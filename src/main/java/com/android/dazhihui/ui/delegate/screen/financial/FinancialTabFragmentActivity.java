/*
 * Tab host for financial day and history queries. initFragments picks an array of tab titles from
 * the screen name, and createFragment maps the selected tab title to a FinancialQueryFragment with
 * a numeric category argument. The titles, name, resources and checkedIndex fields come from
 * TradeBaseNewFragmentActivity.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

public class FinancialTabFragmentActivity extends TradeBaseNewFragmentActivity {

	@Override
	public void initFragments() {
		// titles is filled only once, and an array that is already set is kept. A name matching
		// none of the four strings leaves it null.
		if (titles == null) {
			if(name.equals(resources.getString(R.string.Financial_DRCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
			}else if(name.equals(resources.getString(R.string.Financial_LSCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
			} else if(name.equals(resources.getString(R.string.TradeQueryMenu_CJCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_CJCX_Menu);
			} else if(name.equals(resources.getString(R.string.TradeQueryMenu_WTCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_WTCX_Menu);
			}
		}
	}

	
	@Override
	public BaseFragment createFragment(int position) {
		// Stays null when titles is null or empty, or when the selected title matches none of the
		// four.
		BaseFragment fragment = null;
		if(titles != null && titles.length != 0) {
			// The choice reads titles[checkedIndex] and position is not read, so checkedIndex must
			// point at the tab being built.
			if(titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRCJ))){  //当日成交
				fragment = new FinancialQueryFragment();
				Bundle bundle = new Bundle();
				// category carries the same ids that FinancialSearchMenu passes as id_Mark, such
				// as 12624 for 当日成交.
				bundle.putInt("category", 12624);
				fragment.setArguments(bundle);
			} else if(titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRWT))){  //当日委托
				fragment = new FinancialQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 12614);
				fragment.setArguments(bundle);
			} else if(titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSCJ))){  //历史成交
				fragment = new FinancialQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 12626);
				fragment.setArguments(bundle);
			} else if(titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSWT))){  //历史委托
				fragment = new FinancialQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 12618);
				fragment.setArguments(bundle);
			} 
		}
		return fragment;
	}


}

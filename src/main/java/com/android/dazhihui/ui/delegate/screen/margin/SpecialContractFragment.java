/*
 * Supplies the 专项合约 tab page: tab names come from the special_contract array, and each name that
 * matches one of three string resources gets a fragment with a "category" argument. When the pager
 * lands on the contract-book tab, that fragment's data is cleared.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseFragment;

import java.util.ArrayList;

/**
 * Description: 专项合约 tab页
 */

public class SpecialContractFragment extends TradeTabBaseFragment {

	@Override
	public int getTabNamesArrayID() {
		return R.array.special_contract;
	}

	@Override
	public void addFragments(ArrayList<Fragment> list) {
		// Names that match none of the three resources add no fragment, so the list can be shorter
		// than the names array.
		Resources resources = getResources();
		String[] names = getTabNames();
		for (String name : names) {
			Fragment fragment = null;
			Bundle bundle = new Bundle();
			if(name.equals(resources.getString(R.string.contract_book))) {
				fragment = new ContractBookFragment();
				bundle.putInt("category", 22110);
				fragment.setArguments(bundle);
				list.add(fragment);
			}else if(name.equals(resources.getString(R.string.contract_understand))) {
				fragment = new MarginQueryFragment();
				bundle.putInt("category", 2);
				fragment.setArguments(bundle);
				list.add(fragment);
			}else if(name.equals(resources.getString(R.string.contract_cancel))) {
				fragment = new MarginQueryFragment();
				bundle.putInt("category", 22050);
				fragment.setArguments(bundle);
				list.add(fragment);
			}
		}
	}

	private String getCurrentTabName(){
		int currentPosition = getCurrentPosition();
		String[] names = getTabNames();
		// The current pager position is used directly as an index into the names array.
		return names[currentPosition];
	}

	/**
	 * 页面切换到合约预约页时清空其数据
	 */
	@Override
	public void onViewPagerChange() {
		Resources resources = getResources();
		if(getCurrentTabName().equals(resources.getString(R.string.contract_book))){
			// The instanceof check makes sure the cast is only done when the current fragment
			// really is a ContractBookFragment.
			if(getCurrentFragment() instanceof ContractBookFragment) {
				((ContractBookFragment)getCurrentFragment()).clearAllData();
			}
		}

	}
}

/*
 * Tab screen for board queries. initFragments() picks the tab titles from the screen name, and
 * createFragment() builds a TradeQueryFragment for the checked tab. Each fragment gets a category
 * code chosen by tab and by DzhConstCustom.getListShowMode(), plus the screen name under
 * "name_Mark".
 */
package com.android.dazhihui.ui.delegate.screen.technology;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.util.DzhConstCustom;

public class TechnologyTabFragmentActivity extends TradeBaseNewFragmentActivity {
	/** 科创板查询界面*/
	@Override
	public void initFragments() {
		if (titles == null) {
			if (name.equals(resources.getString(R.string.TradeQueryMenu_DRCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
			} else if (name.equals(resources.getString(R.string.TradeQueryMenu_LSCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
			}
		}
	}

	@Override
	public BaseFragment createFragment(int position) {
		BaseFragment mFragment = null;
		if (titles == null || titles.length == 0) {
			return null;
		}
		if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRCJ))) {
			if (DzhConstCustom.getListShowMode() == 0) {
				mFragment = new TradeQueryFragment();
				Bundle b = new Bundle();
				b.putInt("category", 22066);
				b.putString("name_Mark", name);
				mFragment.setArguments(b);
			} else {
				mFragment = new TradeQueryFragment();
				Bundle b = new Bundle();
				b.putInt("category", 11140);
				b.putString("name_Mark", name);
				mFragment.setArguments(b);
			}
		} else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRWT))) {
			if (DzhConstCustom.getListShowMode() == 0) {
				mFragment = new TradeQueryFragment();
				Bundle b = new Bundle();
				b.putInt("category", 22064);
				b.putString("name_Mark", name);
				mFragment.setArguments(b);
			} else {
				mFragment = new TradeQueryFragment();
				Bundle b = new Bundle();
				b.putInt("category", 11134);
				b.putString("name_Mark", name);
				mFragment.setArguments(b);
			}	
		} else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSCJ))) {
			if (DzhConstCustom.getListShowMode() == 0) {
				mFragment = new TradeQueryFragment();
				Bundle b = new Bundle();
				b.putInt("category", 4);
				b.putString("name_Mark", name);
				mFragment.setArguments(b);
			} else {
				mFragment = new TradeQueryFragment();
				Bundle b = new Bundle();
				b.putInt("category", 11142);
				b.putString("name_Mark", name);
				mFragment.setArguments(b);
			}	
		} else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSWT))) {
			if (DzhConstCustom.getListShowMode() == 0) {
				mFragment = new TradeQueryFragment();
				Bundle b = new Bundle();
				b.putInt("category", 3);
				b.putString("name_Mark", name);
				mFragment.setArguments(b);
			} else {
				mFragment = new TradeQueryFragment();
				Bundle b = new Bundle();
				b.putInt("category", 11136);
				b.putString("name_Mark", name);
				mFragment.setArguments(b);
			}	
		}
		return mFragment;
	}
}

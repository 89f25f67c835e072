/*
 * Builds the tabbed query pages behind the day and history query entries of the structured fund
 * menu. initFragments picks the tab title array from mTitle. createFragment maps the tab at
 * checkedIndex to a TradeQueryFragment with a fixed category number. It also passes mTitle on as
 * "name_Mark", so each tab keeps the menu entry's title.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * 分级基金查询主页面
 */
public class StructuredFundTabFragmentActivity2 extends TradeBaseNewFragmentActivity {

	@Override
	public void initFragments() {
		// Titles already set are kept. A title matching neither menu string leaves titles null,
		// which makes createFragment return null.
		if (titles == null) {
			if ((mTitle.equals(resources.getString(R.string.FJJJMENU_DRCX)))) {
				titles = resources.getStringArray(R.array.TradeFjjjQueryMenu_DRCX_Menu);
			}else if ((mTitle.equals(resources.getString(R.string.FJJJMENU_LSCX)))) {
				titles = resources.getStringArray(R.array.TradeFjjjQueryMenu_LSCX_Menu);
			}
		}
	}

	@Override
	public BaseFragment createFragment(int type) {
		// With no titles there is no tab to build.
		if (titles == null || titles.length == 0) return null;
		TradeQueryFragment frag = null;
		Bundle mBundle = new Bundle();
		// Tab text matching none of the four strings leaves frag null, so no page is created for
		// that tab.
		if (titles[checkedIndex].equals(getResources().getString(R.string.FJJJMENU_DRCJ))) {
			frag = new TradeQueryFragment();
			mBundle.putInt("category", 12914);
			mBundle.putString("name_Mark", mTitle);
			frag.setArguments(mBundle);
		}else if (titles[checkedIndex].equals(getResources().getString(R.string.FJJJMENU_DRWT))) {
			frag = new TradeQueryFragment();
			mBundle.putInt("category", 12912);
			mBundle.putString("name_Mark", mTitle);
			frag.setArguments(mBundle);
		}else if (titles[checkedIndex].equals(getResources().getString(R.string.FJJJMENU_LSCJ))) {
			frag = new TradeQueryFragment();
			mBundle.putInt("category", 12920);
			mBundle.putString("name_Mark", mTitle);
			frag.setArguments(mBundle);
		}else if (titles[checkedIndex].equals(getResources().getString(R.string.FJJJMENU_LSWT))) {
			frag = new TradeQueryFragment();
			mBundle.putInt("category", 12918);
			mBundle.putString("name_Mark", mTitle);
			frag.setArguments(mBundle);
		}
		return frag;
	}
}

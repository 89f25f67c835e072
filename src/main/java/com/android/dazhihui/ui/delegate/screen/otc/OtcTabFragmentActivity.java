/*
 * Builds the tabs of a trade query screen. initFragments picks a title array by matching nameMark
 * against four menu names. createFragment turns the selected title into an OtcQueryFragment:
 * today's deals gives 12704, today's orders 12702, historical deals 12708 and historical orders
 * 12706. nameMark is passed along under "name_Mark".
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * 交易查询Activity
 */
public class OtcTabFragmentActivity extends TradeBaseNewFragmentActivity {

	@Override
	public void initFragments() {
		// Titles already set are kept. A nameMark that matches none of the four leaves titles
		// null, and createFragment then returns null.
		if (titles == null) {
			if (nameMark.equals(resources.getString(R.string.TradeQueryMenu_DRCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
			} else if (nameMark.equals(resources.getString(R.string.TradeQueryMenu_LSCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
			} else if (nameMark.equals(resources.getString(R.string.TradeQueryMenu_CJCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_CJCX_Menu);
			} else if (nameMark.equals(resources.getString(R.string.TradeQueryMenu_WTCX))) {
				titles = resources.getStringArray(R.array.TradeQueryMenu_WTCX_Menu);
			}
		}
	}

	@Override
	public BaseFragment createFragment(int pos) {
		OtcQueryFragment fragment = null;
		// An empty or missing title list yields no fragment.
		if (titles == null || titles.length == 0) {
			return null;
		}
		// The choice depends on titles[checkedIndex]. A title outside the four returns null.
		if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRCJ))) {
			fragment = new OtcQueryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 12704);
			bundle.putString("name_Mark", nameMark);
			// No "filter" or "title" is put, so the fragment's initCategory leaves extraText null
			// and title as "".
			fragment.setArguments(bundle);
		} else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRWT))) {
			fragment = new OtcQueryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 12702);
			bundle.putString("name_Mark", nameMark);
			fragment.setArguments(bundle);
		} else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSCJ))) {
			fragment = new OtcQueryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 12708);
			bundle.putString("name_Mark", nameMark);
			fragment.setArguments(bundle);
		} else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSWT))) {
			fragment = new OtcQueryFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("category", 12706);
			bundle.putString("name_Mark", nameMark);
			fragment.setArguments(bundle);
		}
		return fragment;
	}
}

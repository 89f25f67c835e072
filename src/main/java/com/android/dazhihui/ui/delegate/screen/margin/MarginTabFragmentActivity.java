/*
 * Supplies the tab titles and the per-tab fragments for margin query screens. initFragments picks
 * a title array by comparing menuName with two string resources; if neither matches, titles stays
 * null and createFragment returns null. createFragment builds a MarginQueryFragment whose category
 * number depends on the title at checkedIndex. It copies special_flag and CHOICE_TYPE from extras,
 * defaulting each to false.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

public class MarginTabFragmentActivity extends TradeBaseNewFragmentActivity {
	@Override
	public void initFragments() {
		// Titles already set are left as they are.
		if (titles == null) {
			if (menuName.equals(resources.getString(R.string.MarginCommonQueryMenu_DRCX))) {
				titles = resources.getStringArray(R.array.MarginQueryMenu_DRCX_Menu);
			} else if (menuName.equals(resources.getString(R.string.MarginCommonQueryMenu_LSCX))) {
				titles = resources.getStringArray(R.array.MarginQueryMenu_LSCX_Menu);
			}
		}
	}

	@Override
	public BaseFragment createFragment(int index) {
		if (titles == null || titles.length == 0) {
			return null;
		}
		MarginQueryFragment fragment = new MarginQueryFragment();
		Bundle bundle = new Bundle();
		// Each known title maps to one category number, e.g. DRCJ gives 12142 and DRWT gives
		// 12138.
		if (titles[checkedIndex].equals(getString(R.string.MarginCommonQueryMenu_DRCJ))) {
			bundle.putInt("category", 12142);
			// Flags are copied only when extras exist; otherwise the bundle holds just the
			// category.
			if (extras != null) {
				bundle.putBoolean("special_flag", extras.getBoolean("special_flag", false));
				bundle.putBoolean("CHOICE_TYPE", extras.getBoolean("CHOICE_TYPE", false));
			}
		} else if (titles[checkedIndex].equals(getString(R.string.MarginCommonQueryMenu_DRWT))) {
			bundle.putInt("category", 12138);
			if (extras != null) {
				bundle.putBoolean("special_flag", extras.getBoolean("special_flag", false));
				bundle.putBoolean("CHOICE_TYPE", extras.getBoolean("CHOICE_TYPE", false));
			}
		} else if (titles[checkedIndex].equals(getString(R.string.MarginCommonQueryMenu_LSCJ))) {
			bundle.putInt("category", 12146);
			if (extras != null) {
				bundle.putBoolean("special_flag", extras.getBoolean("special_flag", false));
				bundle.putBoolean("CHOICE_TYPE", extras.getBoolean("CHOICE_TYPE", false));
			}
		} else if (titles[checkedIndex].equals(getString(R.string.MarginCommonQueryMenu_LSWT))) {
			bundle.putInt("category", 12144);
			if (extras != null) {
				bundle.putBoolean("special_flag", extras.getBoolean("special_flag", false));
				bundle.putBoolean("CHOICE_TYPE", extras.getBoolean("CHOICE_TYPE", false));
			}
		}
		// Arguments are attached even when no title matched, so the fragment then gets an empty
		// bundle.
		fragment.setArguments(bundle);
		return fragment;
	}
}

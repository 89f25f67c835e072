/*
 * Each createFragment call, whatever the tabId, builds a new MarginBdzqQueryMain and keeps it as
 * the current fragment.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

/**
 * 两融标的证券查询 <br>
 * 
 */
public class MarginBdzqQuery extends TradeBaseFragmentActivity {

	private BaseFragment mCurrentFragment;
	@Override
	public BaseFragment createFragment(int tabId) {
		mCurrentFragment = new MarginBdzqQueryMain();
		return mCurrentFragment;
	}

	public BaseFragment getmCurrentFragment() {
		return mCurrentFragment;
	}

}

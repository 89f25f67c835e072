/*
 * Hosts a bank query fragment: createFragment builds a BankQueryFragment for type 1 with mCategory
 * as its "category" argument, and returns null for every other type.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNormalFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

public class BankQueryActivity extends TradeBaseNormalFragmentActivity {
	@Override
	public BaseFragment createFragment(int type) {
		BaseFragment fragment = null;
		switch (type) {
		case 1:
			fragment = new BankQueryFragment();
			Bundle b1 = new Bundle();
			b1.putInt("category", mCategory);
			fragment.setArguments(b1);
			break;

		default:
			break;
		}
		return fragment;
	}
}

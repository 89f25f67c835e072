/*
 * Hosts the plan query screen. For id 1, createFragment returns a SetPlanQueryFragment whose
 * "category" argument holds this activity's mCategory; any other id gives null.
 */
package com.android.dazhihui.ui.delegate.screen.setplan;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.screen.BaseFragment;

public class SetPlanQueryActivity extends TradeBaseFragmentActivity {

	@Override
	public BaseFragment createFragment(int id) {
		switch (id) {
		case 1:
			SetPlanQueryFragment setplanQuiry = new SetPlanQueryFragment();
			Bundle bundleTemp = new Bundle();
			bundleTemp.putInt("category", mCategory);
			setplanQuiry.setArguments(bundleTemp);
			return setplanQuiry;
		}
		return null;
	}

}

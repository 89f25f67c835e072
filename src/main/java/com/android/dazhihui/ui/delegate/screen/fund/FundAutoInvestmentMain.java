/*
 * Tab screen for fund auto-investment. It takes its tab names from R.array.TradeJjdt, and
 * addFragments maps each name to a fragment: HZ_YDT opens the plan list and HZ_LSDT opens a
 * FundTableFragment with category 12086. A name that matches neither adds no fragment, and
 * getPageTitle supplies the HZ_JJDT string.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

/**
 * 基金定投
 */
public class FundAutoInvestmentMain extends TradeTabBaseActivity {

	
	@Override
	public int getTabNamesArrayID() {
		return R.array.TradeJjdt;
	}

	@Override
	public void addFragments(ArrayList<Fragment> fragments) {
		Resources res = getResources();
		// A single Bundle serves the whole loop; here only the HZ_LSDT branch puts anything into
		// it.
		Bundle extras = new Bundle();
		for (String item : getTabNames()) {
			if (item.equals(res.getString(R.string.HZ_YDT)))
				fragments.add(new FundAutoInvestmentFragment());
			else if(item.equals(res.getString(R.string.HZ_LSDT))){
				Fragment fragment = new FundTableFragment();
				extras.putInt("category", 12086);
		        fragment.setArguments(extras);
		        fragments.add(fragment);
			}
				
		} 

	}

	@Override
	public void init(Bundle savedInstanceState) {
		// Set before super.init so the underline type is already in place when the base
		// initialisation runs.
		setUnderLineType(0);
		super.init(savedInstanceState);
	}

	@Override
	public String getPageTitle() {
		Resources res = getResources();
		return res.getString(R.string.HZ_JJDT);
	}
}

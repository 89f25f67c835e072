/*
 * Tab screen for the strategy robot. It supplies TradeTabBaseActivity with the tab-name array, a
 * title, the first tab to show and the fragment list.
 */
package com.android.dazhihui.ui.strategy.robot;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

/**
 * 量化智能交易
 */
public class NewRobotMain extends TradeTabBaseActivity {

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setUnderLineType(0);
	}
	
	@Override
	public int getTabNamesArrayID() {
		return R.array.StrategyNewRobotMenu;
	}
	
	@Override
	public int getFirstShowPosition() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The launch extra "type" picks the starting tab; a missing bundle or key gives 0.
			int firstPosition = bundle.getInt("type", 0);
			return firstPosition;
		} else {
			return 0;
		}
	}
	
	@Override
	public String getPageTitle() {
		return getResources().getString(R.string.Strategy_NewRobot);
	}

	@Override
	public void addFragments(ArrayList<Fragment> fragments) {
		Resources r = this.getResources();
		String names[] = getTabNames();
		for (String name : names) {
			// Labels are matched against string resources in tab order, so each fragment lines up
			// with its tab. A label matching neither resource adds no fragment.
			if (name.equals(r.getString(R.string.StrategyNewRobotMenu_PayBill))) { 
				fragments.add(new StrategyPayBillFragment());
			} else if (name.equals(r.getString(R.string.StrategyNewRobotMenu_Detail))) { 
				fragments.add(new StrategyQueryFragment());	
			}
		}
	}

}

/*
 * Hosts a single TradeQueryFragment for a structured fund query and lets the header switch how
 * results are displayed. createFragment hands the inherited mCategory to the fragment as
 * "category". The header's right icon mirrors the stored query style. Tapping the header button
 * tagged 3 flips the stored style, updates the icon and tells a table-based fragment to redraw.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * 分级基金查询主页面
 */
public class StructuredFundTabFragmentActivity extends TradeBaseFragmentActivity {
	@Override
	public BaseFragment createFragment(int type) {
		// A new fragment is built on every call, each carrying the same mCategory.
		TradeQueryFragment frag = new TradeQueryFragment();
		Bundle mBundle = new Bundle();
		mBundle.putInt("category", mCategory);
		frag.setArguments(mBundle);
		return frag;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects mTitleObj) {
		// The header style number depends only on whether list switching is supported.
		if(DzhConstCustom.isSupportListSwitch()){
			mTitleObj.style = 8232;
		} else {
			mTitleObj.style = 40;
		}
		mTitleObj.mTitle = mTitle;
		// The icon is chosen from the style in effect when the header is built, so it matches the
		// initial display.
		if (queryStyle == QueryStyle.ORIGINAL) {
			mTitleObj.mRightDrawable = getResources().getDrawable(R.drawable.card);
		} else {
			mTitleObj.mRightDrawable = getResources().getDrawable(R.drawable.list);
		}
		mTitleObj.mListener = this;
	}


	@Override
	public boolean OnChildClick(View view) {
		// The header child's tag holds its id: 0 closes the screen, 3 switches display style, and
		// any other tag does nothing.
		int id = (Integer)view.getTag();
		if (id == 0) {
			finish();
		} else if (id == 3) {
			// 切换查询结果的显示样式
			SettingManager.getInstance().setQueryStyle((1-queryStyle.getValue()));
			// The style is read back from SettingManager so the field holds what was actually
			// stored.
			queryStyle = SettingManager.getInstance().getQueryStyle();
			if (queryStyle == QueryStyle.ORIGINAL) {
				mHeader.setRightImage(getResources().getDrawable(R.drawable.card));
			} else {
				mHeader.setRightImage(getResources().getDrawable(R.drawable.list));
			}
			// Only fragments that extend TradeTableBaseFragment are told to switch between table
			// and list.
			if (mCurrentFragment != null && mCurrentFragment instanceof TradeTableBaseFragment) {
				((TradeTableBaseFragment) mCurrentFragment).showTableOrListView(queryStyle);
			}
		}
		return false;
	}
}

/*
 * A margin query screen built on TradeBaseFragmentActivity. It reads the "hk_type" extra before
 * the base init, picks the header style from mCategory, and for most categories shows a right icon
 * that switches between table and list display. Tag 0 closes the screen. Tag 3 flips the stored
 * QueryStyle, updates the icon, and tells the current fragment if it is a TradeTableBaseFragment.
 * Fragment position 1 is a MarginQueryFragment that receives the category and two boolean flags
 * from the extras.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

/**
 * 两融查询
 * @className MarginQueryActivity
 */
public class MarginQueryActivity extends TradeBaseFragmentActivity {

	private int type = 0;//来自hk_type，信用负债查询下为2时不显示列表切换

	@Override
	public void init(Bundle icicle) {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the key is absent.
			type = bundle.getInt("hk_type");
		}
		// type is set before super.init, so it is already in place for any createTitleObj call
		// that init makes.
		super.init(icicle);
	}

	@Override
	public boolean OnChildClick(View v) {
		int flag = (Integer) v.getTag();
		switch (flag) {
		case 0:
			finish();
			break;
		case 3:
			// Subtracting from 1 switches the stored value between 0 and 1. For example, 0 becomes
			// 1. The style is then read back so queryStyle matches what is stored.
			SettingManager.getInstance().setQueryStyle(
					1 - queryStyle.getValue());
			queryStyle = SettingManager.getInstance().getQueryStyle();
			if (queryStyle == QueryStyle.ORIGINAL) {
				mHeader.setRightImage(getResources().getDrawable(
						R.drawable.card));
			} else {
				mHeader.setRightImage(getResources().getDrawable(
						R.drawable.list));
			}
			// 界面回调
			BaseFragment f = mCurrentFragment;
			// Only table-based fragments are told about the new style. Others keep their current
			// display.
			if (f != null&&f instanceof TradeTableBaseFragment) {
				((TradeTableBaseFragment) f).showTableOrListView(queryStyle);
			}
			break;
		}
		return false;
	}

	@Override
	public void createTitleObj(Context mContext, DzhHeader.TitleObjects mObj) {
		// These categories get plain style 40 with no switch icon. CATEGORY_XYFZ is included only
		// when hk_type was 2.
		if (mCategory == MarginHelper.CATEGORY_DBPZQCX || mCategory == MarginHelper.CATEGORY_RQQYCX
				|| mCategory == MarginHelper.CATEGORY_QKCX || mCategory == MarginHelper.CATEGOTY_MAIQUANHUANKUAN_QKCX
				|| mCategory == MarginHelper.CATEGORY_WZDCHFZDDMX
				|| mCategory == MarginHelper.CATEGORY_QQCX || (mCategory == MarginHelper.CATEGORY_XYFZ && type == 2)
				|| mCategory == MarginHelper.CATEGORY_BULKMARKETINQUIRY) {
			mObj.style = 40;
		} else {
			// The right icon is set whether or not list switching is supported. Only the style
			// number depends on the flag.
			if(DzhConstCustom.isSupportListSwitch()){
				mObj.style = 8232;
			}else{
				mObj.style = 40;
			}
			queryStyle = SettingManager.getInstance().getQueryStyle();
			if (queryStyle == QueryStyle.ORIGINAL) {
				mObj.mRightDrawable = getResources().getDrawable(
						R.drawable.card);
			} else {
				mObj.mRightDrawable = getResources().getDrawable(
						R.drawable.list);
			}
		}
		mObj.mTitle = mTitle;
		mObj.mListener = this;
	}

	@Override
	public BaseFragment createFragment(int position) {
		BaseFragment f = null;
		// Only position 1 creates a fragment. Any other position returns null.
		switch (position) {
		case 1:
			f = new MarginQueryFragment();
			Bundle args = new Bundle();
			args.putInt("category", mCategory);
			// When extras are absent, neither flag is put, and the fragment receives only the
			// category.
			if(mExtras != null) {
				args.putBoolean("special_flag", mExtras.getBoolean("special_flag", false));
				args.putBoolean("CHOICE_TYPE", mExtras.getBoolean("CHOICE_TYPE", false));
			}
			f.setArguments(args);
			break;
		}
		return f;
	}
}

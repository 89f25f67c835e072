/*
 * Hosts a trade query screen whose header and content depend on two values that getExtraData
 * copies from the launch extras: sh_sz_type and mark_type (kept in mType). Both fields stay 0
 * until getExtraData runs. createTitleObj uses mType and the persisted query style to decide
 * whether the header gets a right image button. Tapping that button (tag 3) flips and saves the
 * style, swaps the icon and pushes the style into the current fragment. createFragment builds a
 * query fragment for index 1 and a holdings fragment for index 2, and passes sh_sz_type to each.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.CapitalHoldNewFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class GgtQuiryActivity extends TradeBaseFragmentActivity {

	private int sh_sz_type;
	/** 标题栏样式判断使用（1，或2且支持新版港股通时显示列表切换按钮） */
	private int mType; 
	/***
	 * 标题栏按钮点击处理
	 */
	@Override
	public boolean OnChildClick(View view) {
		// Unboxing the tag means a header view with no Integer tag would throw here.
		int id = (Integer) view.getTag();
		switch (id) {
		case 0: // 左侧返回按钮
			finish();
			break;
		case 3: // 右侧按钮：切换表格/列表显示
			// Subtracting from 1 flips 0 to 1 and 1 to 0.
			int style = 1 - queryStyle.getValue();
			SettingManager.getInstance().setQueryStyle(style);
			// The style is read back from SettingManager so the queryStyle field holds the stored
			// enum, not the raw int.
			queryStyle = SettingManager.getInstance().getQueryStyle();
			// This icon mapping matches createTitleObj: ORIGINAL shows card and any other style
			// shows list.
			if (queryStyle == QueryStyle.ORIGINAL) {
				header.setRightImage(getResources().getDrawable(R.drawable.card));
			} else {
				header.setRightImage(getResources().getDrawable(R.drawable.list));
			}
			BaseFragment fragment = ((BaseFragment)mCurrentFragment);
			// Only these two fragment types receive the new style; any other current fragment
			// keeps its display until it is rebuilt.
			if(fragment != null && fragment instanceof TradeTableBaseFragment){
				((TradeTableBaseFragment)fragment).showTableOrListView(queryStyle);
			}else if(fragment != null && fragment instanceof CapitalHoldNewFragment){
				((CapitalHoldNewFragment)fragment).showTableOrListView(queryStyle);
			}

			break;
		}
		// False is returned for every tag, including the ones handled above.
		return false;
	}

	@Override
	public BaseFragment createFragment(int index) {
		// Every title, listed or not, yields a GgtQueryFragment with the same three arguments.
		if (index == 1) {
			if (title.equals(getResources().getString(R.string.SH_AND_HK_VOTE_RESULT_TODAY))
					|| title.equals(getResources().getString(R.string.SH_AND_HK_VOTE_RESULT_DEADLINE))
					|| title.equals(getResources().getString(R.string.SH_AND_HK_VOTE_RESULT_TODAY_HISTORY))
					|| title.equals(getResources().getString(R.string.SH_AND_HK_VOTE_RESULT_DEADLINE_HISTORY))
					|| title.equals(getResources().getString(R.string.SH_AND_HK_BEHAVIOR_RESULT))
					|| title.equals(getResources().getString(R.string.SH_AND_HK_BEHAVIOR_RESULT_HISTORY))
					|| title.equals(getResources().getString(R.string.SH_AND_HK_BEHAVIOR_CANCEL))) {
				GgtQueryFragment queryFragment = new GgtQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", mCategory);
				bundle.putString("title", title);
				bundle.putInt("sh_sz_type", sh_sz_type);
				queryFragment.setArguments(bundle);
				return queryFragment;
			} else {
				GgtQueryFragment queryFragment = new GgtQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", mCategory);
				bundle.putString("title", title);
				bundle.putInt("sh_sz_type", sh_sz_type);
				queryFragment.setArguments(bundle);
				return queryFragment;
			}
		} else if (index == 2) {
			DelegateBaseFragment fragment = null;
			// The holdings fragment gets category and sh_sz_type but no title.
			if (DzhConstCustom.isSupportNewVersionGgt()) {
				fragment = new CapitalHoldNewFragment();
			} else {
				fragment = new CaptialHoldingFragment();
			}
			Bundle bundle = new Bundle();
			bundle.putInt("category", mCategory);
			bundle.putInt("sh_sz_type", sh_sz_type);
			fragment.setArguments(bundle);
			return fragment;
		}
		// Any index other than 1 or 2 yields no fragment.
		return null;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects to) {
		// For example, mType 2 without new-version support falls to the plain style 40 and gets no
		// right image.
		if (mType == 1 || (mType == 2 && DzhConstCustom.isSupportNewVersionGgt())) {
			if (DzhConstCustom.isSupportListSwitch()) {
				to.style = 8232; // 带右侧图片按钮的标题栏
			} else {
				to.style = 40;
			}
			// The style is refreshed from settings so the first icon shown matches the persisted
			// choice.
			queryStyle = SettingManager.getInstance().getQueryStyle();
			if (queryStyle == QueryStyle.ORIGINAL) {
				to.mRightDrawable = getResources().getDrawable(R.drawable.card);
			} else {
				to.mRightDrawable = getResources().getDrawable(R.drawable.list);
			}
		} else {	
			to.style = 40;
		}
		to.mTitle = title;
		to.mListener = this;
	}

	@Override
	public void getExtraData(Bundle extraData) {
		// extraData is used without a null check, so extras must be supplied. A missing key reads
		// as 0, which gives the plain header.
		sh_sz_type = extraData.getInt("sh_sz_type");
		mType = extraData.getInt("mark_type");
	}
}

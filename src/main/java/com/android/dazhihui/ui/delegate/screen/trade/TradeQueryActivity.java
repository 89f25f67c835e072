/*
 * Hosts the trade query screen as a fragment activity whose header button switches between two
 * query display styles. createFragment builds a TradeQueryFragment for category 1 and passes it
 * mCategory. The header button flips the style stored in SettingManager, swaps the header icon and
 * tells the current table fragment to redraw.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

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
 * 交易查询 主界面
 */
public class TradeQueryActivity extends TradeBaseFragmentActivity
{
	@Override
	public boolean OnChildClick(View view)
	{
		switch ((Integer) view.getTag())
		{
		// 返回按钮
		case 0:
			finish();
			break;
		// 标题区按钮
		case 3:
		{
			// 1 - value maps 0 to 1 and 1 to 0. The field is then re-read from SettingManager so
			// that it matches the stored setting.
			SettingManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
			queryStyle = SettingManager.getInstance().getQueryStyle();
			if (queryStyle == QueryStyle.ORIGINAL)
			{
				mHeader.setRightImage(getResources().getDrawable(R.drawable.card));
			}
			else
			{
				mHeader.setRightImage(getResources().getDrawable(R.drawable.list));
			}

			// Only table-based fragments are told to switch their layout; any other fragment is
			// left unchanged.
			if (mCurrentFragment != null && mCurrentFragment instanceof TradeTableBaseFragment)
			{
				((TradeTableBaseFragment) mCurrentFragment).showTableOrListView(queryStyle);
			}
		}
			break;
		}
		return false;
	}

	@Override
	public BaseFragment createFragment(int category)
	{
		switch (category)
		{
		case 1:
			TradeQueryFragment fragment = new TradeQueryFragment();
			Bundle args = new Bundle();
			args.putInt("category", mCategory);
			fragment.setArguments(args);
			return fragment;
		}
		return null;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects objects)
	{
		// The header uses the style with the switch button only when list switching is supported
		// and the category is not 22268.
		if (DzhConstCustom.isSupportListSwitch() && mCategory != 22268)	//按交易种类分
			objects.style = 8232;// 有切换
		else
			objects.style = 40;// 无切换

		objects.mTitle = mTitleText;
		// The initial icon follows the style loaded when the activity starts, using the same
		// mapping as the toggle handler.
		if (queryStyle == QueryStyle.ORIGINAL)
		{
			objects.mRightDrawable = getResources().getDrawable(R.drawable.card);
		}
		else
		{
			objects.mRightDrawable = getResources().getDrawable(R.drawable.list);
		}
		objects.mListener = this;
	}

}

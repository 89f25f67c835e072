/*
 * Hosts the off-exchange trade fragments inside the shared trade activity frame. It builds the
 * header, handles header taps and creates the fragment for a requested screen type. The header's
 * right icon mirrors the query style saved in SettingManager. Tapping it flips that setting, swaps
 * the icon and asks a table fragment to redraw as a table or a list.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class OtcFragmentActivity extends TradeBaseFragmentActivity
{
	@Override
	public void createTitleObj(Context context , DzhHeader.TitleObjects obj)
	{
		// The header style code depends on whether list switching is supported.
		if (DzhConstCustom.isSupportListSwitch())
		{
			obj.style=8232;
		}
		else
		{
			obj.style=40;
		}
		obj.mTitle=mTitleStr;
		// The right icon starts out matching the query style the activity already holds.
		if (queryStyle == QueryStyle.ORIGINAL)
		{
			obj.mRightDrawable=this.getResources().getDrawable(R.drawable.card);
		}
		else
		{
			obj.mRightDrawable=this.getResources().getDrawable(R.drawable.list);
		}
		obj.mListener=this;
	}
	
	@Override
	public boolean OnChildClick(View v)
	{
		// Header buttons are told apart by their integer view tag: 0 closes the screen and 3
		// toggles the query style.
		int tag=(Integer)v.getTag();
		switch(tag)
		{
			case 0:
				finish();
				break;
			case 3:
				// One minus the current value flips the style: a value of 0 stores 1 and a value
				// of 1 stores 0.
				SettingManager.getInstance().setQueryStyle(1-queryStyle.getValue());
				// The style is read back from SettingManager so the field matches what was
				// actually stored.
				queryStyle = SettingManager.getInstance().getQueryStyle();
				if (queryStyle == QueryStyle.ORIGINAL)
				{
					mDzhHeader.setRightImage(getResources().getDrawable(R.drawable.card));
				}
				else
				{
					mDzhHeader.setRightImage(getResources().getDrawable(R.drawable.list));
				}
				if (mCurrentFragment != null)
				{
					// Only table-based fragments can switch between table and list display.
					if (mCurrentFragment instanceof TradeTableBaseFragment)
					{
						((TradeTableBaseFragment)mCurrentFragment).showTableOrListView(queryStyle);
					}
				}
				break;
		}
		return false;
	}
	
	@Override
	public BaseFragment createFragment(int fragName)
	{
		BaseFragment f = null;
		switch(fragName)
		{
			case OtcHelper.TYPE_OTC_OPEN:
				f = new OtcInstitution();
				// Both screen types receive the activity's category through the shared argument
				// bundle.
				this.mBundle.putInt("category", mCategory);
				break;
			case OtcHelper.TYPE_OTC_CANCEL:
				f = new OtcCancelFragment();
				this.mBundle.putInt("category", mCategory);
				break;
		}
		f.setArguments(this.mBundle);
		return f;
	}
}

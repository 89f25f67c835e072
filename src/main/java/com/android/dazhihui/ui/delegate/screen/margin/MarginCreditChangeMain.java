/*
 * Hosts the margin credit adjustment screen as tabs built from a string-array of tab names. Each
 * name is matched against known labels to create a fragment with a type or category argument. The
 * "all" tab uses MarginCreditChangeEntrustAll_GY under one DzhConstCustom flag value and a generic
 * entrust fragment otherwise. The header's right icon appears only on the query tab. Tapping it
 * flips the saved query style and redraws the current MarginQueryFragment.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;

/**
 * 融资融券额度调整主窗口
 *	
 */
public class MarginCreditChangeMain extends TradeTabBaseActivity
{
	//资金调整
	public static final int CHANGE_FUND = 0;
	//股权调整
	public static final int CHANGE_STOCK = 1;
	//调整查询
	public static final int CHANGE_QUERY = 2;
	//全功能调整
	public static final int CHANGE_ALL = 3;
	/**
	 * Cached copy of the saved query style. OnChildClick dereferences it, so it depends on
	 * createTitleObj or init having set it first.
	 */
	private QueryStyle queryStyle;
	@Override
	public String getPageTitle() {
		return getResources().getString(R.string.MarginMenuMain_SXBG);
	}

	@Override
	public int getTabNamesArrayID()
	{
		return R.array.MarginCreditChangeMenu;
	}

	@Override
	public void addFragments(ArrayList<Fragment> target)
	{
		Resources r = getResources();
		// Fragments are added in tab-name order. A name matching none of the labels adds no
		// fragment, which would leave tabs and pages misaligned.
		for(String s : getTabNames())
		{
			if(s.equals(r.getString(R.string.MarginCreditChangeMenu_ChangeFund))) //资金调整
			{
				Bundle data = new Bundle();
				data.putInt("type", CHANGE_FUND);
				Fragment fragment = new MarginCreditChangeEntrust();
				fragment.setArguments(data);
				target.add(fragment);
			}
			else if(s.equals(r.getString(R.string.MarginCreditChangeMenu_ChangeStock))) //股权调整
			{
				Bundle data = new Bundle();
				data.putInt("type", CHANGE_STOCK);
				Fragment fragment = new MarginCreditChangeEntrust();
				fragment.setArguments(data);
				target.add(fragment);
			}
			else if(s.equals(r.getString(R.string.MarginCreditChangeMenu_ChangeAll))) //全功能调整
			{	
				Fragment fragment = null;
				// Only this branch creates a fragment without arguments; the other branches pass a
				// "type" or "category" bundle.
				if(DzhConstCustom.getFlag() == 8661)
				{
					fragment = new MarginCreditChangeEntrustAll_GY();
				}
				else
				{
					Bundle data = new Bundle();
					data.putInt("type", CHANGE_ALL);
					fragment = new MarginCreditChangeEntrust();
				    fragment.setArguments(data);
				}
				target.add(fragment);
			}
			else if(s.equals(r.getString(R.string.MarginCreditChangeMenu_Query))) //查询表格
			{
				Fragment fragment = new MarginQueryFragment();
				Bundle data = new Bundle();
				// The query tab is driven by category 12422 rather than a "type" value.
				data.putInt("category", 12422);
				fragment.setArguments(data);
				target.add(fragment);
			}
		}
	}

	@Override
	public void createTitleObj(Context context,DzhHeader.TitleObjects obj){
		super.createTitleObj(context, obj);
		// The header style depends on whether list switching is supported.
		if(DzhConstCustom.isSupportListSwitch()){
			obj.style = 8232;
		}else {
			obj.style = 40;
		}
		
		queryStyle = SettingManager.getInstance().getQueryStyle();
		// Only the two known styles set an icon; any other value leaves mRightDrawable unset.
		if(queryStyle == QueryStyle.ORIGINAL)
		{
			obj.mRightDrawable = getResources().getDrawable(R.drawable.card);
		}
		else if(queryStyle == QueryStyle.NEW)
		{
			obj.mRightDrawable = getResources().getDrawable(R.drawable.list);
		}
	}

	@Override
	public void init(Bundle savedInstanceState){
		setUnderLineType(0);
		super.init(savedInstanceState);
		
		String[] tabNames = getTabNames();
		// Same rule as onViewPagerChange: the style icon appears only when the current tab is the
		// query tab, and is cleared otherwise.
		if (tabNames[getmCurrentPosition()].equals(getResources().getString(R.string.MarginCreditChangeMenu_Query)))
		{
			queryStyle = SettingManager.getInstance().getQueryStyle();
			if(queryStyle == QueryStyle.ORIGINAL)
			{
				getDzhHeader().setRightImage(getResources().getDrawable(R.drawable.card));
			}
			else if(queryStyle == QueryStyle.NEW)
			{
				getDzhHeader().setRightImage(getResources().getDrawable(R.drawable.list));
			}
		} 
		else {
			getDzhHeader().setRightImage(null);
		}
	}
	@Override
	public void onViewPagerChange() 
	{
		super.onViewPagerChange();
		String[] tabNames = getTabNames();
		if (tabNames[getmCurrentPosition()].equals(getResources().getString(R.string.MarginCreditChangeMenu_Query)))
		{
			queryStyle = SettingManager.getInstance().getQueryStyle();
			if(queryStyle == QueryStyle.ORIGINAL)
			{
				getDzhHeader().setRightImage(getResources().getDrawable(R.drawable.card));
			}
			else if(queryStyle == QueryStyle.NEW)
			{
				getDzhHeader().setRightImage(getResources().getDrawable(R.drawable.list));
			}
		} 
		else {
			getDzhHeader().setRightImage(null);
		}
	}
	
	@Override
	public boolean OnChildClick(View v){
		super.OnChildClick(v);
		// The tag-3 header child is the style toggle. The unboxing throws if a view without an
		// Integer tag reaches this cast.
		if((Integer)v.getTag() == 3){
			int style = queryStyle.getValue();
			// 1 - style maps 0 to 1 and 1 to 0, switching between the two styles.
			SettingManager.getInstance().setQueryStyle(1-style);
			queryStyle = SettingManager.getInstance().getQueryStyle();
			if(queryStyle == QueryStyle.ORIGINAL)
			{
				getDzhHeader().setRightImage(getResources().getDrawable(R.drawable.card));
			}
			else if(queryStyle == QueryStyle.NEW)
			{
				getDzhHeader().setRightImage(getResources().getDrawable(R.drawable.list));
			}
			// Only a query fragment redraws immediately; other tabs pick up the new style when
			// they next read it.
			if(getCurrentFragment() instanceof MarginQueryFragment){
				((MarginQueryFragment) getCurrentFragment()).showTableOrListView(queryStyle);
			}
		}
		return false;
	}

}

/*
 * Supplies the pages of a tabbed reverse-repo query screen. initFragments picks the list of
 * sub-tab titles from tabName: one array for the DRCX tab and another for LSCX. createFragment
 * builds a TradeQueryFragment for the checked title, with that title's category code, the tab name
 * and the current query style as its arguments. The base class provides titles, tabName,
 * checkedIndex, resources and queryStyle.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseNewFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.util.DzhConstCustom;

public class NationalDebtTabFragmentActivity extends TradeBaseNewFragmentActivity {
	
	@Override
	public void initFragments() {
		// Titles are filled only when the base has not already set them. A tabName matching
		// neither string leaves titles null.
		if (titles == null) {
			if(tabName.equals(resources.getString(R.string.TradeQueryMenu_DRCX))){
				titles = resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
			}else if(tabName.equals(resources.getString(R.string.TradeQueryMenu_LSCX))){
				titles = resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
			}
		}
	}
	
	@Override
	public BaseFragment createFragment(int index) {
		DelegateBaseFragment fragment = null;
		
		// With no titles there is nothing to index, so no page is built and null is returned.
		if(titles == null || titles.length == 0){
			return fragment;
		}
		
		if (titles[checkedIndex].equals(resources
				.getString(R.string.TradeQueryMenu_DRCJ))) {
			//국채역환매 당일체결에서 국채역환매만 분리해내기
			if(DzhConstCustom.getListShowMode()==0){
				fragment = new TradeQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 11140);
				bundle.putString("name_Mark", tabName);
				// The query style is passed as its integer value under "showstyle".
				bundle.putInt("showstyle", queryStyle.getValue());
				if(DzhConstCustom.getFlag() == 8639 || DzhConstCustom.getFlag() == 8677){
					bundle.putInt("1026", 4);
				}
				fragment.setArguments(bundle);
			}else{
				fragment = new TradeQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 11140);
				bundle.putString("name_Mark", tabName);
				bundle.putInt("showstyle", queryStyle.getValue());
				fragment.setArguments(bundle);
			}
			
		} else if (titles[checkedIndex].equals(resources
				.getString(R.string.TradeQueryMenu_DRWT))) {
			//국채역환매 당일위탁에서 국채역환매만 분리해내기
			if(DzhConstCustom.getListShowMode()==0){
				// Same build as above, with category 11134 for this title.
				fragment = new TradeQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 11134);
				bundle.putString("name_Mark", tabName);
				bundle.putInt("showstyle", queryStyle.getValue());
				if(DzhConstCustom.getFlag() == 8639 || DzhConstCustom.getFlag() == 8677){
					bundle.putInt("1026", 4);
				}
				fragment.setArguments(bundle);
			}
			else{
				fragment = new TradeQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 11134);
				bundle.putString("name_Mark", tabName);
				bundle.putInt("showstyle", queryStyle.getValue());
				fragment.setArguments(bundle);
			}
			
		} else if (titles[checkedIndex].equals(resources
				.getString(R.string.TradeQueryMenu_LSCJ))) {
			//국채역환매 역사체결에서 국채역환매만 분리해내기
			if(DzhConstCustom.getListShowMode()==0){
				// Same build, with category 11142.
				fragment = new TradeQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 11142);
				bundle.putString("name_Mark", tabName);
				bundle.putInt("showstyle", queryStyle.getValue());
				if(DzhConstCustom.getFlag() == 8639 || DzhConstCustom.getFlag() == 8677){
					bundle.putInt("1026", 4);
				}
				fragment.setArguments(bundle);
			}
			else{
				fragment = new TradeQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 11142);
				bundle.putString("name_Mark", tabName);
				bundle.putInt("showstyle", queryStyle.getValue());
				fragment.setArguments(bundle);
			}
			
			
		} else if (titles[checkedIndex].equals(resources
				.getString(R.string.TradeQueryMenu_LSWT))) {
			//국채역환매 역사위탁에서 국채역환매만 분리해내기
			if(DzhConstCustom.getListShowMode()==0){
				// Same build, with category 11136.
				fragment = new TradeQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 11136);
				bundle.putString("name_Mark", tabName);
				bundle.putInt("showstyle", queryStyle.getValue());
				if(DzhConstCustom.getFlag() == 8639 || DzhConstCustom.getFlag() == 8677){
					bundle.putInt("1026", 4);
				}
				fragment.setArguments(bundle);
			}else{
				fragment = new TradeQueryFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("category", 11136);
				bundle.putString("name_Mark", tabName);
				bundle.putInt("showstyle", queryStyle.getValue());
				fragment.setArguments(bundle);
			}
			
		}

		// A checked title matching none of the four strings returns null.
		return fragment;
	}

	
}

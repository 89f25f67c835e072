/*
 * Plain holder that pairs a minute-screen menu item with a fragment class, a fragment instance and
 * the ifDeafaule flag, exposed as public fields with matching getters and setters and no logic.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.ui.screen.BaseFragment;

public class MinuteMenuVo  {
	
	public StockMinuteMenuVo.MenuItem item;
	
	public boolean ifDeafaule = false;
	
	/**
	 * Holds a Class object, not a name string.
	 */
	public Class<? extends BaseFragment> fragmentName ;
	
	public BaseFragment fragment ;

	public MinuteMenuVo(){
		
	}
	
	public BaseFragment getFragment() {
		return fragment;
	}

	public Class<? extends BaseFragment> getFragmentName() {
		return fragmentName;
	}

	public StockMinuteMenuVo.MenuItem getItem() {
		return item;
	}

	public boolean isIfDeafaule() {
		return ifDeafaule;
	}

	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public void setFragmentName(Class<? extends BaseFragment> fragmentName) {
		this.fragmentName = fragmentName;
	}

	public void setIfDeafaule(boolean ifDeafaule) {
		this.ifDeafaule = ifDeafaule;
	}

	public void setItem(StockMinuteMenuVo.MenuItem item) {
		this.item = item;
	}
	
	
}

/*
 * Hosts the early buyback page: init sets the layout, finds the header and calls initData, which
 * builds the header and shows tab 0 without animation. showPage finds the fragment by its tab tag
 * or creates one, hides the previous fragment, adds or shows the new one and commits. Tab 0 is an
 * OfferRepurchaseAdvance given category 12198; the header child tagged 0 closes the activity.
 */
package com.android.dazhihui.ui.delegate.screen.offerrepurchase;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class OfferRepurchaseAdvanceScreen extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	private BaseFragment mCurrentFragment;
	private FragmentManager mFragManager;
	private int currentTab;
	public DzhHeader mTitleView;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_advance_repurchases_screen);
		findViews();
		initData();
	}

	/**
	 * Only tab 0 is handled; any other tab returns null.
	 */
	private BaseFragment createFragment(int tab) {
		BaseFragment fragment = null;
		switch (tab) {
		case 0://提前赎回
			fragment=new OfferRepurchaseAdvance();
			Bundle bundle=new Bundle();
			bundle.putInt("category", 12198);
			fragment.setArguments(bundle);
			break;
		}
		return fragment;
	}

	private void findViews() {
		mTitleView = (DzhHeader) findViewById(R.id.trade_header);
	}

	private BaseFragment getMainPage(FragmentManager fm, int tab) {
		// A fragment already added under the tab's tag, such as "0", is reused instead of creating
		// a second one.
		BaseFragment pageFragment = (BaseFragment) fm.findFragmentByTag("" + tab);
		if (pageFragment == null) {
			pageFragment = createFragment(tab);
		}
		return pageFragment;
	}

	private void initData() {
		mTitleView.create(this, this);
		mFragManager = getSupportFragmentManager();
		showPage(0, false);
	}

	private void showPage(int tab, boolean anim) {
		mTitleView.setTitle("提前购回");
		BaseFragment currentFragment = mCurrentFragment;
		// Returns before any transaction if initData has not yet set the manager.
		if (mFragManager == null)
			return;
		mCurrentFragment = getMainPage(mFragManager, tab);
		FragmentTransaction trasection = mFragManager.beginTransaction();
		if (anim)// 页面切换动画
		{
			// Slide direction comes from comparing the old and new tab; it applies only when anim
			// is true, and initData passes false.
			if (currentTab > tab) {// 往左移动
				trasection.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
			} else {// 往右移动
				trasection.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
			}
		}
		if (currentFragment != null) {// 隐藏前一页
			currentFragment.beforeHidden();
			trasection.hide(currentFragment);
		}
		// A new fragment is added under its tab tag so getMainPage can find it later.
		if (!mCurrentFragment.isAdded())
			trasection.add(R.id.trade_content, mCurrentFragment, tab + "");
		else
			trasection.show(mCurrentFragment);
		currentTab = tab;
		if (mCurrentFragment != null) {
			mCurrentFragment.show();
		}
		trasection.commitAllowingStateLoss();
	}

	@Override
	public boolean OnChildClick(View v) {
		// Header children carry int tags; tag 0 finishes the activity, other tags do nothing, and
		// the click is always reported as handled.
		int id = (int) v.getTag();
		switch (id) {
		case 0:
			finish();
			break;
		}
		return true;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects obj) {
		obj.mTitle = getResources().getString(R.string.OfferRepurchaseMenu_TQGH);
		obj.style = 40;
		obj.mListener = this;
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		mTitleView.changeLookFace();
	}

	@Override
	public void getTitle(DzhHeader header) {
		// The header callback replaces the view found in findViews.
		mTitleView=header;
	}
	
}

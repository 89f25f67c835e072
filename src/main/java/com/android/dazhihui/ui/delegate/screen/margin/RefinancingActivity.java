/*
 * Hosts the three margin tabs named in the header (专项合约, 专项交易, 查询) and swaps a fragment into the
 * content area for each. When a tab is checked, showPage looks up the fragment by a tag equal to
 * its position, or creates one, hides the previous fragment and shows the new one, then a
 * CheckChangedModel event carrying the position is posted. Fragments are only hidden, never
 * removed, so each one keeps its state between switches, and after a restore the first showPage
 * hides any stale tagged fragments.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.util.EventBusUtil;
import com.android.dazhihui.ui.model.CheckChangedModel;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 融资融券
 * 注意内部DelegateBaseFragment 与 BaseFragment有区别
 */

public class RefinancingActivity extends DelegateBaseActivity implements DzhHeader.OnCheckedChangeListener,
		DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	/**
	 * List order sets each tab's position, and that position is also used as its fragment tag.
	 */
	private List<String> titles;
	/**专项合约*/
	private final String SPECIALCONTRACT = "专项合约";
	/**专项交易*/
	private final String SPECIALTRADE = "专项交易";
	/**查询*/
	private final String SEARCH = "查询";
	/** DzhHeader 头布局 */
	private DzhHeader mDzhHeader;
	private FragmentManager mFragManager;
	private BaseFragment mCurrentFragment;

	public RefinancingActivity() {
		titles = new ArrayList<>();
	}

	/**
	 * Position 2 gets a "type" argument of 1; any position other than 0 to 2 yields null.
	 */
	private BaseFragment createFragment(int position){
		DelegateBaseFragment fragment = null;
		switch (position){
			case 0:
				fragment = new SpecialContractFragment();
				break;
			case 1:
				fragment = new SpecialTradeFragment();
				break;
			case 2:
				fragment = new MarginCommonQueryMenu();
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				fragment.setArguments(bundle);
				break;
		}
		return fragment;
	}

	private void findViews(){
		mDzhHeader = (DzhHeader) findViewById(R.id.dzhHeader);
	}

	private BaseFragment getMainPage(FragmentManager fragmentManager, int position){
		// A fragment already registered under the position tag, for example after the activity is
		// recreated, is reused instead of built again.
		BaseFragment mainPage = (BaseFragment) fragmentManager.findFragmentByTag(position + "");
		return mainPage == null ? createFragment(position) : mainPage;
	}

	private void initData(){
		titles.add(SPECIALCONTRACT);
		titles.add(SPECIALTRADE);
		titles.add(SEARCH);
		// The listener is attached before check(0, 0); if that call fires onCheckedChanged,
		// showPage returns early because mFragManager is not set yet, so the explicit showPage(0)
		// below does the first display.
		mDzhHeader.setOnCheckedChangeListener(this);
		mDzhHeader.create(this, this, titles);
		mDzhHeader.check(0, 0);
		mFragManager = getSupportFragmentManager();
		showPage(0);
	}

	private void showPage(int position){
		BaseFragment toFragment = null;
		BaseFragment fromFragment = mCurrentFragment;
		if(mFragManager == null){
			return;
		}
		toFragment = getMainPage(mFragManager, position);
		mCurrentFragment = toFragment;
		FragmentTransaction fragmentTransaction = mFragManager.beginTransaction();
		if (fromFragment != null) {
			fromFragment.beforeHidden();
			fragmentTransaction.hide(fromFragment);
		} else {
			// With no current fragment, which happens on first show or after a restore, every
			// tagged fragment except the target is hidden so only one stays visible.
			for (int i = 0; i < titles.size(); i++) {
				BaseFragment restored = (BaseFragment) mFragManager.findFragmentByTag(i + "");
				if (restored != null && restored != toFragment) {
					fragmentTransaction.hide(restored);
				}
			}
		}

		if (!toFragment.isAdded()) {
			// The tag is the position string, which lets getMainPage find this fragment later.
			fragmentTransaction.add(R.id.flContent, toFragment, position + "");
		} else {
			fragmentTransaction.show(toFragment);
		}
		if(mCurrentFragment != null){
			// Calls BaseFragment.show() on the incoming fragment each time it is displayed, in
			// addition to the transaction's show.
			mCurrentFragment.show();
		}

		// The transaction is committed while ignoring saved-state loss, so a switch made after
		// state saving still goes through.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.refinancing_activity_layout);
		findViews();
		initData();
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects to) {
		// The listener is this activity so header buttons reach OnChildClick.
		to.style = 200;
		to.mListener = this;
	}

	@Override
	public void getTitle(DzhHeader dzhHeader) {
	}

	@Override
	public boolean OnChildClick(View view) {
		int position = (Integer)view.getTag();
		if(position == 0){
			finish();
		}
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, int position, boolean isChecked) {
		// Unchecking is ignored, so each tab switch shows the page and posts the event only once.
		if (isChecked) {
			showPage(position);
			CheckChangedModel event = new CheckChangedModel();
			event.setPosition(position);
			EventBusUtil.post(event);
		}
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		mDzhHeader.changeLookFace();
	}


}

/*
 * Hosts an options order screen with four tabs: three order-entry pages and one cancel page,
 * swapped inside the trade_content frame. The intent's "type" extra picks the first tab, and
 * "postype" picks which label set the tabs and header title use. Tab taps and gotoPage both go
 * through showPage. showPage records the tab in type, relabels the header and tabs, then hides the
 * previous fragment and adds or shows the target, tagged with its index so it can be found again.
 * Header clicks come back to OnChildClick, which closes the screen or refreshes the current page.
 */
package com.android.dazhihui.ui.delegate.screen.stockoptions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTableBaseFragment;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;

public class StockOptionsPosActivity extends DelegateBaseActivity implements DzhHeader.TitleCreator,
		DzhHeader.OnChildClickedListener {
	/**
	 * Tab indices. They also serve as positions in myButton and the title arrays, and as fragment
	 * tags, so the button order in findViews must match them.
	 */
	public static final int COMMON_BUY_SCREEN = 0;
	public static final int COMMON_SELL_SCREEN = 1;
	public static final int COMMON_COVERED_SCREEN = 2;
	public static final int COMMON_CANCEL_SCREEN = 3;
	private BaseFragment mCurrentFragment;
	private FragmentManager mFragManager;
	public DzhHeader mTitleView;
	/**
	 * Index of the tab being shown. createFragment reads it too, and showPage assigns it before
	 * creating anything, so it equals the index being created.
	 */
	private int type = COMMON_BUY_SCREEN;
	/**
	 * Zero selects the first label set and, for the covered tab, a different category; any other
	 * value selects the second set.
	 */
	private int posType;
	private FrameLayout mFrameContent;
	private TextView[] myButton;
	/**
	 * Last tab shown; it is compared with the new index only to choose the slide direction.
	 */
	private int currentTab;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.stockoptions_pos_layout);
		findViews();
		registerListener();
		initData();
	}

	private void initData() {
		Bundle extras = getIntent().getExtras();
		// getInt returns 0 for an absent key, which opens the buy tab.
		type=extras.getInt("type");
		posType = extras.getInt("postype");
		mTitleView.create(this, this);
		mFragManager = getSupportFragmentManager();
		showPage(type, false);
	}

	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_buy:
					// Tapping the tab already shown does nothing. An id not listed leaves type
					// unchanged and just re-shows the current page.
					if (type == COMMON_BUY_SCREEN) {
						return;
					}
					type = COMMON_BUY_SCREEN;
					break;
				case R.id.tv_sell:
					if (type == COMMON_SELL_SCREEN) {
						return;
					}
					type = COMMON_SELL_SCREEN;
					break;
				case R.id.tv_cancel :
					if (type ==COMMON_CANCEL_SCREEN) {
						return ;
					}
					type = COMMON_CANCEL_SCREEN ;
					break ;
				case R.id.tv_bd:
					if (type == COMMON_COVERED_SCREEN) {
						return;
					}
					type = COMMON_COVERED_SCREEN;
					break;
			}
			showPage(type, false);
		}
	}

	private void registerListener() {
		MyOnClickListener listener = new MyOnClickListener();
		for (int i = 0; i < myButton.length; i++) {
			myButton[i].setOnClickListener(listener);
		}
	}

	private void findViews() {
		mTitleView = (DzhHeader) findViewById(R.id.trade_header);

		myButton = new TextView[4];
		myButton[0] = (TextView) findViewById(R.id.tv_buy);
		myButton[1] = (TextView) findViewById(R.id.tv_sell);
		myButton[2] = (TextView) findViewById(R.id.tv_bd);
		myButton[3] = (TextView) findViewById(R.id.tv_cancel) ;
		myButton[3].setVisibility(View.VISIBLE);
	}

	private void showPage(int index, boolean anim) {
		type = index;
		initTitle();
		BaseFragment oldFragment = mCurrentFragment;
		// Titles are refreshed even when there is no manager to switch fragments with.
		if (mFragManager == null) return;
		BaseFragment fragment = getMainPage(mFragManager, index);
		mCurrentFragment = fragment;

		FragmentTransaction transaction = mFragManager.beginTransaction();
		if (anim) {
			// With animation, moving to a lower index uses the right slide pair; for example,
			// going from tab 2 to tab 0 slides right. Otherwise the left pair is used.
			if (currentTab > index)
				// 向右滑动
				transaction.setCustomAnimations(R.anim.slide_right_enter,
						R.anim.slide_right_exit);
			else
				// 向左滑动
				transaction.setCustomAnimations(R.anim.slide_left_enter,
						R.anim.slide_left_exit);
		}
		if (oldFragment != null) {
			oldFragment.beforeHidden();
			transaction.hide(oldFragment);
		} else {
			// With no previous fragment, as after the activity is recreated, fragments re-attached
			// under tags "0" to "3" are hidden so only the target stays visible.
			for (int i = COMMON_BUY_SCREEN; i <= COMMON_CANCEL_SCREEN; i++) {
				BaseFragment restored = (BaseFragment) mFragManager.findFragmentByTag("" + i);
				if (restored != null && restored != fragment) {
					transaction.hide(restored);
				}
			}
		}
		if (!fragment.isAdded()) { // 先判断是否被add过
			transaction.add(R.id.trade_content, fragment, "" + index);
		} else {
			transaction.show(fragment); // 显示下一个fragment
		}
		currentTab = index;

		if (mCurrentFragment != null){
			// show() runs before commitAllowingStateLoss, and a fragment transaction's changes are
			// applied asynchronously after commit.
			mCurrentFragment.show();
		}

		// Commits even after the activity's state has been saved, accepting that this change may
		// not survive a restore.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Reuses a fragment found under its index tag and creates one only when none is found.
	 */
	private BaseFragment getMainPage(FragmentManager fm, int index) {
		BaseFragment fragment = (BaseFragment) fm.findFragmentByTag("" + index);
		if (fragment == null) {
			fragment = createFragment(index);
		}
		return fragment;
	}

	private BaseFragment createFragment(int index) {
		TradeTableBaseFragment fragment = null;
		switch (index) {
			case COMMON_BUY_SCREEN:
				fragment = new StockOptionsEntrustFragment();
				Bundle buyArgs = new Bundle();
				buyArgs.putInt("postype", posType);
				buyArgs.putInt("type", type);
				buyArgs.putInt("category", 12580);
				fragment.setArguments(buyArgs);
				break;
			case COMMON_SELL_SCREEN:
				fragment = new StockOptionsEntrustFragment();
				Bundle sellArgs = new Bundle();
				sellArgs.putInt("postype", posType);
				sellArgs.putInt("type", type);
				sellArgs.putInt("category", 12580);
				fragment.setArguments(sellArgs);
				break;
			case COMMON_COVERED_SCREEN:
				fragment = new StockOptionsEntrustFragment();
				Bundle coveredArgs = new Bundle();
				coveredArgs.putInt("postype", posType);
				coveredArgs.putInt("type", type);
				// Only the covered tab varies its category by posType. Buy and sell pass identical
				// arguments apart from type.
				if(posType == 0){
					coveredArgs.putInt("category", 12586);
				}else{
					coveredArgs.putInt("category", 12580);
				}
				fragment.setArguments(coveredArgs);
				break;
			case COMMON_CANCEL_SCREEN :
				fragment = new StockOptionsQueryFragment() ;
				Bundle cancelArgs = new Bundle() ;
				cancelArgs.putInt("category" , 12574) ;
				fragment.setArguments(cancelArgs);
				break ;
		}
		return fragment;
	}

	@Override
	public boolean OnChildClick(View v) {
		Object tag = v.getTag();
		int child = (int) ((Integer) tag);
		switch (child) {
			case 0:
				finish();
				break;
			case 3:
				switch (type){
					case COMMON_BUY_SCREEN:
					case COMMON_COVERED_SCREEN:
					case COMMON_SELL_SCREEN:
						StockOptionsEntrustFragment fragment = (StockOptionsEntrustFragment) mCurrentFragment;
						fragment.refreshTable();
						break;
					case COMMON_CANCEL_SCREEN:
						StockOptionsQueryFragment frag = (StockOptionsQueryFragment) mCurrentFragment;
						frag.refreshTable();
						break;
				}
				break;
		}
		return true;
	}

	public void gotoPage(int page) {
		showPage(page, false);
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		mTitleView.changeLookFace();
	}

	public void initTitle() {
		String title[] ;
		if(posType == 0){
			title = new String[]{"买入开仓", "卖出开仓","备兑开仓", "撤单"};
			switch (type) {
				case 0:
					mTitleView.setTitle("买入开仓");
					break;
				case 1:
					mTitleView.setTitle("卖出开仓");
					break;
				case 2:
					mTitleView.setTitle("备兑开仓");
					break;
				case 3 :
					mTitleView.setTitle("撤单");
					break;
			}
		}else{
			title = new String[]{"买入平仓", "卖出平仓","备兑平仓", "撤单"};
			switch (type) {
				case 0:
					mTitleView.setTitle("买入平仓");
					break;
				case 1:
					mTitleView.setTitle("卖出平仓");
					break;
				case 2:
					mTitleView.setTitle("备兑平仓");
					break;
				case 3 :
					mTitleView.setTitle("撤单");
					break;
			}
		}
		for(int i=0;i<myButton.length;i++){
			myButton[i].setText(title[i]);
			myButton[i].setTextColor(Color.BLACK);
			myButton[i].setTextSize(15);
			// For example, type 2 colours the third button, tv_bd, blue at size 18 and leaves the
			// rest black at 15.
			if(type == i){
				myButton[i].setTextColor(getResources().getColor(R.color.bule_color));
				myButton[i].setTextSize(18);
			}
		}
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects titleObjects) {
		titleObjects.style = 8232;
		// Registers this activity so header clicks reach OnChildClick.
		titleObjects.mListener = this;
		titleObjects.mTitle = "撤单";
		Resources res = getResources();
		titleObjects.mRightDrawable = res
				.getDrawable(R.drawable.icon_refresh);
	}


	@Override
	public void getTitle(DzhHeader header) {
		mTitleView = header;
	}

}

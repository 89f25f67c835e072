/*
 * Trading screen with up to five text tabs across the top and one content area below; tapping a
 * tab swaps the fragment shown there. init inflates the layout, keeps the launch extras, binds the
 * views, registers click listeners and then calls initData. initData picks the starting tab and
 * calls showPage. showPage restyles the tabs and reuses a fragment found by its tag, or creates
 * one in createFragment. It then hides the previous fragment and shows the new one in one
 * transaction. The header refresh button and the back key are passed on to the current page when
 * it is an entrust or cancel page.
 */
package com.android.dazhihui.ui.delegate.screen.technology;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCancel;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryFragment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeQueryMenu;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;

public class TechnologyCommonStock extends DelegateBaseActivity implements DzhHeader.TitleCreator,
		DzhHeader.OnChildClickedListener {
	public DzhHeader mTitleView;
	private TextView[] myButton;
	private String[] namePublic;
	private String[] name = { "盘后定价买", "盘后定价卖" };

	private FrameLayout mFrameContent;
	private BaseFragment mCurrentFragment;
	private FragmentManager mFragManager;
	private String curTitle = "";
	private Bundle bd;
	/**
	 * Read from the "typeKey" extra and forwarded unchanged to the buy and sell pages.
	 */
	private String zsTypeKey;

	@Override
	public void init(Bundle bundle) {
		super.init(bundle);
		setContentView(R.layout.trade_common_stock_layout);
		// Extras are kept before initData runs because initData reads the starting tab and type
		// key from them.
		bd = getIntent().getExtras();
		// findViews must run before registerListener, which loops over the myButton array it
		// fills.
		findViews();
		registerListener();
		initData();
	}

	private void findViews() {
		mTitleView = (DzhHeader) findViewById(R.id.trade_header);

		// There are always five slots; initTitle hides any slot beyond the number of labels.
		myButton = new TextView[5];
		myButton[0] = (TextView) findViewById(R.id.tv_buy); // 买入
		myButton[1] = (TextView) findViewById(R.id.tv_sell); // 卖出
		myButton[2] = (TextView) findViewById(R.id.tv_cancel); // 撤单
		myButton[3] = (TextView) findViewById(R.id.tv_cc); // 持仓
		myButton[4] = (TextView) findViewById(R.id.tv_search); // 查询

		// The resource array replaces the field's default labels, and the first label is the
		// fallback starting tab.
		name = getResources().getStringArray(R.array.tradeTechnologyMenu);
		curTitle = name[0];
	}

	private void initData() {
		if (bd != null) {
			// The "name" extra selects the starting tab, defaulting to the first label when
			// absent.
			curTitle = bd.getString("name", name[0]);
			zsTypeKey = bd.getString("typeKey");
		}
		// The header must exist before showPage, because initTitle calls mTitleView.setTitle.
		mTitleView.create(this, this);
		mFragManager = getSupportFragmentManager();
		showPage(curTitle);
	}

	public void initTitle() {
		namePublic = name;
		// Example: with four labels, buttons 0 to 3 show them and button 4 is hidden. The selected
		// label is drawn blue at 18 and the rest black at 15.
		for (int i = 0; i < myButton.length; i++) {
			if (i >= namePublic.length) {
				myButton[i].setVisibility(View.GONE);
			} else {
				myButton[i].setText(namePublic[i]);
				myButton[i].setTextColor(Color.BLACK);
				myButton[i].setTextSize(15.0f);
				if (curTitle.equals(namePublic[i])) {
					myButton[i].setTextColor(getResources().getColor(R.color.bule_color));
					myButton[i].setTextSize(18.0f);
				}
			}
		}
		mTitleView.setTitle(curTitle);
	}

	/**
	 * Each fragment is added under a tag equal to its label. A later visit finds it with
	 * findFragmentByTag and shows it instead of recreating it, so hidden pages keep their state.
	 */
	private void showPage(String item) {
		curTitle = item;
		initTitle();
		BaseFragment ContactFragment = null;
		BaseFragment fromFrag = mCurrentFragment;
		// 保证mFragManager不为null
		if (mFragManager == null) {
			return;
		}
		FragmentManager fm = mFragManager;
		ContactFragment = getMainPage(fm, item);
		mCurrentFragment = ContactFragment;
		FragmentTransaction trans = mFragManager.beginTransaction();
		if (fromFrag != null) {
			// The outgoing page gets beforeHidden before it is hidden in the same transaction.
			fromFrag.beforeHidden();
			trans.hide(fromFrag);
		}
		if (!ContactFragment.isAdded()) {
			trans.add(R.id.trade_content, ContactFragment, item);
		} else {
			trans.show(ContactFragment);
		}
		if (mCurrentFragment != null) {
			mCurrentFragment.show();
		}
		// commitAllowingStateLoss lets a tab switch go through even after state has been saved, at
		// the cost of losing that change if the activity is restored.
		trans.commitAllowingStateLoss();
	}

	private BaseFragment getMainPage(FragmentManager fm, String item) {
		BaseFragment result = (BaseFragment) fm.findFragmentByTag(item);
		if (result == null) {
			result = createFragment(item);
		}
		return result;
	}

	/**
	 * Values passed under "type" to TechnologyEntrust to choose its mode.
	 */
	public static final int COMMON_BUY_SCREEN = 0; // 买入界面
	public static final int COMMON_SELL_SCREEN = 1; // 卖出界面
	public static final int COMMON_CANCEL_SCREEN = 2; // 撤单界面
	public static final int COMMON_QUERY_SCREEN = 3; // 查询界面

	private BaseFragment createFragment(String item) {
		BaseFragment result = null;
		if (getResources().getString(R.string.tradeTechnology_buy).equals(item)) {
			result = new TechnologyEntrust();
			Bundle bundle = new Bundle();
			bundle.putInt("type", COMMON_BUY_SCREEN);
			bundle.putString("typeKey", zsTypeKey);
			result.setArguments(bundle);
		} else if (getResources().getString(R.string.tradeTechnology_sell).equals(item)) {
			result = new TechnologyEntrust();
			Bundle bundle = new Bundle();
			bundle.putInt("type", COMMON_SELL_SCREEN);
			bundle.putString("typeKey", zsTypeKey);
			result.setArguments(bundle);
		} else if (getResources().getString(R.string.tradeTechnology_cancel).equals(item)) {
			// With list show mode 0 the cancel tab is a TradeQueryFragment whose category depends
			// on technology query support; otherwise it is a TradeCancel page.
			if (DzhConstCustom.getListShowMode() == 0) {
				result =  new TradeQueryFragment();
				Bundle bundle = new Bundle();
				if (DzhConstCustom.isSupportTechnologyQuery()) {
					bundle.putInt("category", 2);
				} else {
					bundle.putInt("category", 11132);
				}
				result.setArguments(bundle);
			} else {
				result = new TradeCancel();
			}
		} else if (getResources().getString(R.string.tradeTechnology_query).equals(item)) {
			// The query tab opens TradeQueryMenu with type 2.
			result = new TradeQueryMenu();
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			result.setArguments(bundle);
		}
		return result;
	}

	public class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The button's text identifies the page, so tapping the current tab does nothing.
			String title = ((TextView) v).getText().toString();
			if (curTitle.equals(title)) {
				return;
			} else {
				// An entrust page stays added while hidden, so its input is cleared before leaving
				// it.
				if (mCurrentFragment instanceof TechnologyEntrust) {
					((TechnologyEntrust) mCurrentFragment).clearAllData();
				}
				showPage(title);
			}
		}
	}

	private void registerListener() {
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		for (int i = 0; i < myButton.length; i++) {
			myButton[i].setOnClickListener(myOnClickListener);
		}
	}

	@Override
	public boolean OnChildClick(View v) {
		// Tag 0 closes the screen and tag 3 refreshes the page for the current tab.
		int id = (Integer) v.getTag();
		if (id == 0) {
			finish();
		} else if (id == 3) {
			if (getResources().getString(R.string.tradeTechnology_buy).equals(curTitle)) {
				((TechnologyEntrust) mCurrentFragment).doRefresh();
			} else if (getResources().getString(R.string.tradeTechnology_sell).equals(curTitle)) {
				((TechnologyEntrust) mCurrentFragment).doRefresh();
			} else if (getResources().getString(R.string.tradeTechnology_cancel).equals(curTitle)) {
				// The cancel tab can hold either fragment type, depending on the show mode when it
				// was created.
				if (mCurrentFragment instanceof TradeCancel) {
					((TradeCancel) mCurrentFragment).doRefresh();
				} else if (mCurrentFragment instanceof TradeQueryFragment) {
					((TradeQueryFragment) mCurrentFragment).refreshTable();
				}
			}
		}
		return true;
	}

	@Override
	public void changeLookFace(LookFace newLookFace) {
		super.changeLookFace(newLookFace);
		mTitleView.changeLookFace();
	}

	@Override
	public void createTitleObj(Context mContext, DzhHeader.TitleObjects mTitleObj) {
		mTitleObj.style = 8232;
		mTitleObj.mListener = this;
		// This fixed title is replaced by the tab label as soon as showPage runs initTitle.
		mTitleObj.mTitle = "撤单";
		mTitleObj.mRightDrawable = getResources().getDrawable(R.drawable.icon_refresh);
	}

	@Override
	public void getTitle(DzhHeader titleBar) {
		// Keeps the header instance DzhHeader hands back, so later setTitle calls reach it.
		mTitleView = titleBar;
	}

	@Override
	public void onBackPressed() {
		// The back key is handed to an entrust page; other pages use the default behaviour.
		if (mCurrentFragment instanceof TechnologyEntrust) {
			((TechnologyEntrust) mCurrentFragment).onBackPressed();
		} else {
			super.onBackPressed();
		}
	}
}

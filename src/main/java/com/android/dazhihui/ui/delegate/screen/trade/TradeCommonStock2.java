/*
 * Runs a four-tab trading screen for buy, sell, cancel and holdings by swapping one fragment per
 * tab into R.id.trade_content and highlighting that tab's button and title. init and onNewIntent
 * read the intent extras into bd, bind the views and attach the tab listeners. initData then
 * copies the extras into fields and calls showPage. showPage finds a fragment by its tab-index tag
 * or creates one, and hides the previous fragment, so each tab keeps its state between switches.
 * The tab listener and OnChildClick, which handles the header's close, refresh and table/card
 * buttons, share type, mCurrentFragment and queryStyle.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.ggt.CaptialHoldingFragment;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtQueryFragment;
import com.android.dazhihui.ui.delegate.screen.trade.entrust.TradeEntrustMain;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.QueryStyle;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;

///////////////////////////////////////////////////////////////////////////////////////////////
// 普通股票
///////////////////////////////////////////////////////////////////////////////////////////////
public class TradeCommonStock2 extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
	/**
	 * Each constant is a tab index: it indexes name, myButton and vLine, and its decimal string is
	 * the fragment tag used by showPage and onNewIntent.
	 */
	public static final int COMMON_BUY_SCREEN = 0;// 买入
	public static final int COMMON_SELL_SCREEN = 1;// 卖出
	public static final int COMMON_CANCEL_SCREEN = 2;// 撤单
	public static final int COMMON_CAPTIAL_SCREEN = 3;// 持仓

	private FrameLayout mFrameContent;

	private FragmentManager mFragManager;


	/**
	 * Fragment now on screen; showPage hides it before showing the next one, and onNewIntent sets
	 * it to null so a removed fragment is not hidden.
	 */
	private BaseFragment mCurrentFragment;

	private final String[] name = {"买入", "卖出", "撤单", "持仓"};
	private TextView[] myButton;
	private View[] vLine;
	/**
	 * Selected tab index; initData overwrites it from the extras, where a missing key gives 0, the
	 * buy tab.
	 */
	private int type = COMMON_BUY_SCREEN;//买卖操作状态
	/**
	 * Tab shown last; when animating, showPage compares it with the new index to choose the slide
	 * direction.
	 */
	private int currentTab;
	private Bundle bd;
	public String scode;
	public String saccount;
	public String sprice;
	public String amount;

	public DzhHeader mTitleView;

	private QueryStyle queryStyle;// 当前查询的展示样式

	/**
	 * Read from the sh_sz_type extra and passed to every created fragment except TradeCancel.
	 */
	private int sh_or_sz;

	/**
	 * Builds a new fragment for a tab index. Buy and sell share TradeEntrustMain and differ only
	 * in the type argument. Cancel picks GgtQueryFragment when the list show mode is 0 and
	 * TradeCancel otherwise. Holdings picks the new or old fragment by the same flag that
	 * OnChildClick checks before casting. An index outside 0 to 3 returns null.
	 */
	private BaseFragment createFragment(int style) {
		DelegateBaseFragment fragment = null;
		switch (style) {
			case COMMON_BUY_SCREEN:
				fragment = new TradeEntrustMain();
				Bundle arg1 = new Bundle();
				arg1.putInt("type", COMMON_BUY_SCREEN);
				arg1.putBoolean("isHsgtTrade", true);
				arg1.putInt("sh_sz_type", sh_or_sz);
				fragment.setArguments(arg1);
				break;
			case COMMON_SELL_SCREEN:
				fragment = new TradeEntrustMain();
				Bundle arg2 = new Bundle();
				arg2.putInt("type", COMMON_SELL_SCREEN);
				arg2.putBoolean("isHsgtTrade", true);
				arg2.putInt("sh_sz_type", sh_or_sz);
				fragment.setArguments(arg2);
				break;
			case COMMON_CANCEL_SCREEN:// 撤单界面
				if (DzhConstCustom.getListShowMode() == 0) {
					fragment = new GgtQueryFragment();
					Bundle arg3 = new Bundle();
					arg3.putInt("category", 12656);
					arg3.putInt("sh_sz_type", sh_or_sz);
					fragment.setArguments(arg3);
				} else {
					fragment = new TradeCancel();
				}
				break;
			case COMMON_CAPTIAL_SCREEN:// 持仓界面
				// 根据配置选择新版或旧版
				if (DzhConstCustom.isSupportNewVersionGgt()) {
					fragment = new CapitalHoldNewFragment();
				} else {
					fragment = new CaptialHoldingFragment();
				}
				Bundle arg4 = new Bundle();
				arg4.putInt("category", 12654);
				arg4.putInt("sh_sz_type", sh_or_sz);
				fragment.setArguments(arg4);
				break;
		}
		return fragment;
	}

	private BaseFragment getMainPage(FragmentManager fragmentManager, int style) {
		// The tag is the index string that showPage uses when adding, so an added fragment is
		// reused with its state and a new one is built only when none is found.
		BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(style + "");
		if (fragment == null) {
			fragment = createFragment(style);
		}
		return fragment;
	}

	/**
	 * Fills myButton and vLine so that one index refers to one tab's label and underline, in the
	 * order of the tab constants.
	 */
	private void findViews() {
		mTitleView = (DzhHeader) findViewById(R.id.trade_header);
		myButton = new TextView[4];
		vLine = new View[4];
		myButton[0] = (TextView) findViewById(R.id.tv_buy);
		vLine[0] = findViewById(R.id.vBuy);
		myButton[1] = (TextView) findViewById(R.id.tv_sell);
		vLine[1] = findViewById(R.id.vSell);
		myButton[2] = (TextView) findViewById(R.id.tv_cancel);
		vLine[2] = findViewById(R.id.vCancel);
		myButton[3] = (TextView) findViewById(R.id.tv_cc);
		vLine[3] = findViewById(R.id.vCc);
		myButton[3].setText("持仓");
		((RelativeLayout) findViewById(R.id.ll_search)).setVisibility(View.GONE);
	}

	/**
	 * Order matters here. The extras must be in fields before showPage, because createFragment
	 * reads sh_or_sz. The header and fragment manager must also exist first, because showPage sets
	 * the title and returns early when mFragManager is null.
	 */
	private void initData() {
		queryStyle = SettingManager.getInstance().getQueryStyle();
		type = bd.getInt("type");
		scode = bd.getString("scode");
		saccount = bd.getString("saccount");
		sprice = bd.getString("sprice");
		amount = bd.getString("amount");
		sh_or_sz = bd.getInt("sh_sz_type");
		mTitleView.create(this, this);
		mFragManager = getSupportFragmentManager();
		showPage(type, false);
	}

	private void registerListener() {
		View.OnClickListener listener = new MyOnClickListener();
		for (int i = 0; i < myButton.length; i++) {
			myButton[i].setOnClickListener(listener);
		}
	}

	private String[] namePublic;

	/**
	 * Every tab is reset to grey 15sp with a hidden underline, then the tab whose index equals
	 * type is shown in blue at 18sp with its underline. The more icon is cleared on buy and sell.
	 * On cancel, and on holdings only when the new version is supported, it shows card for
	 * ORIGINAL and list for NEW.
	 */
	public void initTitle() {
		namePublic = name;
		for (int i = 0; i < myButton.length; i++) {
			myButton[i].setText(namePublic[i]);
			myButton[i].setTextColor(0xff333333);
			myButton[i].setTextSize(15);
			vLine[i].setVisibility(View.INVISIBLE);
			if (type == i) {
				myButton[i].setTextColor(getResources().getColor(R.color.bule_color));
				myButton[i].setTextSize(18);
				vLine[i].setVisibility(View.VISIBLE);
			}
		}
		switch (type) {
			case COMMON_BUY_SCREEN:
				mTitleView.setTitle("买入");
			mTitleView.setMoreImage(null);
				break;
			case COMMON_SELL_SCREEN:
				mTitleView.setTitle("卖出");
				mTitleView.setMoreImage(null);
				break;
			case COMMON_CANCEL_SCREEN:
				mTitleView.setTitle("撤单");
				queryStyle = SettingManager.getInstance().getQueryStyle();
				if (queryStyle == QueryStyle.ORIGINAL) {
					mTitleView.setMoreImage(getResources().getDrawable(R.drawable.card));
				} else if (queryStyle == QueryStyle.NEW) {
					mTitleView.setMoreImage(getResources().getDrawable(R.drawable.list));
				}

				break;
			case COMMON_CAPTIAL_SCREEN:
				mTitleView.setTitle("持仓");
				if (DzhConstCustom.isSupportNewVersionGgt()) {
					queryStyle = SettingManager.getInstance().getQueryStyle();
					if (queryStyle == QueryStyle.ORIGINAL) {
						mTitleView.setMoreImage(getResources().getDrawable(R.drawable.card));
					} else if (queryStyle == QueryStyle.NEW) {
						mTitleView.setMoreImage(getResources().getDrawable(R.drawable.list));
					}
				}

				break;
		}
	}

	/**
	 * For example, going from sell to cancel the first time hides the sell fragment and adds a
	 * cancel fragment tagged "2"; going back finds tag "1" and only shows it. beforeHidden runs
	 * before the hide is queued, and commitAllowingStateLoss does not throw if the state was
	 * already saved.
	 */
	private void showPage(int position, boolean left) {
		type = position;
		initTitle();
		BaseFragment baseFragment = mCurrentFragment;
		if (mFragManager == null) {
			return;
		}
		BaseFragment newFragment = getMainPage(mFragManager, position);
		mCurrentFragment = newFragment;

		FragmentTransaction ft = mFragManager.beginTransaction();
		// Moving to a lower index, such as from holdings 3 to sell 1, slides right; otherwise it
		// slides left.
		if (left) {// 是否动画
			if (currentTab > position) {
				ft.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
			} else {
				ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
			}
		}
		if (baseFragment != null) {
			baseFragment.beforeHidden();
			ft.hide(baseFragment);
		}
		if (!newFragment.isAdded()) {
			ft.add(R.id.trade_content, newFragment, position + "");
		} else {
			ft.show(newFragment);
		}
		currentTab = position;
		if (mCurrentFragment != null)
			mCurrentFragment.show();

		ft.commitAllowingStateLoss();
	}

	/**
	 * A tap on the tab already selected returns at once. Any other tap sets type and the more
	 * icon, records a statistics action for buy, sell and cancel, then shows the page.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_buy) {
				if (type == COMMON_BUY_SCREEN) {
					return;
				}
				mTitleView.setMoreImage(null);
				type = COMMON_BUY_SCREEN;
				Functions.statisticsUserAction("", 1350);
			} else if (id == R.id.tv_sell) {
				if (type == COMMON_SELL_SCREEN) {
					return;
				}
				type = COMMON_SELL_SCREEN;
				mTitleView.setMoreImage(null);
				Functions.statisticsUserAction("", 1351);
			} else if (id == R.id.tv_cancel) {
				if (type == COMMON_CANCEL_SCREEN) {
					return;
				}
				type = COMMON_CANCEL_SCREEN;
				queryStyle = SettingManager.getInstance().getQueryStyle();
				if (queryStyle == QueryStyle.ORIGINAL) {
					mTitleView.setMoreImage(getResources().getDrawable(R.drawable.card));
				} else if (queryStyle == QueryStyle.NEW) {
					mTitleView.setMoreImage(getResources().getDrawable(R.drawable.list));
				}
				Functions.statisticsUserAction("", 1352);
			} else if (id == R.id.tv_cc) {
				if (type == COMMON_CAPTIAL_SCREEN) {
					return;
				}
				type = COMMON_CAPTIAL_SCREEN;
				if (DzhConstCustom.isSupportNewVersionGgt()) {
					queryStyle = SettingManager.getInstance().getQueryStyle();
					if (queryStyle == QueryStyle.ORIGINAL) {
						mTitleView.setMoreImage(getResources().getDrawable(R.drawable.card));
					} else if (queryStyle == QueryStyle.NEW) {
						mTitleView.setMoreImage(getResources().getDrawable(R.drawable.list));
					}
				}
			}
			// This runs while mCurrentFragment is still the outgoing fragment, so a buy or sell
			// fragment is cleared before showPage hides it.
			if (mCurrentFragment instanceof TradeEntrustMain) {
				((TradeEntrustMain) mCurrentFragment).clearAllData();
			}
			showPage(type, false);
		}
	}

	/**
	 * The layout is set before findViews so the ids resolve, and bd is set before initData reads
	 * it.
	 */
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_common_layout);
		bd = getIntent().getExtras();
		findViews();
		registerListener();
		initData();
	}

	/**
	 * Reuses this activity with new extras. Fragments already added are removed first, so they are
	 * created again with arguments, including sh_sz_type, taken from the new extras.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		bd = intent.getExtras();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction removeFt = fm.beginTransaction();
		for (int i = COMMON_BUY_SCREEN; i <= COMMON_CAPTIAL_SCREEN; i++) {
			Fragment old = fm.findFragmentByTag(i + "");
			if (old != null) {
				removeFt.remove(old);
			}
		}
		// The removal is committed at once, so getMainPage in initData finds no old fragment and
		// builds new ones.
		removeFt.commitNowAllowingStateLoss();
		mCurrentFragment = null;
		findViews();
		registerListener();
		initData();
	}

	@Override
	public void onBackPressed() {
		// Only the buy and sell fragments receive the back press; other tabs use the activity's
		// default handling.
		if (mCurrentFragment instanceof TradeEntrustMain) {
			mCurrentFragment.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void changeLookFace(LookFace newLookFace) {
		super.changeLookFace(newLookFace);
		mTitleView.changeLookFace();
	}

	@Override
	public void getTitle(DzhHeader titleView) {
		mTitleView = titleView;
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleObjects title) {
		if (DzhConstCustom.isSupportListSwitch()) {
			title.style = 10280;
		} else {
			title.style = 8232;
		}
		title.mListener = this;
		title.mTitle = "撤单";
		title.mRightDrawable = getResources().getDrawable(R.drawable.icon_refresh);
		queryStyle = SettingManager.getInstance().getQueryStyle();
		if (queryStyle == QueryStyle.ORIGINAL) {
			title.mMoreDrawable = getResources().getDrawable(R.drawable.card);
		} else if (queryStyle == QueryStyle.NEW) {
			title.mMoreDrawable = getResources().getDrawable(R.drawable.list);
		}

	}

	@Override
	public boolean OnChildClick(View v) {
		// The view tag picks the action: 0 closes, 3 refreshes the current tab and 2 toggles the
		// query style. Any other tag does nothing, and every case returns true.
		int tag = (Integer) v.getTag();
		switch (tag) {
			case 0:// 关闭
				finish();
				break;

			case 3:// 刷新
			{
				// Each branch checks for, or follows, the same fragment class that createFragment
				// chose for that tab.
				switch (type) {
					case COMMON_CANCEL_SCREEN:// 撤单
					{
						if (this.mCurrentFragment instanceof TradeCancel) {
							TradeCancel f = (TradeCancel) this.mCurrentFragment;
							f.doRefresh();
						} else if (this.mCurrentFragment instanceof TradeQueryFragment) {
							TradeQueryFragment f = (TradeQueryFragment) mCurrentFragment;
							f.refreshTable();
						} else if (this.mCurrentFragment instanceof GgtQueryFragment) {
							GgtQueryFragment f = (GgtQueryFragment) mCurrentFragment;
							f.refreshTable();
						}
					}
					break;
					case COMMON_BUY_SCREEN:// 买入
					case COMMON_SELL_SCREEN:// 卖出
						if (this.mCurrentFragment instanceof TradeEntrustMain) {
							TradeEntrustMain f = (TradeEntrustMain) mCurrentFragment;
							f.doRefresh();
						}
						break;
					case COMMON_CAPTIAL_SCREEN:// 持仓
						// 根据配置选择新版或旧版
						if (DzhConstCustom.isSupportNewVersionGgt()) {
							((CapitalHoldNewFragment) mCurrentFragment).doRefresh(true);
						} else {
							((CaptialHoldingFragment) mCurrentFragment).refreshTable();
						}
						break;
				}
			}
			break;
			case 2:// 切换表格、卡片等
			{
				// 1 minus the value maps 0 to 1 and 1 to 0. The style is read back before the icon
				// and fragment are updated; on buy or sell only the icon changes.
				SettingManager.getInstance().setQueryStyle(1 - queryStyle.getValue());
				queryStyle = SettingManager.getInstance().getQueryStyle();
				if (queryStyle == QueryStyle.ORIGINAL) {
					mTitleView.setMoreImage(getResources().getDrawable(R.drawable.card));
				} else if (queryStyle == QueryStyle.NEW) {
					mTitleView.setMoreImage(getResources().getDrawable(R.drawable.list));
				}
				switch (type) {
					case COMMON_CANCEL_SCREEN:// 撤单
						if (this.mCurrentFragment instanceof GgtQueryFragment) {
							((GgtQueryFragment) this.mCurrentFragment).showTableOrListView(queryStyle);
						}
						break;
					case COMMON_CAPTIAL_SCREEN:// 持仓
						// 根据配置选择新版或旧版
						if (DzhConstCustom.isSupportNewVersionGgt()) {
							((CapitalHoldNewFragment) mCurrentFragment).showTableOrListView(queryStyle);
						} else {
							((CaptialHoldingFragment) mCurrentFragment).showTableOrListView(queryStyle);
						}
						break;
				}
			}
			break;
		}
		return true;
	}

	/**
	 * Unlike a tab tap, this does not skip the selected tab and does not clear entrust data.
	 */
	public void gotoPage(int type) {
		showPage(type, false);
	}
}

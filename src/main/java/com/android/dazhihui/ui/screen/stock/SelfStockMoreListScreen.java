/*
 * Hosts a tabbed screen whose content tabs each map to a fragment in one container; a fragment is
 * created the first time its tab is chosen, and after that it is shown or hidden. The starting tab
 * and an inner child index come from the launching Intent, with the ZJL mode as the default tab
 * and 0 as the default index. Tab clicks arrive through onCheckedChanged. It either refreshes the
 * current tab's fragment or hands the tab to onSelect, which hides the fragment tagged with
 * currentPage, shows or creates the one for the new tab, and then moves currentPage.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.market.SelfStockMoreListFragment;
import com.android.dazhihui.ui.widget.TabIndicatorLayout;
import com.torvetor.news.NewsListFragmentNew;
import com.torvetor.news.presenter.NewsListPresenter;

public class SelfStockMoreListScreen extends BaseActivity implements
		TabIndicatorLayout.OnCheckedChangeListener {
	private TabIndicatorLayout mTabIndicatorLayout;
	private View mRootView;
	private int currentPage;
	private SelfStockMoreListFragment mSelfStockMoreListFragment;

	/**
	 * These values serve as the tab ids passed to onCheckedChanged and as the fragment tag suffix;
	 * MODE_TYPE_REFRESH is handled as an action on the current tab and never gets a fragment of
	 * its own.
	 */
	public static final int MODE_TYPE_REFRESH = 1001;
	public static final int MODE_TYPE_STOCK = 1002;
	public static final int MODE_TYPE_DDE = 1003;
	public static final int MODE_TYPE_ZJL = 1004;
	public static final int MODE_TYPE_NEWS = 1005;
	public static final int MODE_TYPE_CAIWU = 1006;
	/**
	 * Read from the Intent in init; only the ZJL tab's fragment uses it, as its initially selected
	 * page.
	 */
	private int childIndex;

	public static final String BUNDLE_KEY_MODE = "mode";
	public static final String BUNDLE_KEY_CHILD_INDEX = "child_index";

	@Override
	public void init(Bundle bundle) {
		setContentView(R.layout.self_stock_money_activity);
		mTabIndicatorLayout = (TabIndicatorLayout) findViewById(R.id.tab_indicator);
		mRootView = findViewById(R.id.root);

		mTabIndicatorLayout.setOnCheckedChangeListener(this);
		// 初始化
		currentPage = MODE_TYPE_ZJL;
		Intent intent = getIntent();
		if (intent != null) {
			currentPage = intent.getIntExtra(BUNDLE_KEY_MODE,
					MODE_TYPE_ZJL);
			childIndex = intent.getIntExtra(BUNDLE_KEY_CHILD_INDEX, 0);
		}
		// Starting through onCheckedChanged reuses the normal tab path; on a first launch no
		// fragment carries the tag yet, so onSelect adds a new one.
		onCheckedChanged(currentPage);
		mTabIndicatorLayout.switchMenuText(currentPage);
		changeLookFace(mLookFace);
	}

	/**
	 * Gives tags such as "dzh:ZiJinTab2:1002" for the STOCK tab; onSelect and the refresh branch
	 * both look fragments up by this tag, so they must keep using this one builder.
	 */
	private String makeFragmentName(int tab) {
		return "dzh:ZiJinTab2:" + tab;
	}

	/**
	 * The four money-type tabs each get a new SelfStockMoneyParentFragment told its first menu
	 * type, and the news tab gets a news list fragment; REFRESH and unknown ids yield null, so
	 * callers must pass only content tabs.
	 */
	private Fragment getFragment(int tabid) {
		Fragment ret = null;
		switch (tabid) {
		case MODE_TYPE_REFRESH:
			break;
		case MODE_TYPE_STOCK: {
			ret = new SelfStockMoneyParentFragment();
			((SelfStockMoneyParentFragment) ret)
					.setmFirstMenuType(MODE_TYPE_STOCK);
		}
			break;
		case MODE_TYPE_DDE: {
			ret = new SelfStockMoneyParentFragment();
			((SelfStockMoneyParentFragment) ret)
					.setmFirstMenuType(MODE_TYPE_DDE);
		}
			break;
		case MODE_TYPE_ZJL: {
			ret = new SelfStockMoneyParentFragment();
			((SelfStockMoneyParentFragment) ret)
					.setmFirstMenuType(MODE_TYPE_ZJL);
			((SelfStockMoneyParentFragment) ret).setSelectPage(this.childIndex);
		}
			break;
		case MODE_TYPE_CAIWU: {
			ret = new SelfStockMoneyParentFragment();
			((SelfStockMoneyParentFragment) ret)
					.setmFirstMenuType(MODE_TYPE_CAIWU);
		}
			break;
		case MODE_TYPE_NEWS: {
			return NewsListFragmentNew.Companion.newInstance(
					NewsListPresenter.NewsType.TYPE_SELF_STOCK_NEWS.getType(),
					String.valueOf(1),
					getResources().getString(R.string.stock_self_news), false,
					true);
		}
		default:
			break;
		}
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * send true shows or creates the tab's fragment, while send false only hides an existing one
	 * and never creates it. preFragment is looked up with the old currentPage before currentPage
	 * is overwritten at the end. Choosing the same tab again hides the visible fragment and shows
	 * it again in two separate transactions.
	 */
	private void onSelect(int tabid, boolean send) {
		FragmentManager manager = getSupportFragmentManager();

		Fragment preFragment = manager
				.findFragmentByTag(makeFragmentName(currentPage));

		Fragment newFragment = manager.findFragmentByTag(makeFragmentName(tabid));

		if (preFragment != null && preFragment.isVisible()) {
			manager.beginTransaction().hide(preFragment)
					.commitAllowingStateLoss();


			// Hide and show do not pause or resume a fragment, so BaseFragment subclasses are told
			// directly through beforeHidden and show.
			if (preFragment instanceof BaseFragment) {
				((BaseFragment) preFragment).beforeHidden();
			}
		}



		if (newFragment != null) {
			if (send) {
				manager.beginTransaction().show(newFragment)
						.commitAllowingStateLoss();
				if (newFragment instanceof BaseFragment) {
					((BaseFragment) newFragment).show();
				}
			} else {
				manager.beginTransaction().hide(newFragment)
						.commitAllowingStateLoss();
				if (newFragment instanceof BaseFragment) {
					((BaseFragment) newFragment).beforeHidden();
				}
			}
		} else {
			// A missing fragment is created only when showing; it is added to R.id.frame under its
			// tag so later calls find it.
			if (send) {
				newFragment = getFragment(tabid);
				manager.beginTransaction().add(R.id.frame, newFragment,
						makeFragmentName(tabid)).commitAllowingStateLoss();
			}
		}

		currentPage = tabid;
	}

	@Override
	public void onCheckedChanged(int tabid) {
		switch (tabid) {
		// Refresh acts on currentPage's fragment and only while it is visible; the fragment is
		// cast to BaseFragment, so every tab fragment must extend it.
		case MODE_TYPE_REFRESH: {
			Fragment newFragment = getSupportFragmentManager()
					.findFragmentByTag(makeFragmentName(currentPage));
			if (newFragment != null && newFragment.isVisible()) {
				((BaseFragment) newFragment).refresh();
			}
		}
			break;
		case MODE_TYPE_STOCK: {
			onSelect(tabid, true);
		}
			break;
		case MODE_TYPE_DDE: {
			onSelect(tabid, true);
		}
			break;
		case MODE_TYPE_ZJL: {
			onSelect(tabid, true);
		}
			break;
		case MODE_TYPE_CAIWU: {
			onSelect(tabid, true);
		}
			break;
		case MODE_TYPE_NEWS: {
			onSelect(tabid, true);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen with id 2002 on resume; onPause sends the same id with 2 in place of
		// 1.
		DzhApplication.getAppInstance().buryPointScreen(2002, 1);
	}

	@Override
	public void changeLookFace(LookFace lookface) {
		super.changeLookFace(lookface);
		// A null theme is ignored, and only WHITE and BLACK reach the indicator; the null check on
		// mTabIndicatorLayout covers any call made before init has found the view.
		if (lookface == null) {
			return;
		}
		switch (lookface) {
		case WHITE: {
			if (mTabIndicatorLayout != null) {
				mTabIndicatorLayout.changeLookFace(lookface);
			}
			break;
		}
		case BLACK: {
			if (mTabIndicatorLayout != null) {
				mTabIndicatorLayout.changeLookFace(lookface);
			}
			break;
		}

		default:
			break;

		}

	}

	@Override
	public void onPause() {
		super.onPause();
		DzhApplication.getAppInstance().buryPointScreen(2002, 2);
	}


}

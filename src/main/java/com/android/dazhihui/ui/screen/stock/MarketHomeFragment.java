/*
 * Builds a market screen of swipeable tabs: a ViewPager of child fragments with a tab indicator,
 * whose tab set comes either from a server menu or from a fixed list of six tabs.
 * onActivityCreated wires the adapter and indicator, then initMarketMenuConfig picks the source:
 * the argument flag, a same-day cached menu, or an HTTP request whose reply, timeout or network
 * error rebuilds the tabs again through makeFragmentList. The adapter and the page listener read
 * the shared fragmentList, tabs, mMenuConfig and selectPage fields, so makeFragmentList must
 * replace those arrays before it notifies the adapter. Lifecycle hooks such as show, beforeHidden,
 * refresh and changeLookFace are passed on only to the fragment on the current page.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.network.packet.HttpResponse;
import com.android.dazhihui.network.packet.IRequest;
import com.android.dazhihui.network.packet.IResponse;
import com.android.dazhihui.ui.controller.StockController;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketGlobalFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHKFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHSFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketHSPlateFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketIndexFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketListScreenFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketMoreFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketPlateFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketUSFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketUSHKFragment;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.IconPagerAdapter;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.TabPageIndicator;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MarketHomeFragment extends BaseFragment {
	private FragmentManager mFragmentManager;
	private View mRootView;
	private DzhHeader mTitle;
	private MyViewPager mViewPager;
	/**
	 * Child fragments indexed by tab position; the adapter's getCount and getItem read this array
	 * directly, so it must stay the same length as tabs.
	 */
	private BaseFragment[] fragmentList;
	private MarketViewPagerAdapter mAdapter;
	/**
	 * Titles shown by the indicator, parallel to fragmentList; makeFragmentList replaces this
	 * array on every rebuild.
	 */
	private String[] tabs = new String[] { "自选", "板块", "沪深", "股指", "全球", "其他" };// 默认的数据
	private HttpRequest marketMenuRequest;
	/**
	 * Page selected after a rebuild: the menu item with type "1" and id 1 when server tabs are
	 * used, otherwise 0.
	 */
	private int mCurrentIndex = 0;
	private int mSelfStockIndex = 0;
	private MarketMenuVo menuVo;
	private List<MarketMenuVo.MenuItem> mMenuConfig;
	private TabPageIndicator mPageIndicator;
	/**
	 * Set from the fragment arguments in onCreate; when true, every rebuild uses the fixed tabs.
	 */
	private boolean mIgnoreServer = false;

	/**
	 * Last page the listener accepted; tabs that open a URL snap the pager back to this page.
	 */
	private int selectPage = 0;

	public static MarketHomeFragment newInstance(Bundle arguments) {
		MarketHomeFragment fragment = new MarketHomeFragment();
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Rebuilds both arrays and refreshes the pager and indicator. Server tabs are used only when
	 * menuVo is loaded with error "0" and a non-null indexdb, and neither ignoreServer nor
	 * mIgnoreServer is set; otherwise the fixed six tabs are built.
	 */
	private void makeFragmentList(Bundle data, boolean ignoreServer) {
		if (mFragmentManager != null && mFragmentManager.isDestroyed()) {
			return;
		}
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// Old children must be removed first: instantiateItem looks fragments up by a tag made
		// from the position, so without this the old fragment at position i would be found and
		// reused instead of the new one.
		if (fragmentList != null && mFragmentManager != null) {
			if (mAdapter != null) {
				mAdapter.cleanFragments();
			}
		}
		if (menuVo != null && menuVo.header != null && menuVo.data != null && "0".equals(menuVo.header.error)
				&& menuVo.data.indexdb != null && !ignoreServer && !mIgnoreServer) {
			mMenuConfig = menuVo.data.indexdb;
			int size = mMenuConfig.size();
			tabs = new String[size];
			for (int i = 0; i < size; i++) {
				tabs[i] = mMenuConfig.get(i).getName();
				// If several items match, the last one wins; for items [A type "2", B type "1" id
				// 1] the pager opens on index 1.
				if ("1".equals(mMenuConfig.get(i).getType()) && 1 == mMenuConfig.get(i).getId()) {
					mCurrentIndex = i;
					mSelfStockIndex = i;
				}
			}
			// The array is new, so every slot is filled: MarketManager creates each slot from its
			// menu item, and a null entry gets a plain MarketListScreenFragment.
			fragmentList = new BaseFragment[tabs.length];
			for (int i = 0; i < fragmentList.length; i++) {
				if (fragmentList[i] == null) {
					if (mMenuConfig != null && mMenuConfig.size() > 0 && i < mMenuConfig.size()
							&& mMenuConfig.get(i) != null) {
						MarketMenuVo.MenuItem menuItem = mMenuConfig.get(i);
						fragmentList[i] = MarketManager.get().createFragmentByMarketType(menuItem);
					} else {
						fragmentList[i] = MarketListScreenFragment.newInstance(null);
					}
				}
			}
		} else {
			tabs = new String[] { "综合", "沪深", "板块", "指数", "港美", "全球" };
			mCurrentIndex = 0;
			mSelfStockIndex = 0;
			fragmentList = new BaseFragment[tabs.length];
			fragmentList[0] = new MarketHSPlateFragment();
			fragmentList[1] = new MarketHSFragment();
			fragmentList[2] = new MarketPlateFragment();
			fragmentList[3] = new MarketIndexFragment();
			fragmentList[4] = new MarketUSHKFragment();
			fragmentList[5] = new MarketGlobalFragment();
		}
		if (mAdapter != null) {
			// The listener is replaced on each rebuild and reads fields through the static
			// accessors, so it always sees the current arrays.
			mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					if (getMenuVo(MarketHomeFragment.this) != null && getMenuConfig(MarketHomeFragment.this) != null
							&& getMenuVo(MarketHomeFragment.this).header != null
							&& position < getMenuConfig(MarketHomeFragment.this).size()) {
						String tabTag = getMenuVo(MarketHomeFragment.this).header.vs
								+ ((MarketMenuVo.MenuItem) getMenuConfig(MarketHomeFragment.this).get(position))
										.getCountid()
								+ ((MarketMenuVo.MenuItem) getMenuConfig(MarketHomeFragment.this).get(position))
										.getName();
					}
					// The first group of page types reports nothing; the US, HK and HSPlate pages
					// each report a fixed action id; any other page is handled from its menu item.
					if (getFragmentList(MarketHomeFragment.this)[position] instanceof MarketHSFragment
							|| getFragmentList(MarketHomeFragment.this)[position] instanceof MarketPlateFragment
							|| getFragmentList(MarketHomeFragment.this)[position] instanceof MarketMoreFragment
							|| getFragmentList(MarketHomeFragment.this)[position] instanceof MarketGlobalFragment
							|| getFragmentList(MarketHomeFragment.this)[position] instanceof MarketIndexFragment) {

					} else if (getFragmentList(MarketHomeFragment.this)[position] instanceof MarketUSFragment) {
						Functions.statisticsUserAction("", 1248);
					} else if (getFragmentList(MarketHomeFragment.this)[position] instanceof MarketHKFragment) {
						Functions.statisticsUserAction("", 1247);
					} else if (getFragmentList(MarketHomeFragment.this)[position] instanceof MarketHSPlateFragment) {
						Functions.statisticsUserAction("", 1246);
					} else if (getMenuConfig(MarketHomeFragment.this) != null
							&& position < getMenuConfig(MarketHomeFragment.this).size()
							&& getMenuConfig(MarketHomeFragment.this).get(position) != null) {
						MarketMenuVo.MenuItem menuIt = (MarketMenuVo.MenuItem) getMenuConfig(MarketHomeFragment.this)
								.get(position);
						// Type "3" tabs open their URL instead of staying shown: position is reset
						// to the previous page, so selectPage does not move, and after 500 ms the
						// pager returns there. Example: on page 2 the user swipes to page 4 of
						// type "3"; the URL opens, selectPage stays 2 and the pager goes back to
						// 2.
						if ("3".equals(menuIt.getType())) {
							LinkageJumpUtil.goNextUrl(getActivity(), null, menuIt.getUrlPath(), null);
							position = getSelectPage(MarketHomeFragment.this);
							getViewPager(MarketHomeFragment.this).postDelayed(new Runnable() {

								@Override
								public void run() {
									getViewPager(MarketHomeFragment.this)
											.setCurrentItem(getSelectPage(MarketHomeFragment.this));
								}
							}, 500);
						} else if ("2".equals(menuIt.getType())) {
							String[] aa = LinkageJumpUtil.manageUrl(menuIt.getUrlPath(), "");
							// A type "2" tab jumps and snaps back only when manageUrl's first
							// element is "0"; otherwise the tab stays shown like a normal page.
							if (aa != null && aa.length > 0 && "0".equals(aa[0])) {
								LinkageJumpUtil.goNextUrl(getActivity(), null, menuIt.getUrlPath(), null);
								position = getSelectPage(MarketHomeFragment.this);
								getViewPager(MarketHomeFragment.this).postDelayed(new Runnable() {
									@Override
									public void run() {
										getViewPager(MarketHomeFragment.this)
												.setCurrentItem(getSelectPage(MarketHomeFragment.this));
									}
								}, 500);
							}
						}
						// Counted for every menu-driven tab, including the ones that jumped away.
						Functions.statisticsUserAction("", menuIt.getCountid());
					}
					setSelectPage(MarketHomeFragment.this, position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
			});
		}
		if (mAdapter != null) {
			// Since getItemPosition returns POSITION_NONE, this makes the pager drop and
			// re-instantiate every page from the new fragmentList.
			mAdapter.notifyDataSetChanged();
		}
		mViewPager.requestLayout();
		mViewPager.postInvalidate();
		if (mPageIndicator != null) {
			mPageIndicator.notifyDataSetChanged();
		}
		// A menuflag of "2" puts a red dot on tab i and "3" removes it; mMenuConfig keeps the last
		// server list even after a later fixed-tab rebuild.
		if (mMenuConfig != null && mPageIndicator != null) {
			for (int i = 0; i < mMenuConfig.size(); i++) {
				if ("2".equals(mMenuConfig.get(i).getMenuflag())) {
					mPageIndicator.setRedDot(i, 2);
				} else if ("3".equals(mMenuConfig.get(i).getMenuflag())) {
					String tag = menuVo.header.vs + mMenuConfig.get(i).getCountid() + mMenuConfig.get(i).getName();
					mPageIndicator.removeRedDot(i);
				}
			}
		}
		// Jumps without animation, and only when the target index exists in the new list.
		if (mCurrentIndex != mViewPager.getCurrentItem() && fragmentList != null && mCurrentIndex >= 0
				&& mCurrentIndex < fragmentList.length) {
			mViewPager.setCurrentItem(mCurrentIndex, false);
		}
	}

	/**
	 * Static accessors let the anonymous listener and the inner adapter read and write this
	 * fragment's fields.
	 */
	public static MarketMenuVo getMenuVo(MarketHomeFragment fragment) {
		return fragment.menuVo;
	}

	public static List getMenuConfig(MarketHomeFragment fragment) {
		return fragment.mMenuConfig;
	}

	public static BaseFragment[] getFragmentList(MarketHomeFragment fragment) {
		return fragment.fragmentList;
	}

	public static int getSelectPage(MarketHomeFragment fragment) {
		return fragment.selectPage;
	}

	/**
	 * Stores the page and returns the same value.
	 */
	public static int setSelectPage(MarketHomeFragment fragment, int selectPage) {
		fragment.selectPage = selectPage;
		return selectPage;
	}

	public static MyViewPager getViewPager(MarketHomeFragment fragment) {
		return fragment.mViewPager;
	}

	public static String[] getTabs(MarketHomeFragment fragment) {
		return fragment.tabs;
	}

	/**
	 * Pager adapter over fragmentList that adds each page to the child manager under a position
	 * tag. destroyItem starts a transaction but removes nothing, so pages scrolled away stay added
	 * until cleanFragments runs.
	 */
	public class MarketViewPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

		private FragmentManager mFragmentManager;
		private FragmentTransaction mCurTransaction = null;
		private Fragment mCurrentPrimaryItem = null;

		public MarketViewPagerAdapter(FragmentManager fm) {
			super(fm);
			mFragmentManager = fm;
		}

		@Override
		public int getCount() {
			if (fragmentList == null)
				return 0;
			return fragmentList.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// One transaction is shared by all instantiateItem calls of an update pass and is
			// committed in finishUpdate.
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}

			final long itemId = getItemId(position);

			// Do we already have this fragment?
			String name = makeFragmentName(container.getId(), itemId);
			// A fragment already added under this tag is reused, so the tag depends only on
			// container id and position.
			Fragment fragment = mFragmentManager.findFragmentByTag(name);
			if (fragment == null) {
				fragment = getItem(position);
				mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
			}
			// Pages that are not the primary item are kept hidden from the options menu and marked
			// not visible to the user.
			if (fragment != mCurrentPrimaryItem) {
				fragment.setMenuVisibility(false);
				fragment.setUserVisibleHint(false);
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Out-of-range positions and an empty tabs array give an empty title.
			if (getTabs(MarketHomeFragment.this) != null && getTabs(MarketHomeFragment.this).length != 0) {
				if (position < 0 || position >= getTabs(MarketHomeFragment.this).length)
					return "";
				return getTabs(MarketHomeFragment.this)[position];
			}
			return "";
		}

		@Override
		public int getIconResId(int index) {
			int tabCount = 0;
			if (fragmentList != null) {
				tabCount = fragmentList.length;
			}
			// Returns 0 for every index, so the indicator gets no icon resource.
			return 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, so notifyDataSetChanged replaces all pages after a
			// rebuild.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (mCurTransaction == null) {
				mCurTransaction = mFragmentManager.beginTransaction();
			}
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void startUpdate(ViewGroup container) {
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList[position];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return ((Fragment) object).getView() == view;
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			// Commits and runs pending work at once, so newly added fragments have their views
			// before the pager matches them in isViewFromObject.
			if (mCurTransaction != null) {
				mCurTransaction.commitAllowingStateLoss();
				mCurTransaction = null;
				mFragmentManager.executePendingTransactions();
			}
		}

		/**
		 * Example: container id 7 and position 2 give "android:switcher:7:2".
		 */
		private String makeFragmentName(int viewId, long id) {
			return "android:switcher:" + viewId + ":" + id;
		}

		/**
		 * Removes every non-null fragment of the current array in one transaction and runs it at
		 * once, so later tag lookups in instantiateItem find nothing.
		 */
		public void cleanFragments() {
			if (getFragmentList(MarketHomeFragment.this) == null || mFragmentManager == null)
				return;
			final FragmentTransaction transaction = mFragmentManager.beginTransaction();
			for (int i = 0; i < getFragmentList(MarketHomeFragment.this).length; i++) {
				if (getFragmentList(MarketHomeFragment.this)[i] != null) {
					transaction.remove(getFragmentList(MarketHomeFragment.this)[i]);
				}
			}
			transaction.commitAllowingStateLoss();
			mFragmentManager.executePendingTransactions();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Moves menu visibility and the user-visible hint from the old primary page to the new
		 * one; the same object passed again changes nothing.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			Fragment fragment = (Fragment) object;
			if (fragment != mCurrentPrimaryItem) {
				if (mCurrentPrimaryItem != null) {
					mCurrentPrimaryItem.setMenuVisibility(false);
					mCurrentPrimaryItem.setUserVisibleHint(false);
				}
				if (fragment != null) {
					fragment.setMenuVisibility(true);
					fragment.setUserVisibleHint(true);
				}
				mCurrentPrimaryItem = fragment;
			}
		}
	}

	/**
	 * Picks the tab source in order: the ignore flag gives fixed tabs; a valid cached menu gives
	 * server tabs at once; otherwise a request is sent. The cached value is stored in
	 * StockController and in menuVo even when it is null or from an earlier day.
	 */
	public void initMarketMenuConfig(Bundle savedInstanceState) {
		if (mIgnoreServer) {
			makeFragmentList(null, true);
			return;
		}
		MarketMenuVo menuVo = DzhApplication.getAppInstance().getInnerCacheMgr().deserializeObjectFromCache(
				"MarketMenu", new TypeToken<MarketMenuVo>() {
				});
		StockController.getInstance().setMarketMenuVo(menuVo);
		this.menuVo = menuVo;
		// Only a cached menu from the same day with error "0" is used now; otherwise the menu is
		// requested and the fixed tabs are built until its reply.
		if (menuVo != null && menuVo.isSameDay() && menuVo.header != null && "0".equals(menuVo.header.error)) {
			makeFragmentList(null, false);
			return;
		}
		marketMenuRequest = new HttpRequest();
		marketMenuRequest.setUrl(DzhConstCustom.getMARKET_MENU_URL());
		// The request goes out before the fixed tabs are built, so the screen has content until
		// the reply triggers another rebuild.
		sendRequest(marketMenuRequest);
		makeFragmentList(null, true);
	}

	@Override
	public void handleTimeout(IRequest request) {
		super.handleTimeout(request);
		if (marketMenuRequest == request) {
			// Passing false allows a cached menu from an earlier day, still held in menuVo, to be
			// used when the request times out.
			makeFragmentList(null, false);
		}
	}

	@Override
	public void handleResponse(IRequest aRequest, IResponse response) {
		if (getActivity() == null)
			return;
		if (aRequest == marketMenuRequest) {
			HttpResponse hr = (HttpResponse) response;
			// Decoded with the platform default charset.
			String data = new String(hr.getContent());
			// If parsing or the rebuild throws, the tabs built earlier stay as they are.
			try {
				Gson gson = new Gson();
				MarketMenuVo menuVo = gson.fromJson(data, MarketMenuVo.class);
				// Stamped with the current time before it is cached.
				menuVo.time = System.currentTimeMillis();
				if (menuVo.header != null && "0".equals(menuVo.header.error)) {
					StockController.getInstance().setMarketMenuVo(menuVo);
					DzhApplication.getAppInstance().getInnerCacheMgr().serializeObjectToCache("MarketMenu", menuVo);
					// Read back from StockController so this fragment and the controller share one
					// menu object.
					this.menuVo = StockController.getInstance().getMarketMenuVo();
					makeFragmentList(null, false);
				} else {
					// A reply with an error rebuilds from whatever menuVo already holds, which is
					// the cached menu or null, giving the fixed tabs.
					makeFragmentList(null, false);
				}

			} catch (Exception e) {

			}
		}
	}

	@Override
	public void netException(IRequest request, Exception e) {
		super.netException(request, e);
		if (marketMenuRequest == request) {
			makeFragmentList(null, false);
		}
	}

	@Override
	public void beforeHidden() {
		super.beforeHidden();
		// Only the page currently shown is told it will be hidden.
		if (mViewPager != null && fragmentList != null) {
			int positon = mViewPager.getCurrentItem();
			if (positon >= 0 && positon < fragmentList.length) {
				fragmentList[positon].beforeHidden();
			}
		}
	}

	@Override
	public void show() {
		super.show();
		if (mViewPager != null && fragmentList != null) {
			int positon = mViewPager.getCurrentItem();
			if (positon >= 0 && positon < fragmentList.length) {
				fragmentList[positon].show();
			}
		}
	}

	@Override
	public void changeLookFace(LookFace mode) {
		super.changeLookFace(mode);
		if (mode == null || getActivity() == null)
			return;
		// onCreateView calls this method right after the indicator is found, so it is set by then.
		mPageIndicator.changeLookFace();
		switch (mode) {
		case BLACK:
			mLookFace = LookFace.BLACK;
			if (mRootView != null)
				mRootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg));
			break;
		case WHITE:
			mLookFace = LookFace.WHITE;
			if (mRootView != null)
				mRootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
			break;
		}
		if (mViewPager != null && fragmentList != null) {
			int positon = mViewPager.getCurrentItem();
			if (positon >= 0 && positon < fragmentList.length) {
				fragmentList[positon].changeLookFace(mode);
				if (fragmentList[positon] instanceof BaseFragment) {
					// The page redraws for the new theme only if it is visible.
					if (fragmentList[positon].isVisible()) {
						fragmentList[positon].fragmentChanged(false);
					}
				}
			}
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		if (mViewPager != null && mAdapter != null && fragmentList != null) {
			int positon = mViewPager.getCurrentItem();
			if (positon >= 0 && positon < fragmentList.length) {
				// The first matching check wins: a HomeViewFragment reloads, a market page scrolls
				// to the top, and any other page gets a plain refresh.
				if (fragmentList[positon] instanceof HomeViewFragment) {
					((HomeViewFragment) fragmentList[positon]).refresh2955();
				} else if (fragmentList[positon] instanceof MarketBaseFragment) {
					((MarketBaseFragment) fragmentList[positon]).scrollTop(false);
				} else if (fragmentList[positon] instanceof BaseFragment) {
					fragmentList[positon].refresh();
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Handles the single message queued 5.5 s after onActivityCreated and asks MarketManager to
	 * send the market type.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MarketManager.get().sendMarketType();
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Child fragment manager, so the pages belong to this fragment and not to the activity.
		mFragmentManager = getChildFragmentManager();
		mAdapter = new MarketViewPagerAdapter(mFragmentManager);
		mViewPager.setAdapter(mAdapter);
		mPageIndicator.setViewPagerScrollSmooth(false);
		mPageIndicator.setViewPager(mViewPager);
		// Skips the menu setup when the list was already built earlier in this instance's life.
		if (fragmentList == null) {
			initMarketMenuConfig(savedInstanceState);
		}
		mHandler.sendEmptyMessageDelayed(0, 5500);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing arguments or a missing key leave server menus enabled.
			mIgnoreServer = bundle.getBoolean("BUNDLE_KEY_MARKET_IGNORE_SERVER", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Themed context for the market page indicator
		Context c = new ContextThemeWrapper(getActivity(), R.style.MarketPageIndicator);
		// Create a cloned inflater for that context
		LayoutInflater localInflater = inflater.cloneInContext(c);
		mRootView = localInflater.inflate(R.layout.market_layout, container, false);
		mViewPager = mRootView.findViewById(R.id.market_pager);
		mPageIndicator = mRootView.findViewById(R.id.market_tab);
		mPageIndicator.setTabDisplayNumber(5);
		// Applies the current theme to the new root view and indicator.
		changeLookFace(mLookFace);
		return mRootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}

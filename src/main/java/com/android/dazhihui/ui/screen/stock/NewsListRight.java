/*
 * Shows a tabbed news screen. onCreate reads the tab list from MenuManager's news config, and a
 * ViewPager backed by PageAdapter builds one child fragment per tab: either a NewsListFragment or,
 * for link tabs, a BrowserFragment or an empty placeholder. Page changes go from the indicator to
 * mPageChangListener, which records statistics. For link tabs with jump type "0" or "1", the
 * listener opens the link outside the pager and then snaps back to the last kept page. selectPage
 * holds that page and is shared by viewInit, setSubFragmentIndex and the snap-back. Refresh,
 * show/hide and theme calls are passed to the adapter's current primary fragment.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.network.packet.HttpRequest;
import com.android.dazhihui.ui.model.stock.MenuManager;
import com.android.dazhihui.ui.model.stock.NewsListJson;
import com.android.dazhihui.ui.model.stock.NewsTitleVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.BrowserFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.NewsTabPageIndicator;
import com.android.dazhihui.ui.widget.PageLoadTip;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.util.LinkageJumpUtil;
import com.blankj.utilcode.util.ColorUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

/**
 * Most methods below read mViewPager and mIndicator, which exist only after onCreateView has run
 * initView.
 */
@Deprecated
public class NewsListRight extends BaseFragment {

    private View mRootView;

    private NewsTabPageIndicator mIndicator;
    private MyViewPager mViewPager;
    /**
     * Tab definitions shared by the adapter, the page listener and the view setup; null until a
     * non-empty config has been read.
     */
    private List<NewsTitleVo.NewsTitleItem> secondList;
    private NewsListJson newsListJson;
    private PageLoadTip pageLoadTip;
    private View mStatusBar;
    private DzhMainHeader dzhMainHeader;

    /**
     * Index of the last tab the user stayed on; defaults to 0 and is left unchanged when a tab
     * opens outside the pager.
     */
    private int selectPage = 0;

    private HttpRequest investListRequest;
    private HttpRequest investUserRequest;

    public NewsListRight() {
    }

    /**
     * Keeps every created fragment in the child FragmentManager under the tag "dzh:zhixun:" plus
     * the position, so pages are built once and found again by tag; saveState returns null, so the
     * adapter itself stores no state.
     */
    public class PageAdapter extends PagerAdapter {

        private FragmentManager mFragmentManager;
        private FragmentTransaction mCurTransaction = null;
        private Fragment mCurrentPrimaryItem = null;

        public PageAdapter(FragmentManager fm) {
            mFragmentManager = fm;
        }

        private String makeFragmentName(int index) {
            return "dzh:zhixun:" + index;
        }

        @Override
        public void startUpdate(ViewGroup container) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The transaction is opened lazily and shared by all instantiate and destroy calls of
            // one update pass, then committed in finishUpdate.
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            final String name = makeFragmentName(position);
            // Because the tag depends only on the position, an existing fragment is returned as is
            // and getItem is skipped, even if secondList has changed since it was built.
            Fragment fragment = mFragmentManager.findFragmentByTag(name);
            if (fragment == null) {
                fragment = getItem(position);
                if (fragment != null) {
                    // New pages start with menu and user hint off; setPrimaryItem turns them on
                    // for the selected page only.
                    fragment.setMenuVisibility(false);
                    fragment.setUserVisibleHint(false);
                }
                mCurTransaction.add(container.getId(), fragment, name);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Nothing is detached or removed here, so pages scrolled off screen stay in the
            // manager with their views.
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are matched by the fragment's root view, which exists only once the add
            // transaction has run.
            return ((Fragment) obj).getView() == view;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // commitAllowingStateLoss avoids an exception when committing after state is saved;
            // executePendingTransactions adds the views at once so isViewFromObject can match
            // them.
            if (mCurTransaction != null) {
                mCurTransaction.commitAllowingStateLoss();
                mCurTransaction = null;
                mFragmentManager.executePendingTransactions();
            }
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public int getCount() {
            // With no tab list the pager has zero pages, so getPageTitle and getItem are never
            // asked for a position.
            if (secondList == null) {
                return 0;
            }
            return secondList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return secondList.get(position).getNavigationname();
        }

        /**
         * Link tabs (types 4 and 5) get their URL and jump type from LinkageJumpUtil.manageUrl,
         * with index 0 as the jump type and index 1 as the URL. Type 5 appends self-selected stock
         * data. A type 4 tab named "新股" gets kjsg=1, so "list" becomes "list?kjsg=1" and
         * "list?b=2" becomes "list?b=2&kjsg=1".
         */
        public Fragment getItem(int position) {
            NewsTitleVo.NewsTitleItem item = secondList.get(position);
            int type = item.getNavigationtype();
            Fragment fragment = null;
            if (type == 4 || type == 5) {
                String url = item.getLinkurl();
                String[] manageUrl = LinkageJumpUtil.manageUrl(url, "");
                url = manageUrl[1];
                String mJumpType = manageUrl[0];
                if (type == 5) {//自选股
                    SelfSelectedStockManager selfSelectedStockVector = SelfSelectedStockManager.getInstance();
                    url = selfSelectedStockVector.appendSpecialBrowseStockVector(url);
                } else if (type == 4) {
                    String name = item.getNavigationname();
                    if (name.equals("新股")) {
                        if (url.contains("?")) {
                            url = url + "&kjsg=1";
                        } else
                            url = url + "?kjsg=1";
                    }
                }
                // 跳转类型0、1在onPageSelected中从外部打开，其余在页内显示
                if (!mJumpType.equals("0") && !mJumpType.equals("1")) {
                    // Only these in-page link tabs get a BrowserFragment; the plain Fragment below
                    // is a placeholder so the pager still has a page at that position.
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", url);
                    bundle.putString("names", item.getNavigationname());
                    bundle.putInt("api_type", 0);
                    bundle.putBoolean("ISSHOWTITLE", false);
                    bundle.putInt("BROWSER_COUNT_ID", item.getCountid());
                    fragment = BrowserFragment.newInstance(bundle);
                } else {
                    fragment = new Fragment();
                }
            } else {
                // Every other type becomes a news list built from the item's type, link and name.
                NewsListFragment newsListFragment = NewsListFragment.newInstance(item.getNavigationtype(), item.getLinkurl(), item.getNavigationname(), true, true);
                newsListFragment.setPosition(position);
                // The ad code depends only on the position: 0 to 3 map to 120, 131, 132 and 133,
                // and position 4 or later keeps 0.
                int adscode = 0;
                if (position == 0) {
                    adscode = 120;
                } else if (position == 1) {
                    adscode = 131;
                } else if (position == 2) {
                    adscode = 132;
                } else if (position == 3) {
                    adscode = 133;
                }
                newsListFragment.setAdsPcode(adscode);
                fragment = newsListFragment;

            }
            return fragment;
        }

        /**
         * Returns the fragment last passed to setPrimaryItem, or null before the pager has chosen
         * one.
         */
        public Fragment getCurrentFrament() {
            return mCurrentPrimaryItem;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            Fragment fragment = (Fragment) object;
            // Flags change only when the primary page actually changes, so repeated calls for the
            // same page do nothing.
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

    private void initView() {
        mIndicator = (NewsTabPageIndicator) mRootView.findViewById(R.id.newsTabPageIndicator);
        // The indicator shows five tabs at a time.
        mIndicator.setTabDisplayNumber(5);
        mViewPager = (MyViewPager) mRootView.findViewById(R.id.browser_pager);
        PageAdapter adapter = new PageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);

        mIndicator.setViewPager(mViewPager);
        mIndicator.setDrawForegroudBitmap(false);
        mIndicator.setTransparent(true);
        mIndicator.setChangeSelectedTextSize(true);
        mIndicator.setTextSize(16, 15);
        mIndicator.postInvalidate();
        // Page-change callbacks are registered on the indicator rather than directly on the pager.
        mIndicator.setOnPageChangeListener(mPageChangListener);
        mIndicator.setOnTabReselectedListener(new NewsTabPageIndicator.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                // Tapping the tab already selected marks the current page for refresh instead of
                // switching pages.
                setCurrentRefresh();
            }
        });
    }

    /**
     * Only sets a refresh flag, and only on a NewsListFragment or BrowserFragment; the empty
     * placeholder page is ignored.
     */
    public void setCurrentRefresh() {
        PageAdapter adapter = (PageAdapter) mViewPager.getAdapter();
        Fragment fragment = adapter.getCurrentFrament();
        if (fragment != null) {
            if (fragment instanceof NewsListFragment) {
                NewsListFragment baseFragment = (NewsListFragment) fragment;
                baseFragment.setNeedRefesh(true);

            } else if (fragment instanceof BrowserFragment) {
                BrowserFragment baseFragment = (BrowserFragment) fragment;
                baseFragment.setNeedRefesh(true);
            }
        }

    }

    /**
     * Unlike setCurrentRefresh, this calls refresh() right away on any BaseFragment page.
     */
    public void clickRefresh() {
        PageAdapter adapter = (PageAdapter) mViewPager.getAdapter();
        Fragment fragment = adapter.getCurrentFrament();
        if (fragment != null && fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            baseFragment.refresh();
        }

    }


    private ViewPager.OnPageChangeListener mPageChangListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            // Ignores selections made while the list is missing, empty or shorter than the
            // position.
            if (secondList == null || secondList.size() == 0 || secondList.size() <= position) {
                return;
            }
            int countid = secondList.get(position).getCountid();
            // Statistics are recorded for every valid selection, including tabs that then open
            // outside; only positions 0 to 4 also send click codes 5000 to 5004.
            Functions.statisticsUserAction("", countid);
            if (position == 0) {
                DzhApplication.getAppInstance().buryPointClick(5000);
            } else if (position == 1) {
                DzhApplication.getAppInstance().buryPointClick(5001);
            } else if (position == 2) {
                DzhApplication.getAppInstance().buryPointClick(5002);
            } else if (position == 3) {
                DzhApplication.getAppInstance().buryPointClick(5003);
            } else if (position == 4) {
                DzhApplication.getAppInstance().buryPointClick(5004);
            }
            NewsTitleVo.NewsTitleItem item = secondList.get(position);
            // The countid string is replaced only for link tabs; other types go straight to the
            // selectPage update.
            String url = String.valueOf(item.getCountid());
            int type = item.getNavigationtype();
            if (type == 4 || type == 5) {
                String[] manageUrl = LinkageJumpUtil.manageUrl(item.getLinkurl(), "");
                url = manageUrl[1];
                String openType = manageUrl[0];
                if (type == 5) {//自选股
                    SelfSelectedStockManager selfSelectedStockVector = SelfSelectedStockManager.getInstance();
                    url = selfSelectedStockVector.appendSpecialBrowseStockVector(url);
                } else if (type == 4) {
                    String name = item.getNavigationname();
                    if (name.equals("新股")) {
                        if (url.contains("?")) {
                            url = url + "&kjsg=1";
                        } else
                            url = url + "?kjsg=1";
                    }
                }
                // Jump type "0" opens BrowserActivity with the URL and count id, and "1" passes
                // the URL to a system VIEW intent. Both return before selectPage changes. For
                // example, if the user is on tab 2 and picks tab 3 with type "1", the link opens,
                // selectPage stays 2, and 500 ms later the indicator moves back to tab 2.
                if (openType.equals("0")) {
                    Intent intent = new Intent(getActivity(), BrowserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", url);
                    bundle.putInt("BROWSER_COUNT_ID", countid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    mIndicator.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIndicator.setCurrentItem(selectPage);
                        }
                    }, 500L);
                    return;
                } else if (openType.equals("1")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    mIndicator.postDelayed(new Runnable() { // 尚未切换
                        @Override
                        public void run() {
                            mIndicator.setCurrentItem(selectPage);
                        }
                    }, 500L);
                    return;
                }
            }
            // Only tabs shown inside the pager become the remembered page.
            selectPage = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void showTip() {
        if (secondList != null && secondList.size() != 0) {
            for (int i = 0; i < secondList.size(); i++) {
                if (i == 1) {
                    final NewsTitleVo.NewsTitleItem item = secondList.get(i);
                    int type = item.getNavigationtype();
                    if (type == 10) {
                        if (item.getNavigationname().equals("视吧")) {
                            final int[] location = new int[2];
                            if (mIndicator.getTabView(i) != null && getActivity() != null) {
                                mIndicator.getTabView(i).getLocationOnScreen(location);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config is read once here, and the code assumes config and its title list are
        // non-null. secondList stays null when there is no config or the list is empty, which
        // makes onCreateView show the retry tip.
        newsListJson = MenuManager.getInstance().getNewsJson();
        if (newsListJson != null) {
            if (newsListJson.config.getNewsTitleList().size() > 0) {
                secondList = newsListJson.config.getNewsTitleList();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is cloned with the ZhiXunPageIndicator theme, so that theme styles only
        // this layout.
        mRootView = inflater.cloneInContext(new ContextThemeWrapper(getActivity(),
                R.style.ZhiXunPageIndicator)).inflate(R.layout.layout_news_list, container,
                false);
        pageLoadTip = mRootView.findViewById(R.id.pageLoadTip);
        dzhMainHeader = mRootView.findViewById(R.id.dzhMainHeader);
        mStatusBar = mRootView.findViewById(R.id.statusBar);
        dzhMainHeader.setType(getActivity(), 3, null);
        initView();
        // With no tabs, the indicator is hidden and a retry tip is shown. A click registers a
        // listener that MenuManager runs after a load. It then checks the config directly in case
        // it is already present, and only otherwise starts a load. That load needs the host
        // activity to be a BaseActivity.
        if (secondList == null) {
            mIndicator.setVisibility(View.INVISIBLE);
            pageLoadTip.setPageReLoad("数据读取失败,点击重试!", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MenuManager.getInstance().setMenuLoadListener(new Runnable() {
                        @Override
                        public void run() {
                            // If reading the config throws, the exception is dropped and
                            // secondList keeps its old value; the UI steps below run either way.
                            try {
                                newsListJson = MenuManager.getInstance().getNewsJson();
                                secondList = newsListJson.config.getNewsTitleList();
                            } catch (Exception e) {

                            }
                            // The pager is notified before the indicator so the indicator rebuilds
                            // its tabs from the new page count.
                            mViewPager.getAdapter().notifyDataSetChanged();
                            mIndicator.notifyDataSetChanged();
                            mIndicator.setVisibility(View.VISIBLE);
                            pageLoadTip.cancal();
                            viewInit();
                        }
                    });
                    newsListJson = MenuManager.getInstance().getNewsJson();
                    if (newsListJson != null && newsListJson.config.getNewsTitleList().size() > 0) {
                        secondList = newsListJson.config.getNewsTitleList();
                        mViewPager.getAdapter().notifyDataSetChanged();
                        mIndicator.notifyDataSetChanged();
                        mIndicator.setVisibility(View.VISIBLE);
                        pageLoadTip.cancal();
                        viewInit();
                    } else MenuManager.getInstance().loadNewsMenuConfig((BaseActivity) getActivity());
                }
            });

        } else {
            viewInit();
        }
        // Lets ImmersionBar size the mStatusBar view to the system status bar.
        ImmersionBar.setStatusBarView(this, mStatusBar);
        return mRootView;
    }

    /**
     * Picks the start page from "fragment_index" in the bundle, else keeps selectPage. An index
     * outside the list is not used.
     */
    private void viewInit() {
        Bundle bundle = getBundle();
        int index = selectPage;
        if (bundle != null) {
            index = bundle.getInt("fragment_index", selectPage);
        }
        // For example, with five tabs a bundle index of 7 is rejected and selectPage keeps its
        // value, while 3 is accepted.
        if (secondList != null && index >= 0 && index < secondList.size()) {
            selectPage = index;
        }
        // The indicator is moved only when the pager is not already on that page.
        if (selectPage != mViewPager.getCurrentItem()) {
            mIndicator.setCurrentItem(selectPage);
        }
        if (secondList != null && secondList.size() != 0) {
            // Statistics are recorded for the pager's current item, read after the move above.
            Functions.statisticsUserAction("", secondList.get(mViewPager.getCurrentItem()).getCountid());
        }
        // Reapplies the current theme to the header, the indicator and the visible child page.
        changeLookFace(mLookFace);
    }

    /**
     * 手动刷新
     * 需要强制更新 浏览器 页面
     */
    public void forceReload() {
        // Returns quietly before the view exists or while the activity is finishing.
        if (mViewPager == null || mViewPager.getAdapter() == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        PageAdapter adapter = (PageAdapter) mViewPager.getAdapter();
        Fragment fragment = adapter.getCurrentFrament();
        // Calls refresh() directly, unlike setCurrentRefresh, which only sets a flag; placeholder
        // pages are skipped.
        if (fragment != null) {
            if (fragment instanceof BrowserFragment) {
                BrowserFragment browserFragment = (BrowserFragment) fragment;
                browserFragment.refresh();
            } else if (fragment instanceof NewsListFragment) {
                NewsListFragment newsListFragment = (NewsListFragment) fragment;
                newsListFragment.refresh();
            }
        }
    }

    @Override
    public void beforeHidden() {
        // Before onCreateView the call is skipped entirely, including super.beforeHidden().
        if (mViewPager == null) {
            return;
        }
        PageAdapter adapter = (PageAdapter) mViewPager.getAdapter();
        Fragment fragment = adapter.getCurrentFrament();
        // The child page is told first, then this fragment.
        if (fragment != null && fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            baseFragment.beforeHidden();
        }
        super.beforeHidden();
    }

    @Override
    public void show() {
        // Before onCreateView neither the child page nor super.show() is called.
        if (mViewPager == null) {
            return;
        }
        PageAdapter adapter = (PageAdapter) mViewPager.getAdapter();
        Fragment fragment = adapter.getCurrentFrament();
        if (fragment != null && fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            baseFragment.show();
            // Statistics for the current tab are recorded only when a primary page exists.
            if (mViewPager.getCurrentItem() >= 0) {
                if (secondList != null && secondList.size() != 0) {
                    Functions.statisticsUserAction("", secondList.get(mViewPager.getCurrentItem()).getCountid());
                }
            }
        }
        super.show();
        // The header theme is refreshed on every show, after super.show().
        if (dzhMainHeader != null) {
            dzhMainHeader.changeLookFace();
        }
    }

    /**
     * 切换到指定的子页面
     *
     * @param index 指定好的要显示的页面
     */
    @Override
    public void setSubFragmentIndex(int index, int type) {
        // Without a pager the index is only stored in selectPage (-1 stores nothing).
        if (mViewPager != null) {
            if (index == -1) {
                return;
            }
            // An index past the end falls back to the first tab; for example, 8 with five tabs
            // becomes 0. While secondList is null the index passes unchanged.
            if (secondList != null && index >= secondList.size()) {
                index = 0;
            }
            try {
                // Selecting the page already shown does not go through the page listener's
                // statistics, so they are recorded here instead.
                if (index == mViewPager.getCurrentItem()) {
                    if (secondList != null && secondList.size() != 0) {
                        Functions.statisticsUserAction("", secondList.get(index).getCountid());
                    }
                }
                // Any exception from switching pages is caught and dropped.
                mIndicator.setCurrentItem(index);
            } catch (Exception e) {
            }
        } else if (index != -1) {
            // Stored so that viewInit applies it once the view is built.
            selectPage = index;
        }
    }

    @Override
    public void changeLookFace(LookFace mLookFace) {
        if (dzhMainHeader != null) {
            dzhMainHeader.changeLookFace();
        }
        if (mIndicator != null) {
            mIndicator.changeLookFace();
        }
        // The instanceof check guards the cast. Only a visible BaseFragment page is told with
        // fragmentChanged(false).
        if (mViewPager != null && mViewPager.getAdapter() != null && (mViewPager.getAdapter() instanceof PageAdapter)) {
            PageAdapter adapter = (PageAdapter) mViewPager.getAdapter();
            Fragment fragment = adapter.getCurrentFrament();
            if (fragment != null && fragment instanceof BaseFragment) {
                if (fragment.isVisible()) {
                    BaseFragment baseFragment = (BaseFragment) fragment;
                    baseFragment.fragmentChanged(false);
                }
            }
        }
    }

    @Override
    public void changeStatusBar(LookFace lookFace) {
        // Any theme other than WHITE gets the black header color; mStatusBar must already be
        // inflated.
        if (lookFace == LookFace.WHITE) {
            mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_white_head_bg_color));
        } else {
            mStatusBar.setBackgroundColor(ColorUtils.getColor(R.color.theme_black_head_bg_color));
        }
    }
}

/*
 * Shows the market screen: a tab indicator above a view pager whose pages are child fragments
 * built from the market menu config held by MarketSubMenuConfigManager, with four fixed tabs used
 * whenever that config is missing or invalid. makeDateSource rebuilds the shared tabs,
 * fragmentList and mCurrentIndex, removes the old pages through PageAdapter.cleanFragments, then
 * refreshes the adapter and indicator and selects the start page. PageAdapter reads those same
 * fields to build pages and titles, and its primary item is the page that show, beforeHidden, look
 * and font changes are forwarded to. Jump requests, from the arguments or from
 * setSubFragmentIndex, are kept in isChangeToPlateOrHS and changToPlateOrHSType until a rebuild on
 * a valid config carries them out. onCreateView must run initView before initMarketMenuConfig,
 * because the rebuild uses the pager and adapter without checking them.
 */
package com.torvetor.market;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.BrowserFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.SelfStockHomeFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketListScreenFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketPlateNewFragment;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.util.DzhConstCustom;
import com.android.dazhihui.util.Functions;
import com.torvetor.market.wight.MarketTabPageIndicator;

import java.util.List;

public class MarketMainFragment extends BaseFragment implements MarketSubMenuConfigManager.OnMenuConfigChangeListener{
    public static String TAG = "SelfTabFragment";
    private MarketTabPageIndicator mIndicator;
    /**
     * Item list of the last valid config, read again by the badge loop; it is not cleared when the
     * fallback tabs are used.
     */
    private List<MarketMenuVo.MenuItem> mMenuConfig;
    /**
     * Only read and written through setFirst and isFirst.
     */
    private boolean isFirst = true;

    private MyViewPager mViewPager;
    private PageAdapter mPageAdapter;
    private FragmentManager mFragmentManager;

    /**
     * Page i of the pager is fragmentList[i] and its title is tabs[i]; makeDateSource replaces the
     * whole array on each rebuild.
     */
    private BaseFragment[] fragmentList;
    /**
     * Screen size recorded in initView; onConfigurationChanged compares against it to detect a
     * width-only change.
     */
    public int screenWidth;
    public int screenHeight;
    private MarketMenuVo menuVo;
    /**
     * 是否跳转到板块列表或者HS(沪深)个股开关
     */
    private boolean isChangeToPlateOrHS;
    /**
     * 跳转到板块列表或者HS个股的分类
     */
    private int changToPlateOrHSType = -1;
    /**
     * 默认初始化可看到的页面，
     */
    private int mCurrentIndex = 0;

    /**
     * Placeholder titles; makeDateSource replaces them before the adapter asks for a title, and
     * getPageTitle indexes this array by page position, so its length must match fragmentList.
     */
    private String[] tabs = {"自选", "板块", "沪深", "股指", "全球", "其他"};

    /**
     * Receives the single delayed message posted from onCreateView and then asks MarketManager to
     * send the market type; the message contents are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            MarketManager.get().sendMarketType();

        }

    };
    /**
     * When no menu is cached yet, a load is started and the fallback tabs are shown.
     * onMenuConfigChange calls this again to rebuild once the config arrives; onDestroyView
     * removes the listener that each view creation registers here.
     */
    public void initMarketMenuConfig(){
        menuVo = MarketSubMenuConfigManager.getInstance().getMarketMenu();
        if (menuVo == null){
            // The config loads in the background while the rebuild below goes on with a null menu,
            // so the fallback tabs are shown until the listener fires.
            MarketSubMenuConfigManager.getInstance().loadMenuConfig();
        }
        MarketSubMenuConfigManager.getInstance().addOnMenuConfigChangeListener(this);
        // With menuVo still null this builds the four fallback tabs.
        makeDateSource();
    }
    public static BaseFragment[] getFragmentList(MarketMainFragment fragment){ return fragment.fragmentList;}
    /**
     * Only stores the index, without moving the pager; the page listener uses it to record the
     * selected tab.
     */
    public static int setCurrentIndex(MarketMainFragment fragment,int index){ fragment.mCurrentIndex = index;return index;}

    public static String[] getTabs(MarketMainFragment fragment) {
        return fragment.tabs;
    }

    /**
     * Maps a tab name to a new page; any name not listed gets a BrowserFragment whose arguments
     * give a page address under "nexturl" and hide its title with ISSHOWTITLE false.
     */
    private BaseFragment createFragmentByMarketName(String name) {
        BaseFragment fragment;
        if ("沪深京".equals(name)) {
            fragment = new ComplexFragment();
        } else if ("板块".equals(name)) {
            fragment = new MarketPlateNewStyleFragment();
        } else if ("指数".equals(name)) {
            fragment = new MarketIndexFragmentNew();
        } else if ("北交所".equals(name)) {
            fragment = new MarketBJFragment();
        } else if ("科创板".equals(name)) {
            fragment = new MarketKCNewFragment();
        } else if ("创业板".equals(name)) {
            fragment = new MarketCYBNewFragment();
        } else if ("新三板".equals(name)) {
            fragment = new MarketNewXSBFragment();
        } else if ("港股".equals(name)) {
            fragment = new MarketHKNewFragment();
        } else if ("债券".equals(name)) {
            fragment = new BondMainNewFragment();
        } else if ("REITS".equals(name)) {
            fragment = new MarketREITsFragment();
        } else {
            fragment = new BrowserFragment();
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", "http://market.example:2008/index.html#/more");
            bundle.putBoolean("ISSHOWTITLE", false);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Replaces FragmentPagerAdapter's own transaction handling: pages are found by a tag per
     * position, destroyItem leaves them added, and only cleanFragments removes them, so
     * scrolled-away pages keep their state.
     */
    public class PageAdapter extends FragmentPagerAdapter {
        private Fragment mCurrentPrimaryItem = null;
        private FragmentManager mFragmentManager = null;
        private FragmentTransaction mCurTransaction = null;

        public PageAdapter(FragmentManager fm) {
            super(fm);
            mFragmentManager = fm;
        }

        /**
         * The tag depends only on the position, so the old pages must be removed before a rebuild
         * or instantiateItem would find the previous page at the same position.
         */
        private String makeFragmentName(int position) {
            return "dzh:market:" + position;
        }

        /**
         * Removes every page of the current fragmentList in one transaction and runs it at once,
         * so that the next instantiateItem no longer finds the old tags; nothing happens before
         * the first build or without a manager.
         */
        public void cleanFragments() {
            if (fragmentList != null && mFragmentManager != null) {
                FragmentTransaction trans = mFragmentManager.beginTransaction();
                for (int index = 0; index < fragmentList.length; index++) {
                    if (fragmentList[index] != null) {
                        if (fragmentList[index] instanceof SelfStockHomeFragment) {
                        }
                        trans.remove(fragmentList[index]);
                    }
                }
                trans.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
            }
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.length;
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        public Fragment getCurrentFrament() {
            return mCurrentPrimaryItem;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside fragmentList get a new empty market list screen instead of
            // throwing.
            if (fragmentList != null && position < fragmentList.length && position >= 0) {
                return fragmentList[position];
            }
            return MarketListScreenFragment.newInstance(null);
        }

        @Override
        public long getItemId(int position) {

            return getChildFragmentManager().getFragments().hashCode();

        }

        /**
         * Reuses a fragment already added under the position's tag; otherwise adds the
         * fragmentList entry to the pager container, with menu and visibility hint off until
         * setPrimaryItem picks it. The transaction is opened on first need and committed in
         * finishUpdate.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            String name = makeFragmentName(position);
            Fragment fragment = mFragmentManager.findFragmentByTag(name);
            if (fragment != null) {
                if (fragment instanceof BrowserFragment) {
                }
            } else {
                fragment = getItem(position);
                if (fragment != null) {
                    fragment.setMenuVisibility(false);
                    fragment.setUserVisibleHint(false);
                }
                mCurTransaction.add(container.getId(), fragment, name);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }

        }

        /**
         * Moves the menu and visibility flags from the previous primary page to the new one;
         * mCurrentPrimaryItem is what getCurrentFrament returns to the outer fragment.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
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
                if (fragment instanceof BrowserFragment) {
                }
            }
        }

        /**
         * Commits the pending adds and runs them right away, so the pages are attached before the
         * pager matches views to objects in isViewFromObject.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            if (mCurTransaction != null) {
                mCurTransaction.commitAllowingStateLoss();
                mCurTransaction = null;
                mFragmentManager.executePendingTransactions();
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return ((Fragment) object).getView() == view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

        /**
         * Reporting every page as gone makes notifyDataSetChanged instantiate all pages again,
         * which is needed because makeDateSource swaps in a whole new page list.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
    }

    /**
     * The defaults, false and -1, mean no jump; a set flag with a type is carried out by
     * makeDateSource after a valid config has loaded.
     */
    private void initBundle(){
        //当前从其它模块跳转到指定的页面下标
        Bundle bundle = this.getArguments();
        if (bundle != null){
            isChangeToPlateOrHS = bundle.getBoolean("plateOrHS",false);//是否跳转到板块列表或者HS个股开关
            changToPlateOrHSType = bundle.getInt("plateOrHSType",-1);//跳转到板块列表或者HS个股的分类
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private View mRootView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MarketSubMenuConfigManager.getInstance().removeOnMenuConfigChangeListener(this);
    }

    /**
     * Only a change of width with the same height counts. For example, a stored 1080x2340 and a
     * new 1600x2340 update screenWidth to 1600 and force a new layout of the current page, the
     * pager and the indicator; the stored height is never updated here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int width = SettingManager.getInstance().getScreenWidth();
        int height = SettingManager.getInstance().getScreenHeight();
        //仅宽度变化（高度不变）时重新布局
        boolean widthChanged = screenHeight == height && screenWidth != width;
        if (widthChanged) {
            screenWidth = width;
        }
        if (widthChanged && mRootView != null) {
            ViewPager viewPager = mViewPager;
            if (viewPager != null && viewPager.getAdapter() != null
                    && viewPager.getAdapter() instanceof PageAdapter) {
                Fragment fragment = ((PageAdapter) viewPager.getAdapter()).getCurrentFrament();
                if (fragment != null && fragment.getView() != null) {
                    View view = fragment.getView();
                    if (view != null) {
                        view.forceLayout();
                        view.requestLayout();
                    }
                }
                viewPager.forceLayout();
                viewPager.requestLayout();
            }
            if (mIndicator != null) {
                mIndicator.forceLayout();
                mIndicator.requestLayout();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The cloned inflater carries the ZhiXunPageIndicator theme, so the inflated tab indicator
        // takes its styles from it.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(
                getActivity(), R.style.ZhiXunPageIndicator));
        mRootView = inflater.inflate(R.layout.torvetor_fragment_market_main,
                container, false);
        // initView must come first: it creates mViewPager and the adapter, which the rebuild
        // started by initMarketMenuConfig uses.
        initView();
        initMarketMenuConfig();
        // Sends the market type five seconds after the view is created.
        mHandler.sendEmptyMessageDelayed(0, 5000);
        return mRootView;
    }

    private void initView() {

        mIndicator = (MarketTabPageIndicator) mRootView
                .findViewById(R.id.market_tab);
        // Displays wider than 1500 show ten tabs at a time, others six.
        if (getDisplay().getWidth() > 1500) {
            mIndicator.setTabDisplayNumber(10);
        } else {
            mIndicator.setTabDisplayNumber(6);
        }
        mIndicator.setTabIndicatorBgRes(R.drawable.torvetor_market_tab_selector);
        mIndicator.setIndicatorWidthFitText(true);
        mViewPager = (MyViewPager) mRootView
                .findViewById(R.id.vp_market_main);

        // Pages live in the child fragment manager, so they belong to this fragment's lifecycle.
        mFragmentManager = getChildFragmentManager();
        mPageAdapter = new PageAdapter(mFragmentManager);

        mIndicator.setChangeSelectedTextSize(true);
        mViewPager.setAdapter(mPageAdapter);
        mIndicator.setViewPager(mViewPager);

        mIndicator.postInvalidate();


        // Page changes are reported through the indicator, which is bound to the pager just above.
        mIndicator.setOnPageChangeListener(mPageChangListener);

        mIndicator
                .setOnTabReselectedListener(new MarketTabPageIndicator.OnTabReselectedListener() {

                    @Override
                    public void onTabReselected(int position) {
                        setCurrentRefresh();
                    }
                });

        mIndicator.setMclickUserAction(true);

        // Baseline for the width-only check in onConfigurationChanged.
        screenWidth = SettingManager.getInstance().getScreenWidth();
        screenHeight = SettingManager.getInstance().getScreenHeight();


    }

    /**
     * Called when the selected tab is tapped again; it looks up the adapter's primary page.
     */
    public void setCurrentRefresh() {

        PageAdapter pageAdapter = ((PageAdapter) mViewPager.getAdapter());
        Fragment fragment = pageAdapter.getCurrentFrament();
        if (fragment instanceof MarketNewBaseFragment) {

        } else if (fragment instanceof BaseFragment) {

        }
    }

    /**
     * Rebuilds the tabs and pages from menuVo, falling back to four fixed tabs, then refreshes the
     * adapter and indicator, sets badges, selects the start page and carries out a pending jump.
     */
    private void makeDateSource() {
        //活动已销毁，此时调用FragmentManager或FragmentTransaction的某些方法就会抛出Can not perform this action after onDestroy的异常
        if(mFragmentManager != null && mFragmentManager.isDestroyed()){
            return;
        }
        //Activity 已不可用时不处理
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        //清除容器中已有的Fragment
        if(fragmentList != null && mFragmentManager != null && mPageAdapter != null ){
            mPageAdapter.cleanFragments();
        }

        //获取配置
        boolean initialError = false;
        // The config counts as valid only with a header error of "0", non-null data and a
        // non-empty indexdb list; anything else leads to the fallback tabs.
        if(menuVo != null && menuVo.header != null && menuVo.data != null && "0".equals(menuVo.header.error) ){
            if(menuVo.data.indexdb != null && menuVo.data.indexdb.size() > 0){
                mMenuConfig = menuVo.data.indexdb;
                // When DzhConstCustom.getFlag() returns 8623, the first item named 新三板 is removed
                // from the list in place; mMenuConfig is the same list as menuVo.data.indexdb, so
                // the cached menu loses it too.
                if (DzhConstCustom.getFlag() == 8623) {
                    int index = -1;
                    for (int i = 0; i < mMenuConfig.size(); i++) {
                        if (mMenuConfig.get(i).getName().equals("新三板")) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        mMenuConfig.remove(index);
                    }
                }
                List<MarketMenuVo.MenuItem> items = mMenuConfig;
                int tempListSize = items.size();
                tabs=new String[tempListSize];
                for (int i = 0; i < tempListSize; i++) {
                    String name = items.get(i).getName();
                    tabs[i]=name;
                    // The start tab is the item with type "1" and id 1, and the last such item
                    // wins. With items [A, B(type "1", id 1), C] the start index is 1; if no item
                    // matches, mCurrentIndex keeps its earlier value.
                    if ("1".equals(items.get(i).getType()) && items.get(i).getId() == 1) {
                        mCurrentIndex = i;
                    }
                }
                // Each slot of the new array starts null, so every page is built fresh by
                // MarketManager from its item; a null item gets an empty market list screen.
                fragmentList = new BaseFragment[tabs.length];
                for (int i = 0; i < fragmentList.length; i++) {
                    if(fragmentList[i] == null) {
                        if (mMenuConfig != null && mMenuConfig.size() > 0 && i < mMenuConfig.size() && mMenuConfig.get(i) != null) {
                            MarketMenuVo.MenuItem item = mMenuConfig.get(i);
                            fragmentList[i] = MarketManager.get().createFragmentByMarketType(item);
                        } else {
                            fragmentList[i] = MarketListScreenFragment.newInstance(null);
                        }
                    }
                }
            }else{
                initialError = true;
            }
        }else{
            initialError = true;
        }
        //如果菜单配置没有下载成功，则显示默认fragmentList
        if(initialError){
            // Fallback page order: ComplexFragment, MarketBJFragment, MarketPlateNewStyleFragment,
            // MarketIndexFragmentNew, starting on the first.
            tabs = new String[]{"沪深", "北交所", "板块", "指数"};
            mCurrentIndex = 0;
            fragmentList = new BaseFragment[tabs.length];
            fragmentList[0] = new ComplexFragment();
            fragmentList[1] = new MarketBJFragment();
            fragmentList[2] = new MarketPlateNewStyleFragment();
            fragmentList[3] = new MarketIndexFragmentNew();
        }

        //  udpate adapter
        if(mPageAdapter != null) {
            // Because getItemPosition returns POSITION_NONE, this re-instantiates every page from
            // the new fragmentList.
            mPageAdapter.notifyDataSetChanged();
        }

        mViewPager.requestLayout();
        mViewPager.postInvalidate();

        if(mIndicator != null) {
            mIndicator.notifyDataSetChanged();
        }

        //根据菜单配置设置或移除角标
        if(mMenuConfig != null && mIndicator != null){
            for(int i = 0; i < mMenuConfig.size(); i++){
                String menuflag = mMenuConfig.get(i).getMenuflag();
                // A menuflag of "2" shows a badge of kind 2 on that tab and "3" removes it; other
                // values leave the tab as it is.
                if("2".equals(menuflag)){
                    mIndicator.setRedDot(i,2);
                }else if ("3".equals(menuflag)){
                    String count = menuVo.header.vs + mMenuConfig.get(i).getCountid() + mMenuConfig.get(i).getName();

                    mIndicator.removeRedDot(i);
                }
            }
        }

        // A stored index equal to SUB2457_MARKET_SYNTHESIZE is not a page but a request to open
        // the index tab, handled by tryJumpSubFragment.
        if(mCurrentIndex != mViewPager.getCurrentItem()) {
            if(fragmentList != null && mCurrentIndex >= 0 && mCurrentIndex < fragmentList.length) {
                mViewPager.setCurrentItem(mCurrentIndex, false);
            }
            else if (SUB2457_MARKET_SYNTHESIZE == mCurrentIndex){
                tryJumpSubFragment();
            }
        }
        // The jump requested through the arguments, or before the pages existed, runs once and only
        // on a valid config. On the fallback tabs the flag stays set, so the jump is retried after
        // the next config change.
        if(isChangeToPlateOrHS && !initialError){
            isChangeToPlateOrHS = false;
            this.jumpPlateOrHSFragment(changToPlateOrHSType);
            changToPlateOrHSType = -1;
        }

    }
    /**
     * Selects the first page whose class matches the type: 0 ComplexFragment, 1
     * MarketPlateNewFragment, 2 MarketHKNewFragment, 3 MarketKCNewFragment, 4
     * MarketCYBNewFragment, 5 BondMainNewFragment. A type of -1, no pager or list, no activity or
     * no match leaves the pending flag as it was, so a request from setSubFragmentIndex is retried
     * on the next valid rebuild.
     */
    private void jumpPlateOrHSFragment(int type){
        if(type == -1){
            return;
        }
        if(mViewPager == null || fragmentList == null || getActivity() == null){
            return;
        }
        for(int i=0;i<fragmentList.length;i++){
            if(fragmentList[i] != null){
                if(type == 0 && fragmentList[i] instanceof ComplexFragment){
                    mCurrentIndex = i;
                    isChangeToPlateOrHS = false;
                    mViewPager.setCurrentItem(mCurrentIndex, false);
                    break;
                }else if(type == 1 && fragmentList[i] instanceof MarketPlateNewFragment){
                    mCurrentIndex = i;
                    isChangeToPlateOrHS = false;
                    mViewPager.setCurrentItem(mCurrentIndex, false);
                    break;
                }else if(type == 2 && fragmentList[i] instanceof MarketHKNewFragment){
                    mCurrentIndex = i;
                    isChangeToPlateOrHS = false;
                    mViewPager.setCurrentItem(mCurrentIndex, false);
                    break;
                }else if(type == 3 && fragmentList[i] instanceof MarketKCNewFragment) {
                    mCurrentIndex = i;
                    isChangeToPlateOrHS = false;
                    mViewPager.setCurrentItem(mCurrentIndex, false);
                    break;
                }else if(type == 4 && fragmentList[i] instanceof MarketCYBNewFragment){
                    mCurrentIndex = i;
                    isChangeToPlateOrHS = false;
                    mViewPager.setCurrentItem(mCurrentIndex, false);
                    break;
                }else if(type == 5 && fragmentList[i] instanceof BondMainNewFragment){
                    mCurrentIndex = i;
                    isChangeToPlateOrHS = false;
                    mViewPager.setCurrentItem(mCurrentIndex, false);
                    break;
                }
            }
        }
    }
    /**
     * Records the selected page in mCurrentIndex, ignoring positions outside fragmentList.
     */
    private ViewPager.OnPageChangeListener mPageChangListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            if (fragmentList == null || fragmentList.length == 0 || fragmentList.length <= position) {
                return;
            } else {
                setCurrentIndex(MarketMainFragment.this, position);
            }
        }
    };

    /**
     * Forwards show to the adapter's primary page before showing this fragment.
     */
    @Override
    public void show() {
        if (getActivity() == null) {
            return;
        }
        ViewPager viewPager = mViewPager;
        if (viewPager == null) {
            return;
        }

        PageAdapter pageAdapter = ((PageAdapter) viewPager.getAdapter());
        Fragment fragment = pageAdapter.getCurrentFrament();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).show();
        } else {

        }
        super.show();
    }

    /**
     * Forwards beforeHidden to the primary page first, then hides this fragment.
     */
    @Override
    public void beforeHidden() {
        ViewPager viewPager = mViewPager;
        if (viewPager == null) {
            return;
        }

        PageAdapter pageAdapter = ((PageAdapter) viewPager.getAdapter());
        Fragment fragment = pageAdapter.getCurrentFrament();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).beforeHidden();
        } else {

        }
        super.beforeHidden();
    }

    /**
     * Reloads the current page only when it is a BrowserFragment.
     */
    public void forceReload() {
        ViewPager viewPager = mViewPager;

        if (viewPager == null || viewPager.getAdapter() == null
                || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        PageAdapter pageAdapter = ((PageAdapter) viewPager.getAdapter());
        Fragment fragment = pageAdapter.getCurrentFrament();
        if (fragment instanceof BrowserFragment){
            ((BrowserFragment) fragment).refresh();
        }
    }
    /**
     * Acts on fragmentList at the pager's current position rather than the adapter's primary item:
     * MarketNewBaseFragment pages scroll to the top with argument false, other pages refresh.
     */
    @Override
    public void refresh() {
        super.refresh();
        ViewPager viewPager = mViewPager;
        if (viewPager == null || mPageAdapter == null || fragmentList == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (currentItem < 0 || currentItem >= fragmentList.length) {
            return;
        }
        BaseFragment fragment = fragmentList[currentItem];
        if (fragment instanceof MarketNewBaseFragment) {
            ((MarketNewBaseFragment) fragment).scrollTop(false);
        }else if (fragment instanceof BaseFragment){
            fragment.refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the visible page on resume, except browser pages.
        if(isVisible()) {
            if(mViewPager != null && fragmentList != null) {
                int currentItem = mViewPager.getCurrentItem();
                if(fragmentList[currentItem] != null) {
                    // BrowserFragment 不在这里刷新
                    if (!(fragmentList[currentItem] instanceof BrowserFragment)) {
                        fragmentList[currentItem].refresh();
                    }
                }
            }
        }
    }

    public PageAdapter getPageAdapter() {
        return this.mPageAdapter;
    }

    /**
     * The indicator is always restyled; the primary page gets changeLookFace only while isHidden()
     * is true, and then every BaseFragment in the child manager, pages and any fragments added to
     * them, gets setLookFace.
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        if (mRootView == null) {
            return;
        }

        if (mIndicator != null) {
            mIndicator.changeLookFace();
        }
        ViewPager viewPager = mViewPager;
        if (viewPager == null || viewPager.getAdapter() == null
                || !(viewPager.getAdapter() instanceof PageAdapter)) {
            return;
        }

        //处理ViewPager持有的Fragment
        Fragment fragment = ((PageAdapter) viewPager.getAdapter()).getCurrentFrament();
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            if (baseFragment.isHidden()) {
                baseFragment.changeLookFace(lookFace);
            }
        } else {

        }

        //处理ViewPagerFragment里APP动态添加的Fragment
        FragmentManager fManager = getChildFragmentManager();
        List<Fragment> fragments = fManager.getFragments();
        if (fragments != null) {
            for (Fragment fram : fragments) {
                if (fram instanceof BaseFragment) {
                    BaseFragment temp = (BaseFragment) fram;
                    temp.setLookFace();
                }
            }
        }
    }

    /**
     * The indicator is always updated, but the primary page gets the new font only while
     * isFragmentIsShow() is true.
     */
    @Override
    public void changeDzhFont() {
        if (mRootView == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.changeDzhFont();
        }
        ViewPager viewPager = mViewPager;
        if (viewPager == null || viewPager.getAdapter() == null
                || !(viewPager.getAdapter() instanceof PageAdapter)) {
            return;
        }

        //处理ViewPager持有的Fragment
        Fragment fragment = ((PageAdapter) viewPager.getAdapter()).getCurrentFrament();
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            if (baseFragment.isFragmentIsShow()) {
                baseFragment.changeDzhFont();
            }
        } else {

        }
    }

    /**
     * Runs when the config manager reports a new menu: re-reads the cached menu and rebuilds all
     * pages.
     */
    @Override
    public void onMenuConfigChange() {
        initMarketMenuConfig();
    }

    /**
     * 跳转到指数页
     */
    private static final int SUB2457_MARKET_SYNTHESIZE = 2457;

    /**
     * Types 2451 to 2456 map to jump types 5 down to 0; for example 2453 selects the first
     * MarketKCNewFragment page. These set the pending flag even before the pager exists, so
     * makeDateSource carries them out later; any other type, 2457 included, is dropped while the
     * pager or list is missing.
     */
    @Override
    public void setSubFragmentIndex(int type){
        if((mViewPager == null || fragmentList == null) && (type < 2451 || type > 2456)) {
            return;
        }else if (SUB2457_MARKET_SYNTHESIZE == type){
            tryJumpSubFragment();
        }else if(type == 2456){//跳转到沪深
            isChangeToPlateOrHS = true;
            changToPlateOrHSType = 0;
            jumpPlateOrHSFragment(0);
        }else if(type == 2455){//跳转到板块
            isChangeToPlateOrHS = true;
            changToPlateOrHSType = 1;
            jumpPlateOrHSFragment(1);
        }else if(type == 2454){//跳转到港股
            isChangeToPlateOrHS = true;
            changToPlateOrHSType = 2;
            jumpPlateOrHSFragment(2);
        }else if(type == 2453){//跳转到科创板
            isChangeToPlateOrHS = true;
            changToPlateOrHSType = 3;
            jumpPlateOrHSFragment(3);
        }else if(type == 2452){//跳转到创业板
            isChangeToPlateOrHS = true;
            changToPlateOrHSType = 4;
            jumpPlateOrHSFragment(4);
        }else if(type == 2451){//跳转债券
            isChangeToPlateOrHS = true;
            changToPlateOrHSType = 5;
            jumpPlateOrHSFragment(5);
        }
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
    public boolean isFirst(){
        return isFirst;
    }

    /**
     * Returns the adapter's primary page, or null before the view has been created.
     */
    public Fragment getCurrentFrament() {
        if (mViewPager == null) {
            return null;
        }
        PageAdapter pageAdapter = ((PageAdapter) mViewPager.getAdapter());
        Fragment fragment = pageAdapter.getCurrentFrament();
        return fragment;
    }

    /**
     * 跳转到指数页，没有则打开行情列表
     */
    private void tryJumpSubFragment() {
        if (mViewPager == null || fragmentList == null || getActivity() == null) {
            return;
        }
        boolean isSucc = false;
        for (int i = 0; i < fragmentList.length; i++) {
            if (fragmentList[i] != null && fragmentList[i] instanceof MarketIndexFragmentNew) {
                mCurrentIndex = i;
                mViewPager.setCurrentItem(mCurrentIndex, false);
                isSucc = true;
                break;
            }
        }
        // With no index page, the market list screen is opened instead, with a MarketVo for 股指
        // passed under "market_vo".
        if(!isSucc){
            Bundle bundle = new Bundle();
            bundle.putParcelable("market_vo", new MarketVo("股指", false, false, -100));
            Intent intent = Functions.getMarketListIntent(getActivity());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}

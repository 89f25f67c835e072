/*
 * Hosts the market screen as a tab strip over a pager of child fragments, with tabs built either
 * from a server-supplied menu config or from four fixed local tabs. initMarketMenuConfig reads the
 * cached menu and calls makeDateSource, which removes old pages through
 * PageAdapter.cleanFragments, rebuilds the parallel arrays tabs and fragmentList, refreshes
 * adapter and indicator, then moves to mCurrentIndex. The inner PageAdapter adds each page to the
 * child manager under a position tag and records the page on screen, which show, beforeHidden and
 * the theme and font handlers forward to. Jump requests from setSubFragmentIndex pick a page by
 * its fragment class; when pages are not ready, the request waits in isChangeToPlateOrHS and
 * changToPlateOrHSType and is replayed after a build from the remote menu.
 */
package com.torvetor.eldermarket;

import android.content.Context;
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
import com.android.dazhihui.network.packet.HttpRequest;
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
import com.torvetor.home.set.TypeFaceManager;
import com.torvetor.market.BondMainNewFragment;
import com.torvetor.market.MarketHKNewFragment;
import com.torvetor.market.MarketNewBaseFragment;
import com.torvetor.market.MarketNewListScreenFragment;
import com.torvetor.market.MarketPlateNewStyleFragment;
import com.torvetor.market.wight.MarketTabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MarketElderMainFragment extends BaseFragment implements MarketSubMenuConfigManager.OnMenuConfigChangeListener {
    public static String TAG = "SelfTabFragment";
    /**
     * Inflated in onCreateView; changeLookFace and changeDzhFont do nothing while it is still
     * null.
     */
    private View mRootView;

    private MarketTabPageIndicator mIndicator;
    private FragmentManager mFragmentManager;
    /**
     * Created once in initView; makeDateSource keeps this adapter and only notifies it, because
     * getItemPosition makes every page be re-created.
     */
    private PageAdapter mPageAdapter;

    /**
     * 切换到板块或者沪深的请求数据，因为是先点击，再加载
     */
    private boolean isChangeToPlateOrHS;


    /**
     * 切换到板块或者沪深的类型，因为是先点击再加载，所以需要先存储到fragment下
     */
    private int changToPlateOrHSType = -1;

    /**
     * makeDateSource uses it without a null check, so it relies on initView having run first; the
     * first build happens in onActivityCreated, which follows onCreateView.
     */
    private MyViewPager mViewPager;
    /** 延迟发送市场类型 */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any message triggers this, whatever its what; onCreateView posts one with a 5000 ms
            // delay each time the view is created.
            MarketManager.get().sendMarketType();
        }
    };

    /**
     * 屏幕的宽度，方便计算获取判断横竖屏
     */
    public int screenWidth;
    /**
     * Set only in initView; onConfigurationChanged compares against it but never updates it.
     */
    public int screenHeight;

    /**
     * Page fragments, index for index with tabs; null until the first makeDateSource, and getCount
     * reports zero pages until then. PageAdapter reads this outer field directly, so replacing the
     * array changes what the pager shows after notifyDataSetChanged.
     */
    private BaseFragment[] fragmentList;

    /** 是否第一次进来 */
    private boolean isFirst = true;

    /** 当前选中tab项 */
    private int mCurrentIndex = 0;

    /** 市场模块子菜单选项 默认 */
    private String[] tabs = {"自选", "板块","沪深", "股指","全球","其他" };

    /** 菜单配置数据集合 */
    private List<MarketMenuVo.MenuItem> mMenuConfig = new ArrayList<MarketMenuVo.MenuItem>();

    /**
     * Last menu read from MarketSubMenuConfigManager; it drives the tabs only when header.error is
     * "0" and data.indexdb is non-empty, otherwise the local tabs are built.
     */
    private MarketMenuVo menuVo;

    private HttpRequest marketMenuRequest;



    /**
     * Reads a pending jump from the arguments, key plateOrHS for the flag and plateOrHSType for
     * the target with -1 as none; without arguments the field defaults stay. It runs from
     * onCreate, so the request is in place before the first makeDateSource can replay it.
     */
    private void initBundle(){
        Bundle bundle = getArguments();
        if(bundle != null) {
            isChangeToPlateOrHS = bundle.getBoolean("plateOrHS",false);
            changToPlateOrHSType = bundle.getInt("plateOrHSType",-1);
        }
    }

    private void initView() {
        mIndicator = (MarketTabPageIndicator) mRootView.findViewById(R.id.market_tab);
        // Up to 10 tabs show at once on displays wider than 1500 px and 6 otherwise; a 1440 px
        // wide display gets 6.
        mIndicator.setTabDisplayNumber(getDisplay().getWidth() > 1500 ? 10:6);
        mIndicator.setIndicatorWidthFitText(true);
        mViewPager = (MyViewPager)mRootView.findViewById(R.id.vp_market_main);
        mFragmentManager = getChildFragmentManager();
        mPageAdapter = new PageAdapter(mFragmentManager);
        mIndicator.setChangeSelectedTextSize(true);

        mViewPager.setAdapter(mPageAdapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.postInvalidate();
        mIndicator.setOnPageChangeListener(mPageChangListener);
        // 监听二次点击
        mIndicator.setOnTabReselectedListener(new MarketTabPageIndicator.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
            }
        });
        mIndicator.setMclickUserAction(true);
        // Baseline size for onConfigurationChanged, taken when the view is created.
        screenWidth = SettingManager.getInstance().getScreenWidth();
        screenHeight = SettingManager.getInstance().getScreenHeight();
    }

    /**
     * 打开沪深或者板块
     */

    private void jumpPlateOrHSFragment(int textIndex) {
        // -1 is the no-request value of changToPlateOrHSType. Types map to page classes: 0
        // MarketElderHSJFragment, 1 MarketPlateNewStyleFragment, 2 MarketHKNewFragment, 3
        // MarketElderKCFragment, 4 MarketElderCYBFragment, 5 BondMainNewFragment.
        if (textIndex == -1) {
            return;
        }
        // Returning here leaves the pending flag and type untouched, so makeDateSource can replay
        // the request once pages exist.
        if (mViewPager == null || fragmentList == null || getActivity() == null) {
            return;
        }
        // The first page of the wanted class wins and is shown without smooth scrolling. Clearing
        // isChangeToPlateOrHS marks the request done; when no page matches, flag and type stay
        // set, e.g. type 3 against the four local tabs, which hold no MarketElderKCFragment.
        for (int i = 0; i < fragmentList.length; i++) {
            if (fragmentList[i] != null) {
                if (textIndex == 0 && fragmentList[i] instanceof MarketElderHSJFragment) {
                    //找到了处理
                    mCurrentIndex = i;
                    isChangeToPlateOrHS = false;
                    mViewPager.setCurrentItem(i,false);
                    return;
                }
                if (textIndex == 1 && fragmentList[i] instanceof MarketPlateNewStyleFragment) {
                    //找到了处理
                    mCurrentIndex = i;
                    isChangeToPlateOrHS = false;
                    mViewPager.setCurrentItem(i,false);
                    return;
                }
                if (textIndex == 2 && fragmentList[i] instanceof MarketHKNewFragment) {
                    //找到了处理
                    mCurrentIndex = i;
                    isChangeToPlateOrHS = false;
                    mViewPager.setCurrentItem(i,false);
                    return;
                }
                if (textIndex == 3 && fragmentList[i] instanceof MarketElderKCFragment) {
                    //找到了处理
                    mCurrentIndex = i;
                    isChangeToPlateOrHS = false;
                    mViewPager.setCurrentItem(i,false);
                    return;
                }
                if (textIndex == 4 && fragmentList[i] instanceof MarketElderCYBFragment) {
                    //找到了处理
                    mCurrentIndex = i;
                    isChangeToPlateOrHS = false;
                    mViewPager.setCurrentItem(i,false);
                    return;
                }
                if (textIndex == 5 && fragmentList[i] instanceof BondMainNewFragment) {
                    //找到了处理
                    mCurrentIndex = i;
                    isChangeToPlateOrHS = false;
                    mViewPager.setCurrentItem(i,false);
                    return;
                }

            }
        }
    }

    /**
     * Rebuilds tabs and pages from menuVo, falling back to four local tabs, then reselects a page
     * and replays any pending jump. It does nothing once the child fragment manager is destroyed
     * or the activity is finishing, since page transactions could no longer run.
     */
    private void makeDateSource() {
        if (mFragmentManager != null && mFragmentManager.isDestroyed()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        boolean isLocal = true;
        if (fragmentList != null && mFragmentManager != null && mPageAdapter != null) {
            // Old pages must be removed before fragmentList is replaced, because cleanFragments
            // reads this outer field; left attached, they would keep the position tags that
            // instantiateItem looks up, and the new pages would never be added.
            mPageAdapter.cleanFragments();
        }
        // Any other error value or a missing header, data or indexdb leaves isLocal true.
        if (menuVo != null && menuVo.header != null && menuVo.data != null && "0".equals(menuVo.header.error)) {
            List<MarketMenuVo.MenuItem> indexdb = menuVo.data.indexdb;
            if (indexdb != null && indexdb.size() > 0) {
                //当不是本地配置情况下才去加载
                isLocal = false;
                mMenuConfig.clear();
                List<MarketMenuVo.MenuItem> marketMenuList = menuVo.data.indexdb;
                // Only items whose elder field is "1" are kept, and only with the elder typeface
                // on; with it off nothing is kept, so the local tabs are used.
                if (TypeFaceManager.INSTANCE.isElderTypeFace()) {
                    for (int i=0;i<marketMenuList.size();i++){
                        String elder = marketMenuList.get(i).getElder();
                        if ("1".equals(elder)){
                            mMenuConfig.add(marketMenuList.get(i));
                        }
                    }
                }
                // Nothing was kept, so the local tabs are built instead.
                if (mMenuConfig.size()== 0) {
                    isLocal = true;
                }
                // 特定渠道下不显示新三板
                boolean isXSK = DzhConstCustom.getFlag() == 8623;
                // Only the first item named 新三板 is removed; any later duplicate stays.
                if (isXSK) {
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
                // At most seven tabs: with nine kept items, tabs gets seven names and items eight
                // and nine get no page.
                int count = mMenuConfig.size() > 7 ? 7 : mMenuConfig.size();
                tabs = new String[count];
                for (int i = 0; i < count; i++) {
                    tabs[i] = mMenuConfig.get(i).getName();
                    // The item with type "1" and id 1 becomes the start page; if several match the
                    // last wins, and if none match mCurrentIndex keeps its earlier value, which
                    // the range check below guards.
                    if ("1".equals(mMenuConfig.get(i).getType()) && 1 == mMenuConfig.get(i).getId()) {
                        mCurrentIndex = i;
                    }
                }
                fragmentList = new BaseFragment[tabs.length];
                for (int i = 0; i < fragmentList.length; i++) {
                    // The array is new, so every slot is null here; each slot gets the page
                    // MarketManager builds for its item, with MarketListScreenFragment as the
                    // fallback for a null item.
                    if (fragmentList[i] == null) {
                        if (mMenuConfig != null && mMenuConfig.size() > 0) {
                            if (i < mMenuConfig.size() && mMenuConfig.get(i) != null) {
                                MarketMenuVo.MenuItem item = mMenuConfig.get(i);
                                fragmentList[i] = MarketManager.get().createFragmentByMarketType(item);
                                continue;
                            }
                        }
                        fragmentList[i] = MarketListScreenFragment.newInstance(null);
                    }
                }
            }
        }
        if (isLocal) {
            // Fixed local tabs with their pages in the same order; the first tab is always
            // selected.
            tabs = new String[]{"沪深", "北交所","板块","指数"};
            mCurrentIndex = 0;
            fragmentList = new BaseFragment[tabs.length];
            fragmentList[0] = new MarketElderHSJFragment();// 沪深
            fragmentList[1] = new MarketElderBJFragment();// 北交所
            fragmentList[2] = new MarketPlateNewStyleFragment();// 板块
            fragmentList[3] = new MarketElderIndexFragment();//指数
        }
        if (mPageAdapter != null) {
            // getItemPosition returns POSITION_NONE, so this makes the pager re-instantiate every
            // position and pick up the new fragments.
            mPageAdapter.notifyDataSetChanged();
        }
        mViewPager.requestLayout();
        mViewPager.postInvalidate();
        if (mIndicator != null) {
            mIndicator.notifyDataSetChanged();
        }
        if (!isLocal) {
            // Menu flag "2" puts a dot on the tab and "3" removes it; other values leave the tab
            // unchanged. tabs.length is at most mMenuConfig.size(), so get(i) stays in range.
            if (mMenuConfig != null && mMenuConfig.size() > 0) {// 根据菜单标记设置或去除小红点
                if (mIndicator != null) {
                    for (int i = 0; i < tabs.length; i++) {
                        if ("2".equals(mMenuConfig.get(i).getMenuflag())) {
                            mIndicator.setRedDot(i, 2);
                        } else if ("3".equals(mMenuConfig.get(i).getMenuflag())) {
                            String versionTag = menuVo.header.vs + mMenuConfig.get(i).getCountid() + mMenuConfig.get(i).getName();
                            // 去除小红点
                            mIndicator.removeRedDot(i);
                        }
                    }
                }
            }
        }
        // A start index inside the page range is selected directly; 2457 is passed to
        // tryJumpSubFragment; any other out-of-range value is ignored and the current page stays.
        if (mCurrentIndex != mViewPager.getCurrentItem()) {//如果不等才进行跳转动作
            if (fragmentList != null) {
                if (mCurrentIndex >= 0 && mCurrentIndex < fragmentList.length) {
                    mViewPager.setCurrentItem(mCurrentIndex, false);
                } else if ( 2457 == mCurrentIndex ) {
                    tryJumpSubFragment();
                }
            }
        }
        // The pending jump is replayed only after a remote-menu build, and the type is reset even
        // when no page matches; after a local build the request stays pending for a later rebuild.
        if (isChangeToPlateOrHS && !isLocal) {
            isChangeToPlateOrHS = false;
            jumpPlateOrHSFragment(changToPlateOrHSType);
            changToPlateOrHSType = -1;
        }

    }

    /**
     * 跳转到指定子界面
     * 目前跳转到股指
     */
    private void tryJumpSubFragment() {
        // Selects the first MarketElderIndexFragment page. When the tab bar has none, the market
        // list screen is opened instead, with a MarketVo for 股指 passed under the key market_vo.
        if (mViewPager == null || fragmentList == null || getActivity() == null) {
            return;
        }
        boolean mIsFoundTargetFragment = false;
        for (int i = 0; i < fragmentList.length; i++) {
            if (fragmentList[i] != null
                    && fragmentList[i] instanceof MarketElderIndexFragment) {
                //找到了处理
                mCurrentIndex = i;
                mViewPager.setCurrentItem(i,false);
                mIsFoundTargetFragment = true;
                break;
            }
        }
        if (!mIsFoundTargetFragment) {
            Bundle b=new Bundle();
            MarketVo vo =new MarketVo("股指",false,false,-100);
            b.putParcelable("market_vo", vo);
            Intent intent = Functions.getMarketListIntent(getActivity());
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflater is cloned with the ZhiXunPageIndicator style so views in this layout are
        // inflated against that theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
                R.style.ZhiXunPageIndicator);
        LayoutInflater localInflater = inflater
                .cloneInContext(contextThemeWrapper);
        mRootView = localInflater.inflate(
                R.layout.torvetor_fragment_elder_market_main, container, false);
        // initView needs mRootView, so it runs after inflation; the delayed message then sends the
        // market type about five seconds later.
        initView();
        mHandler.sendEmptyMessageDelayed(0, 5000);
        return mRootView;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
    }

    @Override
    public void beforeHidden() {
        // Forwards the hide to the page the adapter last made primary, then to the base class.
        if (mViewPager == null) {
            return;
        }
        Fragment frament = ((PageAdapter) mViewPager.getAdapter())
                .getCurrentFrament();
        if (frament != null && frament instanceof BaseFragment) {
            ((BaseFragment) frament).beforeHidden();
        }
        super.beforeHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only the page on screen and only while this fragment is visible; browser pages
        // are skipped. The index comes from the pager, so it relies on fragmentList having an
        // entry for each pager position.
        if(isVisible()  &&  mViewPager != null && fragmentList != null){
            int index=mViewPager.getCurrentItem();
            if (fragmentList[index] != null
                    && !(fragmentList[index] instanceof BrowserFragment)
                    && !(fragmentList[index] instanceof BrowserFragment)) {
                fragmentList[index].refresh();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When fragmentList already exists, such as after the view is re-created, the page array
        // is kept and no new build starts here; later rebuilds come through onMenuConfigChange.
        if (fragmentList == null) {
            initMarketMenuConfig();
        }
    }

    @Override
    public void show() {
        if (getActivity() == null) {
            return;
        }
        if (mViewPager == null) {
            return;
        }
        // Forwards the show to the primary page before the base class handles it.
        Fragment frament = ((PageAdapter) mViewPager.getAdapter())
                .getCurrentFrament();
        if (frament != null && frament instanceof BaseFragment) {
            ((BaseFragment) frament).show();
        }
        super.show();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int screenWidth = SettingManager.getInstance().getScreenWidth();
        int screenHeight = SettingManager.getInstance().getScreenHeight();
        boolean isChangeLayout = false;
        // Only a width change at unchanged height counts: stored 1080x2340 and new 1200x2340 force
        // a relayout, while a rotation to 2340x1080 changes the height and does not.
        if (this.screenHeight == screenHeight && this.screenWidth != screenWidth) {
            isChangeLayout = true;
        }
        if (isChangeLayout) {
            this.screenWidth = screenWidth;
        }
        if ((isChangeLayout) && mRootView != null) {
            if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter() instanceof PageAdapter) {
                PageAdapter adapter = (PageAdapter) mViewPager.getAdapter();
                Fragment frament = adapter.getCurrentFrament();
                if (frament != null) {
                    View view = frament.getView();
                    if (view != null) {
                        // forceLayout drops cached measurements so the following requestLayout
                        // measures the page, pager and indicator again at the new width.
                        view.forceLayout();
                        view.requestLayout();
                    }
                }
                mViewPager.forceLayout();
                mViewPager.requestLayout();
            }
            if (mIndicator != null) {
                mIndicator.forceLayout();
                mIndicator.requestLayout();
            }
        }
    }

    /**
     * Reloads the current page only when it is a BrowserFragment; other page types are left alone.
     */
    public void forceReload() {
        if (mViewPager != null && mViewPager.getAdapter() != null
                && getActivity() != null && !getActivity().isFinishing()) {
            Fragment fragment = (Fragment) ((PageAdapter) mViewPager
                    .getAdapter()).getCurrentFrament();
            if (fragment != null && fragment instanceof BrowserFragment) {
                ((BrowserFragment) fragment).refresh();
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if(mViewPager != null && mPageAdapter != null && fragmentList != null){
            int index = mViewPager.getCurrentItem();
            if (index >= 0 && index < fragmentList.length) {
                BaseFragment fragment = fragmentList[index];
                // Pages of type MarketNewBaseFragment scroll back to the top instead of
                // refreshing; the bounds check keeps a pager index that is out of step with a
                // rebuilt array from failing.
                if (fragment instanceof MarketNewBaseFragment) {
                    ((MarketNewBaseFragment) fragment).scrollTop(false);
                } else if (fragment != null) {
                    fragment.refresh();
                }
            }
        }
    }


    @Override
    public void changeLookFace(LookFace lookFace) {
        if (mRootView == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.changeLookFace();
        }
        if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter() instanceof PageAdapter) {
            Fragment frament = ((PageAdapter) mViewPager.getAdapter()).getCurrentFrament();
            if (frament != null && frament instanceof BaseFragment) {
                BaseFragment fragment = ((BaseFragment) frament);
                // The theme goes to the current page only when that page reports itself hidden;
                // all child fragments then get setLookFace below.
                if (fragment.isHidden()) {
                    fragment.changeLookFace(lookFace);
                }
            }
            // This local list shadows the field and holds every fragment in the child manager, not
            // only the page array.
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            if (fragmentList != null) {
                for (Fragment baseFragment : fragmentList) {
                    if (baseFragment instanceof BaseFragment) {
                        ((BaseFragment) baseFragment).setLookFace();
                    }
                }
            }
        }
    }


    @Override
    public void changeDzhFont() {
        if (mRootView == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.changeDzhFont();
        }
        if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter() instanceof PageAdapter) {
            Fragment frament = ((PageAdapter) mViewPager.getAdapter()).getCurrentFrament();
            if (frament != null && frament instanceof BaseFragment) {
                BaseFragment fragment = ((BaseFragment) frament);
                // Only the current page gets the font change, and only while isFragmentIsShow is
                // true.
                if (fragment.isFragmentIsShow()) {
                    fragment.changeDzhFont();
                }
            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void setCurrentRefresh(){
        ((PageAdapter) mViewPager.getAdapter())
                .getCurrentFrament();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener registration made in initMarketMenuConfig, so menu updates stop
        // driving rebuilds.
        MarketSubMenuConfigManager.getInstance().removeOnMenuConfigChangeListener(this);
    }

    /**
     * ViewPager 的 Fragment 适配器
     */

    public class PageAdapter extends FragmentPagerAdapter {

        /**
         * The enclosing fragment's child manager; every page is added to it under a position tag.
         */
        private FragmentManager mFragmentManager;
        /**
         * Opened by instantiateItem or destroyItem during one pager update, then committed and
         * cleared in finishUpdate.
         */
        private FragmentTransaction mCurTransaction = null;
        /**
         * Page last passed to setPrimaryItem and returned by getCurrentFrament; null until the
         * pager has set a primary item.
         */
        private Fragment mCurrentPrimaryItem = null;

        public PageAdapter(FragmentManager fm) {
            super(fm);
            mFragmentManager = fm;
        }

        public Fragment getCurrentFrament() {
            return mCurrentPrimaryItem;
        }

        /** 清理 */
        public void cleanFragments() {
            // Removes every page of the current fragmentList in one transaction and runs it at
            // once, so the position tags are free before new pages are added;
            // commitAllowingStateLoss lets it run even after state was saved.
            if (fragmentList == null || mFragmentManager == null) {
                return;
            }
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < fragmentList.length; i++) {
                if (fragmentList[i] != null) {
                    boolean ff = fragmentList[i] instanceof SelfStockHomeFragment;
                    transaction.remove(fragmentList[i]);
                }
            }
            transaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }

        @Override
        public long getItemId(int position) {
            return getChildFragmentManager().getFragments().hashCode();
        }

        @Override
        public int getCount() {
            if (fragmentList == null) {
                return 0;
            }

            return fragmentList.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside fragmentList get a fresh MarketNewListScreenFragment, so a pager
            // out of step with the array still receives a page.
            if (fragmentList != null && position < fragmentList.length && position >= 0) {
                return fragmentList[position];
            }

            return MarketNewListScreenFragment.newInstance(null);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page owns a view when that view is the fragment's root view.
            return ((Fragment) object).getView() == view;
        }

        private String makeFragmentName(int position) {
            // The tag ties a page to its position; instantiateItem looks it up first, so a
            // position reuses whatever fragment still holds its tag.
            return "dzh:market:" + position;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The old primary page loses its menu and visibility hint and the new one gains them,
            // then it is recorded; a repeated call for the same page changes nothing.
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
                if(fragment instanceof BrowserFragment){

                }
            }
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // One transaction collects all additions of a pager update until finishUpdate commits
            // it.
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            String name = makeFragmentName(position);
            Fragment fragment = mFragmentManager
                    .findFragmentByTag(name);
            // A fragment found by tag is returned as is, without a new add; only a free tag makes
            // getItem supply a page, which starts hidden until setPrimaryItem picks it.
            if (fragment != null) {
                if(fragment instanceof BrowserFragment){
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
            // Only the transaction is opened; the page is neither removed nor detached, so it
            // stays in the child manager until cleanFragments removes it.
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
        }




        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged makes the pager drop and
            // re-instantiate all positions.
            return POSITION_NONE;
        }


        @Override
        public void finishUpdate(ViewGroup container) {
            if (mCurTransaction != null) {
                // Running the additions at once lets later tag lookups in instantiateItem see
                // them.
                mCurTransaction.commitAllowingStateLoss();
                mCurTransaction = null;
                mFragmentManager.executePendingTransactions();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // tabs and fragmentList are rebuilt to the same length, so each position below
            // getCount has a title.
            return tabs[position];
        }

        @Override
        public Parcelable saveState() {
            // The pager keeps no adapter state, and restoreState ignores what it is given.
            return null;
        }

    }

    private ViewPager.OnPageChangeListener mPageChangListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(final int position) {
            // Positions beyond fragmentList are ignored; otherwise the indicator and mCurrentIndex
            // follow the selected page, which makeDateSource compares with the pager.
            if(fragmentList != null && fragmentList.length != 0 ) {
                if (fragmentList.length > position) {
                    mIndicator.setCurrentItem(position);
                    mCurrentIndex = position;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    public void setSubFragmentIndex(int menuId){
        // The early return applies only when pages are not ready and menuId lies outside 2451 to
        // 2456. Ids 2456 down to 2451 map to jump types 0 to 5 and are always recorded as pending,
        // so a request arriving before the build is replayed by makeDateSource; 2457 goes to
        // tryJumpSubFragment, and other ids do nothing.
        if((mViewPager == null || fragmentList == null) && (menuId < 2451 || menuId > 2456)){
            return;
        }
        if (2457 == menuId) {
            tryJumpSubFragment();
        } else if (2456 == menuId){
            // 打开沪深
            isChangeToPlateOrHS = true;
            changToPlateOrHSType = 0;
            jumpPlateOrHSFragment(0);
        } else if(2455 == menuId){
            isChangeToPlateOrHS = true;
            changToPlateOrHSType = 1;
            jumpPlateOrHSFragment(1);
        } else if(2454 == menuId){
            isChangeToPlateOrHS = true;
            changToPlateOrHSType = 2;
            jumpPlateOrHSFragment(2);
        } else if(2453 == menuId){
            isChangeToPlateOrHS = true;
            changToPlateOrHSType = 3;
            jumpPlateOrHSFragment(3);
        } else if(2452 == menuId){
            isChangeToPlateOrHS = true;
            changToPlateOrHSType = 4;
            jumpPlateOrHSFragment(4);
        } else if(2451 == menuId){
            isChangeToPlateOrHS = true;
            changToPlateOrHSType = 5;
            jumpPlateOrHSFragment(5);
        }
    }

    /**
     * 获取市场界面配置
     */

    public void initMarketMenuConfig() {
        // If no menu is cached, a load is started and the local tabs are built now. The registered
        // listener rebuilds the tabs when the config arrives; onDestroy removes it.
        menuVo = MarketSubMenuConfigManager.getInstance()
                .getMarketMenu();
        if (menuVo == null) {
            MarketSubMenuConfigManager.getInstance().loadMenuConfig();
        }
        MarketSubMenuConfigManager.getInstance().addOnMenuConfigChangeListener(this);
        // Builds at once from whatever menuVo holds, so a null menu yields the local tabs.
        makeDateSource();
    }



    @Override
    public void onMenuConfigChange() {
        // Re-reads the cached menu and rebuilds every tab and page.
        initMarketMenuConfig();
    }



    public Fragment getCurrentFrament() {
        // Null before the view exists; otherwise the adapter's primary page, which may itself be
        // null.
        if (mViewPager == null) {
            return null;
        }
        return ((PageAdapter) mViewPager.getAdapter())
                .getCurrentFrament();
    }


    /**
     * Defaults to true and changes only through this setter.
     */
    public void setFirst(boolean first){
        isFirst = first;
    }

    public boolean isFirst(){
        return isFirst;
    }

    public PageAdapter getPageAdapter(){
        return mPageAdapter;
    }
}

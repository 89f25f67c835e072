/*
 * Hosts a tabbed market-list screen built from a ViewPager of child fragments. The page set and
 * tab titles depend on a menu type set through setmFirstMenuType and on whether the quote service
 * supports the Beijing market. onCreateView picks the tab titles. onActivityCreated wires a custom
 * FragmentPagerAdapter over the child fragment manager and builds one child per tab. The adapter
 * and the lifecycle hooks (show, beforeHidden, refresh, changeLookFace) share the fragmentList
 * array, and each hook forwards only to the page at the pager's current index.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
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

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.screen.stock.market.SelfStockMoreListFragment;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.widget.IconPagerAdapter;
import com.android.dazhihui.ui.widget.MyViewPager;
import com.android.dazhihui.ui.widget.TabPageIndicator;
import com.android.dazhihui.util.DzhConstCustom;

public class SelfStockMoneyParentFragment extends BaseFragment {
    private BaseFragment[] fragmentList;//主页要显示的Fragment数组
    private FragmentManager mFragmentManager;//碎片管理器
    private MarketViewPagerAdapter mAdapter;//viewPager适配器
    private MyViewPager mViewPager;//显示碎片的ViewPager
    private TabPageIndicator mPageIndicator;//指示器
    /**
     * Default titles only; onCreateView always replaces them, with two entries for menu type 1006
     * and four otherwise, and the array length fixes how many child fragments makeFragmentList
     * builds.
     */
    private String[] tabs = {"自选", "沪深", "行业", "概念"};//各个不同的模块标识
    private View mRootView;//根视图
    /**
     * Page the pager jumps to when the fragment list is built; set by setSelectPage and read only
     * in makeFragmentList.
     */
    private int mCurrentIndex = 0;//当前界面索引
    /**
     * Chooses the family of child pages: 1002, 1003, 1004 and 1006 are recognised, and any other
     * value leaves every page null. It is also part of each child's fragment tag.
     */
    private int mFirstMenuType = 0;
    /**
     * Holds the last position reported by the page-change listener added in makeFragmentList.
     */
    private int selectPage = 0;//当前选中页的索引
    /**
     * Read once when the fragment is constructed. It switches the second tab's title and market
     * name between two variants, and the 1006 finance market argument between 8192 and 0.
     */
    private final boolean isEnableBeiJiaoSuo = TradeHelper.isHqServiceSuooprtBJMarket();

    /**
     * 创建ViewPager适配器
     */
    public class MarketViewPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {//引入一个指示器，显示View时会用到

        @Override
        public int getIconResId(int index) {//返回值为0（根据指示器而定）
            return 0;
        }

        /**
         * The adapter manages its own transaction, so it keeps its own reference to the child
         * fragment manager.
         */
        private final FragmentManager mFragmentManager;
        /**
         * Opened lazily by instantiateItem or destroyItem, then committed and cleared in
         * finishUpdate, so all adds in one pager update share a single transaction.
         */
        private FragmentTransaction mCurTransaction = null;
        /**
         * The page that currently has menu visibility and the user-visible hint.
         */
        private Fragment mCurrentPrimaryItem = null;

        public MarketViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            mFragmentManager = fragmentManager;
        }

        @Override
        public void startUpdate(ViewGroup container) {
        }

        /**
         * Gives a tag unique per container, position and menu type. For example, container id 100,
         * position 2 and type 1004 give "android:zijin:switcher:100:2:1004", so pages built for
         * different menu types in the same container do not collide.
         */
        private String makeFragmentName(int viewId, long id, int firstMenuType) {
            return "android:" + "zijin" + ":switcher:" + viewId + ":" + id + ":" + firstMenuType;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {//实例化指定位置的Item
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            if (mCurTransaction == null) {
                return null;
            }
            final long itemId = getItemId(position);//获取指定位置的itemId
            String name = makeFragmentName(container.getId(), itemId, mFirstMenuType);
            // A fragment already added under this tag is reused instead of being added again; this
            // happens on every notifyDataSetChanged.
            Fragment fragment = mFragmentManager.findFragmentByTag(name);//获取指定Tag的碎片
            if (fragment == null) {
                // Returns the prebuilt entry from fragmentList. An unrecognised menu type leaves
                // it null, and the page is then skipped.
                fragment = getItem(position);//获取指定位置的子碎片
                if (fragment == null) {
                    return null;
                }
                name = makeFragmentName(container.getId(), itemId, mFirstMenuType);
                mCurTransaction.add(container.getId(), fragment, name);
            }
            // New or reused pages start hidden from menus and the user; setPrimaryItem turns both
            // flags on only for the page the pager settles on.
            if (fragment != mCurrentPrimaryItem) {//不是当前Item时，设置这两个属性都为false（是否在菜单项中显示，是否显示给用户）
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only opens a transaction. The page fragment is neither detached nor removed, so it
            // stays attached and the tag lookup finds it when the page is instantiated again.
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Fragment fragment = (Fragment) object;
            // Moves menu visibility and the user-visible hint from the previous primary page to
            // the new one, only when the primary page actually changes.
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

        @Override
        public void finishUpdate(ViewGroup container) {
            // Commits the batched adds, allowing state loss so that an update made after state is
            // saved does not throw. Running pending transactions then creates the page views
            // before the pager matches them in isViewFromObject.
            if (mCurTransaction != null) {
                mCurTransaction.commitAllowingStateLoss();
                mCurTransaction = null;
                mFragmentManager.executePendingTransactions();
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            if (object == null) {
                return false;
            }
            // Each page is matched through its fragment's root view, which exists only after the
            // add has executed.
            return ((Fragment) object).getView() == view;
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so after recreation pages are found again through their
            // tags.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public int getCount() {
            // There are zero pages until makeFragmentList has built the array.
            if (fragmentList == null) {
                return 0;
            }
            return fragmentList.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as changed, so each notifyDataSetChanged destroys and
            // re-instantiates all pages. Because destroyItem keeps fragments attached, the same
            // fragments come back through the tag lookup.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {//用位置作id
            // The position doubles as the id, so a page's tag stays the same for the same index.
            return position;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (tabs == null || tabs.length == 0 || position < 0 || position >= tabs.length) {
                return "";
            } else {
                return tabs[position];
            }
        }
    }

    /**
     * 创建碎片
     *
     * @param mFirstMenuType 整个碎片模式（1002 / 1003 / 1004 / 1006）
     * @param secondType     自选内碎片位种类  比如自选 / 沪深 / 行业 / 概念
     * @return 对应的碎片，无匹配时为null
     */
    private BaseFragment createFragmentBySelfStockType(int mFirstMenuType, int secondType) {
        Bundle data = null;
        // Every branch stores its page in this MarketBaseFragment variable, which is why refresh
        // can cast any non-null page to MarketBaseFragment.
        MarketBaseFragment fragment = null;
        SelfStockMoreListFragment fragment2 = null;
        // Type 1002 builds a self-stock list in mode 101, then three StockSecondFragment market
        // pages. Type 1003 follows the same pattern with mode 106 and DDESecondFragment. Type 1004
        // uses mode 107 and the ZiJin fragments.
        if (mFirstMenuType == 1002) {
            // A secondType above 3 matches no case and yields null.
            switch (secondType) {//自选碎片管理 0 1 2 3
                case 0:
                    fragment2 = new SelfStockMoreListFragment(); //*********自选
                    fragment2.mCurrentMode = 101;
                    fragment=fragment2;
                    break;
                case 1:
                    data = new Bundle();
                    if (isEnableBeiJiaoSuo) {
                        data.putParcelable("market_vo", new MarketVo("沪深京", false, false, -100));
                    } else {
                        data.putParcelable("market_vo", new MarketVo("沪深A股", false, false, -100));
                    }
                    // Each market page receives its MarketVo under market_vo, together with
                    // plate_list_sequence set to 1.
                    data.putInt("plate_list_sequence", 1);
                    fragment = StockSecondFragment.newInstance(data);
                    break;
                case 2:
                    data = new Bundle();
                    data.putParcelable("market_vo", new MarketVo("行业板块", false, false, -100));
                    data.putInt("plate_list_sequence", 1);
                    fragment = StockSecondFragment.newInstance(data);
                    break;
                case 3:
                    data = new Bundle();
                    data.putParcelable("market_vo", new MarketVo("概念板块", false, false, -100));
                    data.putInt("plate_list_sequence", 1);
                    fragment = StockSecondFragment.newInstance(data);
                    break;
            }
        } else if (mFirstMenuType == 1003) {
            switch (secondType) {
                case 0:
                    fragment2 = new SelfStockMoreListFragment(); //*********自选
                    fragment2.mCurrentMode = 106;
                    fragment=fragment2;

                    break;
                case 1:
                    data = new Bundle();
                    if (isEnableBeiJiaoSuo) {
                        data.putParcelable("market_vo", new MarketVo("沪深京", false, false, -100));
                    } else {
                        data.putParcelable("market_vo", new MarketVo("沪深A股", false, false, -100));
                    }
                    data.putInt("plate_list_sequence",1);
                    fragment = DDESecondFragment.newInstance(data);
                    break;
                case 2:
                    data = new Bundle();
                    data.putParcelable("market_vo", new MarketVo("行业板块", false, false, -100));
                    data.putInt("plate_list_sequence",1);
                    fragment = DDESecondFragment.newInstance(data);
                    break;
                case 3:
                    data = new Bundle();
                    data.putParcelable("market_vo", new MarketVo("概念板块", false, false, -100));
                    data.putInt("plate_list_sequence",1);
                    fragment = DDESecondFragment.newInstance(data);
                    break;
            }
        } else if (mFirstMenuType == 1004) {
            switch (secondType) {
                case 0:
                    fragment2 = new SelfStockMoreListFragment(); //*********自选
                    fragment2.mCurrentMode = 107;
                    fragment=fragment2;
                    break;
                case 1:
                    data = new Bundle();
                    if (isEnableBeiJiaoSuo) {
                        data.putParcelable("market_vo", new MarketVo("沪深京", false, false, -100));
                    } else {
                        data.putParcelable("market_vo", new MarketVo("沪深A股", false, false, -100));
                    }
                    data.putInt("plate_list_sequence", 1);
                    // Only the first market page in this mode also gets TYPE_MODE set to
                    // TYPE_HUSHEN; the two plate pages use ZijinSecondPlateFragment instead.
                    data.putInt(ZiJinSecondFragment.TYPE_MODE, ZiJinSecondFragment.TYPE_HUSHEN);
                    fragment = ZiJinSecondFragment.newInstance(data);
                    break;
                case 2:
                    data = new Bundle();
                    data.putParcelable("market_vo", new MarketVo("行业板块", false, false, -100));
                    data.putInt("plate_list_sequence", 1);
                    fragment = ZijinSecondPlateFragment.newInstance(data);
                    break;
                case 3:
                    data = new Bundle();
                    data.putParcelable("market_vo", new MarketVo("概念板块", false, false, -100));
                    data.putInt("plate_list_sequence", 1);
                    fragment = ZijinSecondPlateFragment.newInstance(data);
                    break;
            }

        } else if (mFirstMenuType == 1006) {
            // Type 1006 has only two pages, matching the two tabs onCreateView sets for it: the
            // self-stock list in mode 1006 and a finance market page.
            if (secondType == 0) {
                //页码标签之创建一个自选页
                fragment2 = new SelfStockMoreListFragment(); //*********自选
                fragment2.mCurrentMode = 1006;
                fragment=fragment2;
            }else if (secondType==1){
                MarketVo vo;
                if (isEnableBeiJiaoSuo) {
                    vo = new MarketVo("财务", false, false, 8192);
                } else {
                    vo = new MarketVo("财务", false, false, 0);
                }
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("market_vo", vo);
                // MarketManager builds the page from the same MarketVo, and the page then also
                // receives the bundle through setBundle.
                fragment = MarketManager.get().createFragment(bundle1, vo);
                fragment.setBundle(bundle1);
            }
        }
        return fragment;
    }


    /**
     * 创建主页显示碎片
     */
    private void makeFragmentList() {

        // Building is skipped when the child fragment manager is destroyed or the activity is
        // finishing, which leaves fragmentList unchanged.
        if (mFragmentManager != null && mFragmentManager.isDestroyed()) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // With four tabs and type 1002, i runs from 0 to 3 and builds the self list plus three
        // market pages; with two tabs and type 1006, it builds two pages.
        int size = tabs.length;//tabs长度为2或4
        fragmentList = new BaseFragment[size];//按tabs数量创建碎片数组

        for (int i = 0; i < fragmentList.length; i++) {//初始化
            // The array is new, so every slot is null and gets filled here.
            if (fragmentList[i] == null) {
                System.out.println("guquan---mFirstMenuType = " + mFirstMenuType);
                fragmentList[i] = createFragmentBySelfStockType(mFirstMenuType, i);
            }
        }
        if (mAdapter != null) {
            // A listener is added each time the list is built with an adapter present; it only
            // records the selected position.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    selectPage = position;
                }
            });
        }

        if (mAdapter != null) {
            // Because getItemPosition returns POSITION_NONE, this call re-instantiates every page
            // from the new array.
            mAdapter.notifyDataSetChanged();//刷新ViewPager显示的碎片
        }
        mViewPager.requestLayout();
        mViewPager.postInvalidate();
        if (mPageIndicator != null) {
            mPageIndicator.notifyDataSetChanged();//刷新指示器
        }
        //判断当前显示的是否是需要显示的碎片，不是的话，就切换显示
        if (mCurrentIndex == mViewPager.getCurrentItem()) {
            return;
        }
        if (fragmentList != null  //数组不为空
                && mCurrentIndex >= 0
                && mCurrentIndex < fragmentList.length) {
            mViewPager.setCurrentItem(mCurrentIndex, false);//设置显示当前碎片
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //创建视图
        ContextThemeWrapper newContext = new ContextThemeWrapper(getActivity(),
                R.style.MarketPageIndicator);
        // Tab styling comes from the MarketPageIndicator theme, applied by inflating through this
        // cloned inflater.
        LayoutInflater localInflater = inflater.cloneInContext(newContext);//获取带主题的inflater
        // Three checks decide the titles. If self groups are supported, the first title is the
        // current group name. Type 1006 gives two tabs instead of four. Beijing market support
        // selects the second title variant.
        if (DzhConstCustom.isSupportSelfGroup()) {
            if (mFirstMenuType == 1006) {
                if (isEnableBeiJiaoSuo) {
                    tabs = new String[]{SelfGroupManager.getInstance().getCurName(), "沪深京"};
                } else {
                    tabs = new String[]{SelfGroupManager.getInstance().getCurName(), "沪深"};
                }
            } else {
                if (isEnableBeiJiaoSuo) {
                    tabs = new String[]{SelfGroupManager.getInstance().getCurName(), "沪深京", "行业", "概念"};
                } else {
                    tabs = new String[]{SelfGroupManager.getInstance().getCurName(), "沪深", "行业", "概念"};
                }
            }
        } else {
            if (mFirstMenuType == 1006) {
                if (isEnableBeiJiaoSuo) {
                    tabs = new String[]{"自选", "沪深京"};
                } else {
                    tabs = new String[]{"自选", "沪深"};
                }
            } else {
                if (isEnableBeiJiaoSuo) {
                    tabs = new String[]{"自选", "沪深京", "行业", "概念"};
                } else {
                    tabs = new String[]{"自选", "沪深", "行业", "概念"};
                }
            }
        }

        mRootView = localInflater.inflate(R.layout.money_parent_layout, container, false);//加载布局
        //获取mViewPager
        mViewPager = (MyViewPager) mRootView.findViewById(R.id.market_money_pager);
        mViewPager.setIsCanScroll(false);
        //获取mPageIndicator
        mPageIndicator = (TabPageIndicator) mRootView.findViewById(R.id.market_tab);
        int isShowSelfMarket = 4;
        mPageIndicator.setTabDisplayNumber(isShowSelfMarket);

        //更改界面
        changeLookFace(mLookFace);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Child pages live in the child fragment manager, so their tags are scoped to this
        // fragment.
        mFragmentManager = getChildFragmentManager();
        mAdapter = new MarketViewPagerAdapter(mFragmentManager);
        mViewPager.setAdapter(mAdapter);
        // A limit of 4 covers every page of the four-tab layout from any position, so no page
        // falls outside the retained range.
        mViewPager.setOffscreenPageLimit(4);

        mPageIndicator.setViewPagerScrollSmooth(false);
        mPageIndicator.setViewPager(mViewPager);

        // This guard stops a later onActivityCreated call from rebuilding the array, so the
        // existing page fragments are kept.
        if (fragmentList == null) {//碎片列表尚未创建时才创建
            makeFragmentList();
        }
    }

    //皮肤修改
    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        // The base class applies the face first. Without an activity the colour resources cannot
        // be read, so nothing else is done.
        if (face == null || getActivity() == null) {
            return;
        }
        if (mPageIndicator != null) {
            mPageIndicator.changeLookFace();//改变导航的皮肤
        }
        // Only BLACK and WHITE update the stored face and the root background; any other face
        // leaves both unchanged.
        switch (face) {
            case BLACK:
                mLookFace = LookFace.BLACK;
                if (mRootView != null) {
                    mRootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg));
                }
                break;
            case WHITE:
                mLookFace = LookFace.WHITE;
                if (mRootView != null) {
                    mRootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
                }
                break;
            default:
                break;
        }
        // 让选卡容器重新设置一下皮肤。
        if (mViewPager != null && fragmentList != null) {
            int i = mViewPager.getCurrentItem();
            if (i >= 0 && i < fragmentList.length && fragmentList[i] != null) {
                fragmentList[i].changeLookFace(face);
                if (fragmentList[i] instanceof BaseFragment) {
                    if (fragmentList[i].isVisible()) {
                        fragmentList[i].fragmentChanged(false);
                    }
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setSelectPage(int page) {
        // Takes effect only when makeFragmentList next runs, which happens in onActivityCreated
        // while fragmentList is still null.
        mCurrentIndex = page;
    }

    @Override
    public void show() {
        //显示碎片数据
        super.show();
        // Only the page at the pager's current index is shown, and only once the list has been
        // built.
        if (mViewPager != null && fragmentList != null) {
            int i = mViewPager.getCurrentItem();//显示当前碎片
            if (i >= 0 && i < fragmentList.length && fragmentList[i] != null) {
                fragmentList[i].show();
            }
        }
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        // Only the current page is notified before the parent is hidden.
        if (mViewPager != null && fragmentList != null) {
            int i = mViewPager.getCurrentItem();
            if (i >= 0 && i < fragmentList.length && fragmentList[i] != null) {
                fragmentList[i].beforeHidden();
            }
        }
    }

    @Override
    public void refresh() {//刷新时让当前碎片滚动到顶部
        super.refresh();
        // Scrolls the current page to the top. The cast holds because
        // createFragmentBySelfStockType returns only MarketBaseFragment pages.
        if (mViewPager != null && mAdapter != null && fragmentList != null) {
            int i = mViewPager.getCurrentItem();
            if (i >= 0 && i < fragmentList.length && fragmentList[i] != null) {
                ((MarketBaseFragment) fragmentList[i]).scrollTop(false);
            }
        }
    }

    public void setmFirstMenuType(int mFirstMenuType) {
        // Must be called before onCreateView and onActivityCreated, because the tabs, the page set
        // and the fragment tags are all derived from this value there.
        this.mFirstMenuType = mFirstMenuType;
    }
}

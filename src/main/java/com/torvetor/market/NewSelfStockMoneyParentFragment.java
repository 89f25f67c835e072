/*
 * Hosts a row of tabs and shows one child fragment at a time under them. The set of children
 * depends on a menu type passed in through setmFirstMenuType. onCreateView picks the tab titles:
 * two tabs for type 1006 and four otherwise, with the labels depending on the flag read at
 * construction and on self-group support. onActivityCreated then builds one child per tab with
 * createFragmentBySelfStockType and shows the current index. Tab switches go through showPage, and
 * theme changes, refresh, show and beforeHidden are passed on to whichever child is visible.
 */
package com.torvetor.market;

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

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.DDESecondFragment;
import com.android.dazhihui.ui.screen.stock.market.MarketBaseFragment;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.widget.IconPagerAdapter;
import com.android.dazhihui.util.DzhConstCustom;
import com.torvetor.market.wight.NewTitleIndicator;

import java.util.Arrays;

/**
 * Callers set the menu type, and optionally the start page, before the view is created, because
 * both the titles and the children are derived from them at that point.
 */
public class NewSelfStockMoneyParentFragment extends BaseFragment {

    private View mRootView;
    private NewTitleIndicator mTitleIndicator;

    /**
     * Default titles; onCreateView replaces this array on every path, and its length fixes how
     * many children makeFragmentList creates.
     */
    private String[] tabs = new String[]{
            "自选", "沪深", "行业", "概念"
    };
    /**
     * Read once at construction. When true, the second title and its market_vo label are "沪深京"
     * instead of "沪深"/"沪深A股", and type 1006 uses 8192 instead of 0 in its MarketVo.
     */
    private final boolean isEnableBeiJiaoSuo;

    public NewSelfStockMoneyParentFragment() {
        isEnableBeiJiaoSuo = TradeHelper.isHqServiceSuooprtBJMarket();
    }

    private FragmentManager mFragmentManager;
    /**
     * Child currently shown. It is null until the first showPage and is the target of every
     * forwarded lifecycle and theme call.
     */
    private BaseFragment mCurrentFragment;

    /**
     * Shown tab position. It is set by setSelectPage, restored from "current_index" in
     * onCreateView, and updated by each showPage.
     */
    private int mCurrentIndex = 0;
    /**
     * Chooses the family of children in createFragmentBySelfStockType. It stays 0 until
     * setmFirstMenuType is called, and 0 matches none of the handled types.
     */
    private int mFirstMenuType = 0;
    /**
     * One child per tab, indexed like tabs and built in onActivityCreated.
     */
    private BaseFragment[] fragmentList;
    private int selectPage = 0;

    /**
     * Maps a menu type and tab index to a new child. Index 0 is a NewSelfStockMoreListFragment
     * whose mCurrentMode is 101, 106, 107 or 1006 for types 1002, 1003, 1004 and 1006. Indexes 1
     * to 3 get a Bundle with a MarketVo under "market_vo", plus "plate_list_sequence" 1. Any
     * unlisted type or index returns null, for example index 2 with type 1006.
     */
    private BaseFragment createFragmentBySelfStockType(int type, int index) {
        BaseFragment fragment = null;
        if (type == 1002) {
            switch (index) {
                case 0:
                    NewSelfStockMoreListFragment listFragment = new NewSelfStockMoreListFragment();
                    fragment = listFragment;
                    listFragment.mCurrentMode = 101;
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    if (isEnableBeiJiaoSuo) {
                        bundle.putParcelable("market_vo", new MarketVo("沪深京", false, false, -100));
                    } else {
                        bundle.putParcelable("market_vo", new MarketVo("沪深A股", false, false, -100));
                    }
                    bundle.putInt("plate_list_sequence", 1);
                    fragment = NewStockSecondFragment.newInstance(bundle);
                    break;
                case 2:
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("market_vo", new MarketVo("行业板块", false, false, -100));
                    bundle1.putInt("plate_list_sequence", 1);
                    fragment = NewStockSecondFragment.newInstance(bundle1);
                    break;
                case 3:
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("market_vo", new MarketVo("概念板块", false, false, -100));
                    bundle2.putInt("plate_list_sequence", 1);
                    fragment = NewStockSecondFragment.newInstance(bundle2);
                    break;
            }

        } else if (type == 1003) {//大单追踪
            // Same tab layout as type 1002, but indexes 1 to 3 become DDESecondFragment instances.
            switch (index) {
                case 0:
                    NewSelfStockMoreListFragment listFragment = new NewSelfStockMoreListFragment();
                    fragment = listFragment;
                    listFragment.mCurrentMode = 106;
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    if (isEnableBeiJiaoSuo) {
                        bundle.putParcelable("market_vo", new MarketVo("沪深京", false, false, -100));
                    } else {
                        bundle.putParcelable("market_vo", new MarketVo("沪深A股", false, false, -100));
                    }
                    bundle.putInt("plate_list_sequence", 1);
                    fragment = DDESecondFragment.newInstance(bundle);
                    break;
                case 2:
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("market_vo", new MarketVo("行业板块", false, false, -100));
                    bundle1.putInt("plate_list_sequence", 1);
                    fragment = DDESecondFragment.newInstance(bundle1);
                    break;
                case 3:
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("market_vo", new MarketVo("概念板块", false, false, -100));
                    bundle2.putInt("plate_list_sequence", 1);
                    fragment = DDESecondFragment.newInstance(bundle2);
                    break;
            }
        } else if (type == 1004) {
            // Type 1004 sends the second tab to NewZiJinSecondFragment with TYPE_MODE set to
            // TYPE_HUSHEN, and the two board tabs to NewZijinSecondPlateFragment.
            switch (index) {
                case 0:
                    NewSelfStockMoreListFragment listFragment = new NewSelfStockMoreListFragment();
                    fragment = listFragment;
                    listFragment.mCurrentMode = 107;
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    if (isEnableBeiJiaoSuo) {
                        bundle.putParcelable("market_vo", new MarketVo("沪深京", false, false, -100));
                    } else {
                        bundle.putParcelable("market_vo", new MarketVo("沪深A股", false, false, -100));
                    }
                    bundle.putInt("plate_list_sequence", 1);
                    bundle.putInt(NewZiJinSecondFragment.TYPE_MODE, NewZiJinSecondFragment.TYPE_HUSHEN);
                    fragment = NewZiJinSecondFragment.newInstance(bundle);
                    break;
                case 2:
                    Bundle bundle1 = new Bundle();
                    bundle1.putParcelable("market_vo", new MarketVo("行业板块", false, false, -100));
                    bundle1.putInt("plate_list_sequence", 1);
                    fragment = NewZijinSecondPlateFragment.newInstance(bundle1);
                    break;
                case 3:
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("market_vo", new MarketVo("概念板块", false, false, -100));
                    bundle2.putInt("plate_list_sequence", 1);
                    fragment = NewZijinSecondPlateFragment.newInstance(bundle2);
                    break;
            }
        } else if (type == 1006) {
            // Only two children exist for type 1006, matching the two titles onCreateView sets for
            // it.
            switch (index) {
                case 0:
                    NewSelfStockMoreListFragment listFragment = new NewSelfStockMoreListFragment();
                    fragment = listFragment;
                    listFragment.mCurrentMode = 1006;
                    break;
                case 1:
                    MarketVo vo;
                    if (isEnableBeiJiaoSuo) {
                        vo = new MarketVo("财务", false, false, 8192);
                    } else {
                        vo = new MarketVo("财务", false, false, 0);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("market_vo", vo);
                    // MarketManager chooses the child class from the MarketVo, and the same bundle
                    // is also handed over through setBundle.
                    fragment = MarketManager.get().createNewFragment(bundle, vo);
                    fragment.setBundle(bundle);
                    break;
            }
        }

        return fragment;
    }

    /**
     * Prefers a child the child manager already holds under a tag equal to the position, e.g. "2"
     * for tab 2. That way an instance restored by the framework after recreation is reused instead
     * of the new one in fragmentList.
     */
    private BaseFragment getMainPage(FragmentManager fragmentManager, int position) {
        BaseFragment result = (BaseFragment) fragmentManager.findFragmentByTag("" + position);
        if (result == null) {
            result = fragmentList[position];
        }
        return result;
    }

    private void makeFragmentList() {
        // Builds nothing when the child manager is already destroyed or the activity is finishing,
        // so fragmentList keeps its previous value.
        if (mFragmentManager != null && mFragmentManager.isDestroyed()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing())   // 退出之后,不再刷新
            return;
        // Sized from tabs, so this relies on onCreateView having set the titles first. For type
        // 1006 that yields two children, for the other types four.
        fragmentList = new BaseFragment[tabs.length];
        for (int i = 0; i < fragmentList.length; ++i) {
            if (fragmentList[i] != null) {
                continue;
            }

            System.out.println("guquan---mFirstMenuType = " + mFirstMenuType);
            fragmentList[i] = createFragmentBySelfStockType(mFirstMenuType, i);

        }
    }

    /**
     * Makes position the visible child. The previous child gets beforeHidden and is hidden. The
     * new one is added to R.id.fragment_container on first use, or shown and told show()
     * afterwards.
     */
    private void showPage(int position) {

        BaseFragment preFragment = mCurrentFragment;

        // Does nothing before onActivityCreated has set the child manager; mCurrentIndex then
        // keeps its old value.
        if (mFragmentManager == null) {
            return;
        }

        mCurrentFragment = getMainPage(mFragmentManager, position);
        mCurrentIndex = position;

        final FragmentTransaction ft = mFragmentManager.beginTransaction();

        if (preFragment != null) {
            preFragment.beforeHidden();
            ft.hide(preFragment);
        }

        // The tag "" + position is the same string getMainPage searches for, so later switches and
        // recreation find this child again.
        if (!mCurrentFragment.isAdded()) {
            ft.add(R.id.fragment_container, mCurrentFragment, "" + position);
        } else {
            ft.show(mCurrentFragment);
            mCurrentFragment.show();
        }

        // Unlike commit, commitAllowingStateLoss does not throw when the host state has already
        // been saved; a switch made then may be missing after restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Passes the hide notice on to the visible child, the same call showPage makes before hiding
     * one.
     */
    @Override
    public void beforeHidden() {
        super.beforeHidden();
        if (mCurrentFragment != null) {
            mCurrentFragment.beforeHidden();
        }
    }

    /**
     * For BLACK or WHITE, recolors the root background and records the choice in mLookFace. The
     * indicator is refreshed for any non-null value. The look is then forwarded to the visible
     * child, followed by fragmentChanged(false).
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Nothing is applied before the fragment has an activity, because the colors are read
        // through getActivity().
        if (lookFace == null || getActivity() == null) {
            return;
        }

        if (mTitleIndicator != null) {
            mTitleIndicator.changeLookFace();
        }

        switch (lookFace) {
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
            default:
                break;
        }
        if (mCurrentFragment != null) {
            mCurrentFragment.changeLookFace(lookFace);
            mCurrentFragment.fragmentChanged(false);
        }
    }

    /**
     * Runs after onCreateView, so tabs are already chosen here. The child manager is taken now,
     * the children are built once, and the saved or preselected index is shown.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFragmentManager = getChildFragmentManager();
        if (fragmentList == null) {
            makeFragmentList();
        }
        showPage(mCurrentIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A saved index overrides one set earlier through setSelectPage.
        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt("current_index", mCurrentIndex);
        }
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.MarketPageIndicator));
        // With self groups supported, the first title is the current group name from
        // SelfGroupManager instead of "自选".
        if (DzhConstCustom.isSupportSelfGroup()) {
            // Type 1006 gets two titles and every other type four, matching the number of children
            // createFragmentBySelfStockType produces for each.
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
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.new_money_parent_layout, container, false);
        mTitleIndicator = mRootView.findViewById(R.id.market_tab);

        // Lays out up to four tabs at once, with mCurrentIndex marking the title selected at
        // start.
        mTitleIndicator.setTabDisplayNumber(4);
        mTitleIndicator.setChangeSelectedTextSize(true);
        mTitleIndicator.setChildList(Arrays.asList(tabs), mCurrentIndex);
        // Tab taps arrive through this listener and switch the child directly through showPageFor.
        mTitleIndicator.setOnTabReselectedListener(new NewTitleIndicator.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                showPageFor(NewSelfStockMoneyParentFragment.this, position);
            }
        });

        // Applies the current theme now that mRootView exists.
        changeLookFace(mLookFace);
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key onCreateView reads back, so the shown tab survives recreation.
        outState.putInt("current_index", mCurrentIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        super.refresh();
        // Scrolls the visible child back to its top, treating it as a MarketBaseFragment.
        if (mCurrentFragment != null) {
            ((MarketBaseFragment) mCurrentFragment).scrollTop(false);
        }
    }

    /**
     * Does not switch the visible child by itself. The value is used by the next onCreateView for
     * the selected title and by onActivityCreated for the first page.
     */
    public void setSelectPage(int page) {
        mCurrentIndex = page;
    }

    /**
     * Both the titles and the children are derived from this value, in onCreateView and
     * onActivityCreated, so it is set before those run.
     */
    public void setmFirstMenuType(int menuType) {
        this.mFirstMenuType = menuType;
    }

    /**
     * Static accessors that let the tab listener and the pager adapter reach private state of a
     * given instance.
     */
    public static void showPageFor(NewSelfStockMoneyParentFragment fragment, int position) {
        fragment.showPage(position);
    }

    public static BaseFragment[] getFragmentList(NewSelfStockMoneyParentFragment fragment) {
        return fragment.fragmentList;
    }

    public static int getFirstMenuType(NewSelfStockMoneyParentFragment fragment) {
        return fragment.mFirstMenuType;
    }

    public static String[] getTabs(NewSelfStockMoneyParentFragment fragment) {
        return fragment.tabs;
    }

    /**
     * Passes the show notice on to the visible child as well.
     */
    @Override
    public void show() {
        super.show();
        if (mCurrentFragment != null) {
            mCurrentFragment.show();
        }
    }

    /**
     * Pager adapter over fragmentList and tabs that runs its own transaction. Items are added
     * under a tag built from the container id, position and menu type. One transaction is opened
     * lazily and committed in finishUpdate.
     */
    public class MarketViewPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        private final FragmentManager mFragmentManager;
        private FragmentTransaction mCurTransaction = null;
        private Fragment mCurrentPrimaryItem = null;

        public MarketViewPagerAdapter(final FragmentManager fm) {
            super(fm);
            mFragmentManager = fm;
        }

        /**
         * Including menuType keeps children of different menu types apart. For example, container
         * 7, position 1 and type 1004 give "android:zijin:switcher:7:1:1004".
         */
        private String makeFragmentName(final int viewId, final long id, final int menuType) {
            return "android:zijin:switcher:" + viewId + ":" + id + ":" + menuType;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Only opens the shared transaction. No child is detached or removed here, so every
            // instantiated child stays in the manager.
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
        }

        @Override
        public void finishUpdate(final ViewGroup container) {
            // Commits the batch built during this update and runs it at once, so the added
            // children are attached before the pager continues.
            if (mCurTransaction != null) {
                mCurTransaction.commitAllowingStateLoss();
                mCurTransaction = null;
                mFragmentManager.executePendingTransactions();
            }
        }

        @Override
        public int getCount() {
            // Zero until onActivityCreated has built the list.
            if (getFragmentList(NewSelfStockMoneyParentFragment.this) == null) {
                return 0;
            }
            return getFragmentList(NewSelfStockMoneyParentFragment.this).length;
        }

        @Override
        public int getIconResId(int index) {
            // Yields 0 whether or not the list exists, so no tab carries an icon.
            if (getFragmentList(NewSelfStockMoneyParentFragment.this) == null || getFragmentList(NewSelfStockMoneyParentFragment.this).length == 0) {
                return 0;
            }
            return 0;
        }

        @Override
        public Fragment getItem(final int position) {
            return getFragmentList(NewSelfStockMoneyParentFragment.this)[position];
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // Missing titles, or a position outside tabs, give an empty title.
            if (getTabs(NewSelfStockMoneyParentFragment.this) == null || getTabs(NewSelfStockMoneyParentFragment.this).length == 0 || position < 0 || position >= getTabs(NewSelfStockMoneyParentFragment.this).length) {
                return "";
            }
            return getTabs(NewSelfStockMoneyParentFragment.this)[position];
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            if (mCurTransaction == null) {
                return null;
            }
            final long itemId = getItemId(position);
            // Do we already have this fragment?
            String name = makeFragmentName(container.getId(), itemId, getFirstMenuType(NewSelfStockMoneyParentFragment.this));
            // A child already held under the tag is reused; otherwise the fragmentList entry is
            // added under that tag.
            Fragment fragment = mFragmentManager.findFragmentByTag(name);
            if (fragment == null) {
                fragment = getItem(position);
                if (fragment == null) {
                    return null;
                }
                mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId, getFirstMenuType(NewSelfStockMoneyParentFragment.this)));
            }
            // Every item except the current primary one starts with its menu and user-visible
            // flags off; setPrimaryItem turns them on for the selected item.
            if (fragment != mCurrentPrimaryItem) {
                fragment.setMenuVisibility(false);
                fragment.setUserVisibleHint(false);
            }
            return fragment;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            if (object == null) {
                return false;
            }
            return ((Fragment) object).getView() == view;
        }

        /**
         * The adapter keeps no state of its own across recreation; saveState returns null to
         * match.
         */
        @Override
        public void restoreState(final Parcelable state, final ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
            final Fragment fragment = (Fragment) object;
            // When the primary item changes, the menu and user-visible flags move from the old
            // child to the new one.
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
        public void startUpdate(final ViewGroup container) {
        }

        /**
         * The id is the position itself, which makeFragmentName embeds in the tag.
         */
        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public int getItemPosition(final Object object) {
            return POSITION_NONE;
        }

    }
}

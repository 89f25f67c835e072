/*
 * Builds the shared trade tab page: a MagicIndicator title strip over a ViewPager whose pages come
 * from the subclass. onCreateView inflates the layout, findViews looks up the widgets, and
 * initViews loads the tab titles, asks addFragments for pages, and wires the navigator, pager
 * adapter and page listener only when the page count matches the title count. More than four
 * titles are cut to three plus a "more" tab, and the rest go into moreTabNames. A red dot can be
 * shown on the convertible bond subscription tab and is cleared, with its stored remind flag, once
 * that page is selected.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseFragment;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundAccountQueryFragment;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundCompanyFragment;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ConBondEntrustOneKey;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.fragment.WarnFragment;
import com.android.dazhihui.ui.widget.magicIndicator.util.UIUtil;
import com.android.dazhihui.ui.widget.magicIndicator.util.ViewPagerHelper;
import com.android.dazhihui.ui.widget.magicIndicator.view.ColorTransitionPagerTitleView;
import com.android.dazhihui.ui.widget.magicIndicator.view.CommonNavigator;
import com.android.dazhihui.ui.widget.magicIndicator.view.CommonNavigatorAdapter;
import com.android.dazhihui.ui.widget.magicIndicator.view.IPagerIndicator;
import com.android.dazhihui.ui.widget.magicIndicator.view.IPagerTitleView;
import com.android.dazhihui.ui.widget.magicIndicator.view.LinePagerIndicator;
import com.android.dazhihui.ui.widget.magicIndicator.view.MagicIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 交易tab底层公用页
 */
public abstract class TradeTabBaseFragment extends DelegateBaseFragment {

    /**
     * Host for a view passed to setContentView or setCustomView; it is found in findViews, so
     * those setters need onCreateView to have run first.
     */
    private FrameLayout mContentView;
    private BadgeView mBadgeView;
    private View mRootView;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Pages in tab order; index i must match tabNames[i], and instantiateItem may swap in restored
     * instances.
     */
    private ArrayList<Fragment> fragments;
    private CommonNavigatorAdapter navigatorAdapter;
    private FragmentPagerAdapter fragmentAdapter;

    /**
     * Titles that did not fit in the strip, starting from the fourth one; it stays empty when
     * there are four titles or fewer.
     */
    public ArrayList<String> moreTabNames = new ArrayList<>();//存放更多里面的tabTitle

    private static final int MAX_TAB_COUNT = 5;

    private String[] tabNames;

    /**
     * Updated by both a title click and onPageSelected, so it follows the pager even when
     * onViewPagerChange is not called.
     */
    private int mCurrentPosition;
    /**
     * Starts as the resource title count and drops to 4 after the "more" cut; initViews compares
     * it with the fragment count.
     */
    private int tabActualCount;//tabName的实际数量

    /**
     * Read only when the navigator asks for its indicator, so setUnderLineType must be called
     * before onCreateView to take effect.
     */
    private int underLineType = 0;//LinePagerIndicator的mode
    private boolean showUnderline = false;

    public static interface OnTabActionListener {

    }

    /**
     * 获取tabName
     *
     * @return
     */
    public abstract int getTabNamesArrayID();

    /**
     * 交易菜单Fragment
     *
     * @param fragments
     */
    public abstract void addFragments(ArrayList<Fragment> fragments);

    /**
     * 获取首页索引
     *
     * @return
     */
    public int getFirstShowPosition() {
        return 0;
    }

    /**
     * viewPage滑动监听回调
     */
    public void onViewPagerChange() {

    }

    /**
     * 初始化界面view
     */
    public void findViews() {
        // Runs before initViews, which needs magicIndicator and viewPager to be set; a subclass
        // that overrides this must still assign them.
        mRootView.findViewById(R.id.tradeTabBase_Header).setVisibility(View.GONE);
        mContentView = ((FrameLayout) mRootView.findViewById(R.id.flContent));
        magicIndicator = ((MagicIndicator) mRootView.findViewById(R.id.magic_indicator));
        viewPager = (ViewPager) mRootView.findViewById(R.id.tradeTabBase_ViewPage);
    }

    /**
     * 获取更多的界面标题，默认情况是“更多”
     *
     * @return
     */
    public String getMoreTabName() {
        return "更多";
    }

    public String[] getTabNames() {
        // Loaded once and cached; after initViews has cut the list, this returns the shortened
        // array, "more" title included.
        if (tabNames == null) {
            tabNames = getResources().getStringArray(getTabNamesArrayID());
        }
        return tabNames;
    }

    /**
     * 获得当前的fragment
     *
     * @return
     */
    public BaseFragment getCurrentFragment() {
        // Only valid after initViews has returned true, since fragmentAdapter is null until then;
        // the cast needs the page at the current item to be a BaseFragment.
        return (BaseFragment) fragmentAdapter.getItem(viewPager.getCurrentItem());
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private boolean initViews() {
        // Example: six titles A to F give tabNames [A, B, C, more], moreTabNames [D, E, F] and
        // tabActualCount 4; five titles give [A, B, C, more] and [D, E].
        tabActualCount = getTabNames().length;
        if (tabActualCount > MAX_TAB_COUNT - 1) {//如果tab数量大于4，显示4个tab，第4个tab为"更多"tab
            List tab5 = Arrays.asList(getTabNames());
            tabNames = new String[MAX_TAB_COUNT - 1];//tab长度为4
            for (int i = 0; i < MAX_TAB_COUNT - 2; i++) {
                tabNames[i] = (String) tab5.get(i);
            }
            tabNames[MAX_TAB_COUNT - 2] = getMoreTabName();
            moreTabNames.addAll(tab5.subList(MAX_TAB_COUNT - 2, tabActualCount));
            tabActualCount = MAX_TAB_COUNT - 1;
        }
        // With a single page the title strip and both divider lines are hidden.
        if (tabActualCount == 1) {
            mRootView.findViewById(R.id.magic_indicator).setVisibility(View.GONE);
            mRootView.findViewById(R.id.divide_line).setVisibility(View.GONE);
            mRootView.findViewById(R.id.divide_line1).setVisibility(View.GONE);
        }

        fragments = new ArrayList<>();
        addFragments(fragments);
        // The subclass must add exactly tabActualCount pages; otherwise nothing is wired, false is
        // returned and onCreateView skips setting the first page.
        if (fragments != null && !fragments.isEmpty() && fragments.size() == tabActualCount) {
            final CommonNavigator navigator = new CommonNavigator(getContext());
            navigator.setAdapter(navigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Reads the cached, possibly shortened tabNames, so the strip shows at most
                    // four titles.
                    return tabNames == null ? 0 : tabNames.length;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(underLineType);//可以修改这⾥的mode来实现不同的
                    // Indicator样式哈
                    indicator.setRoundRadius(5);
                    // Mode 2 gets a fixed 20dp line; any other mode keeps the indicator's own
                    // width.
                    if (underLineType == 2) {//固定宽度20dp的线
                        indicator.setLineWidth(UIUtil.dip2px(context, 20));
                    }
                    indicator.setColors(getResources().getColor(R.color.bule_color));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    final BadgePagerTitleView badgeTitleView = new BadgePagerTitleView(context);//红点View
                    ColorTransitionPagerTitleView simplePagerTitleView = new
                            ColorTransitionPagerTitleView(context);
                    simplePagerTitleView.setText(tabNames[position]);
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gray));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color
                            .bule_color));
                    // Each title gets an equal share of the screen width; for example, a 1080px
                    // screen with four titles gives 270px each.
                    simplePagerTitleView.setWidth(SettingManager.getInstance().getScreenWidth() /
                            tabNames.length);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // setCurrentItem fires onPageSelected when the page changes, so
                            // onViewPagerChange is called here only when the page stays the same.
                            boolean samePage = viewPager.getCurrentItem() == position;
                            mCurrentPosition = position;
                            magicIndicator.onPageSelected(position);
                            viewPager.setCurrentItem(position);
                            //根据此回调，可以处理不同Fragment的逻辑
                            if (samePage) {
                                onViewPagerChange();
                            }
                        }
                    });
                    badgeTitleView.setInnerPagerTitleView(simplePagerTitleView);
                    //有红点的需求，只对可转债申购tab有效
                    for (int i = 0; i < tabActualCount; i++) {
                        if (position == i && getTabNames()[i].equals(getResources().getString(R
                                .string.ConvertibleBondMenu_KZZSG))) {
                            if (fragments.get(position)
                                    instanceof ConBondEntrustOneKey && TradeHelper
                                    .getConBondRemindFlag(TradeHelper.entrust_mode + "",
                                            TradeLoginUtil.LoginAccount) == 1) {
                                ((ConBondEntrustOneKey) fragments.get
                                        (position)).setOnQueryFinishedListener(new ConBondEntrustOneKey
                                        .OnQueryFinishedListener() {
                                    @Override
                                    public void showRedDot() {
                                        ImageView badgeView = (ImageView) LayoutInflater.from
                                                (context).inflate(R.layout.simple_red_dot_badge_layout,
                                                null);
                                        // The badge is added only when the fragment calls
                                        // showRedDot, which happens after its query, not when the
                                        // title is built.
                                        badgeTitleView.setBadgeView(badgeView);
                                        badgeTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor
                                                .CONTENT_RIGHT, -UIUtil.dip2px(context, 2)));
                                        badgeTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor
                                                .CONTENT_TOP, 0));
                                    }
                                });
                            }
                            break;
                        }
                    }
                    // Keeps the dot when the tab is selected; it is removed in onPageSelected
                    // instead.
                    badgeTitleView.setAutoCancelBadge(false);
                    return badgeTitleView;
                }
            });
            magicIndicator.setNavigator(navigator);
            ViewPagerHelper.bind(magicIndicator, viewPager);
            fragmentAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public Fragment getItem(int position) {
                    // Returns null outside the list range, and callers such as onPageSelected
                    // check for that.
                    if (position >= 0 && position < fragments.size()) {
                        return fragments.get(position);
                    }
                    return null;
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    Fragment fragment = (Fragment) super.instantiateItem(container, position);
                    // After a restore the pager reuses the restored page, so the list points at it.
                    if (fragment != fragments.get(position)) {
                        fragments.set(position, fragment);
                        // Title views read fragments from this list, so the navigator is refreshed
                        // to build them again against the restored instance.
                        if (navigatorAdapter != null) {
                            navigatorAdapter.notifyDataSetChanged();
                        }
                    }
                    return fragment;
                }
            };
            viewPager.setAdapter(fragmentAdapter);
            // A limit equal to the page count keeps every page attached, so the instances in
            // fragments are not torn down while swiping.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int
                        positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    //切换到可转债申购页时清除红点
                    if (navigatorAdapter != null &&
                            getTabNames()[position].equals(getResources().getString(R
                            .string.ConvertibleBondMenu_KZZSG))) {
                        // getTitleView builds a new view here; the badge on the view shown in the
                        // strip goes away when notifyDataSetChanged below rebuilds the titles
                        // after the flag is stored as 0.
                        if (navigatorAdapter.getTitleView(getContext
                                (), position) instanceof BadgePagerTitleView) {
                            ((BadgePagerTitleView) navigatorAdapter.getTitleView(getContext(), position)).setBadgeView(null);
                        }
                        TradeHelper.setConBondRemindFlag("" + TradeHelper.entrust_mode, TradeLoginUtil
                                .LoginAccount, "0");
                        navigatorAdapter.notifyDataSetChanged();
                    }
                    mCurrentPosition = position;
                    onViewPagerChange();
                    //只有在切换到子Fragement的时候才进行查询
                    Fragment fragment = fragmentAdapter.getItem
                            (position);
                    // TradeTabViewBaseFragment pages are left out and load through their own
                    // visibility hooks; for the other listed types show() starts their query when
                    // their page is selected.
                    if (fragment != null && fragment instanceof TradeTableBaseFragment && !(fragment
                            instanceof TradeTabViewBaseFragment)) {
                        ((TradeTableBaseFragment) fragment).show();
                    }
                    if (fragment != null && fragment instanceof FundCompanyFragment) {
                        ((FundCompanyFragment) fragment).show();
                    }
                    if (fragment != null && fragment instanceof FundAccountQueryFragment) {
                        ((FundAccountQueryFragment) fragment).show();
                    }
                    if (fragment != null && fragment instanceof WarnFragment) {
                        ((WarnFragment) fragment).show();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 设置菜单栏下面button提醒
     */
    private void remind(View v) {
        mBadgeView = new BadgeView(getContext(), v);
        mBadgeView.setBadgePosition(2);
        mBadgeView.setBackgroundResource(R.drawable.red_item_normal);
        // Margin is 10dp turned into pixels; at density 2.0 that is 20px.
        mBadgeView.setBadgeMargin(dipToPixels(10));
        mBadgeView.show();
    }

    /**
     * 单位转换
     */
    private int dipToPixels(int dip) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r
                .getDisplayMetrics());
        // The cast drops the fraction, so 10dp at density 2.625 becomes 26px, not 27px.
        return (int) px;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.trade_tab_base, container,false);
        findViews();
        // The first page is set only when wiring succeeded; getFirstShowPosition must be a valid
        // index into fragments.
        if (initViews()) {
            viewPager.setCurrentItem(getFirstShowPosition());
        }
        return mRootView;
    }

    public void setContentView(View mContentView) {
        // A null view leaves the current content as it is; otherwise the host is shown and its old
        // children are replaced by this view, full width and wrapped height.
        if (mContentView == null) {
            return;
        }
        this.mContentView.setVisibility(View.VISIBLE);
        this.mContentView.removeAllViews();
        this.mContentView.addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCustomView(View mContentView) {
        if (mContentView == null) {
            return;
        }
        this.mContentView.setVisibility(View.VISIBLE);
        this.mContentView.removeAllViews();
        this.mContentView.addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setUnderLineType(int type) {
        underLineType = type;
    }
}

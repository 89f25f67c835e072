/*
 * Builds a tabbed trading screen: a header, a MagicIndicator tab strip and a ViewPager whose pages
 * are fragments supplied by a subclass. init runs initCategory, then findViews to inflate the
 * layout and find the header, strip and pager, then initViews to cap the tab names, collect the
 * fragments, bind the strip to the pager and pick the first page. Subclasses supply the tab-name
 * array resource, the fragments in tab order and the page title, and can override the hooks for
 * the first page, the tab cap and page changes. Each page selection rebuilds the header through
 * createTitleObj, which picks the header style and right button from the current tab name, and
 * OnChildClick acts on that button.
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.delegate.model.TradeHelper;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundAccountQueryFragment;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundCompanyFragment;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionEntrust;
import com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond.ConBondEntrustOneKey;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockTwoMainActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.OneKeyStock;
import com.android.dazhihui.ui.delegate.util.TradeLoginUtil;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.fragment.WarnFragment;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.magicIndicator.util.UIUtil;
import com.android.dazhihui.ui.widget.magicIndicator.util.ViewPagerHelper;
import com.android.dazhihui.ui.widget.magicIndicator.view.ColorTransitionPagerTitleView;
import com.android.dazhihui.ui.widget.magicIndicator.view.CommonNavigator;
import com.android.dazhihui.ui.widget.magicIndicator.view.CommonNavigatorAdapter;
import com.android.dazhihui.ui.widget.magicIndicator.view.IPagerIndicator;
import com.android.dazhihui.ui.widget.magicIndicator.view.IPagerTitleView;
import com.android.dazhihui.ui.widget.magicIndicator.view.LinePagerIndicator;
import com.android.dazhihui.ui.widget.magicIndicator.view.MagicIndicator;
import com.android.dazhihui.util.DzhConstCustom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 交易标签页的基类
 */
public abstract class TradeTabBaseActivity extends DelegateBaseActivity
        implements DzhHeader.TitleCreator, DzhHeader.OnChildClickedListener {
    /**
     * Tab cap: when isLimitCount is true and there are five or more names, three real tabs plus a
     * more tab are shown.
     */
    private static final int MAX_TAB_COUNT = 5;

    private DzhHeader dzhHeader;

    /**
     * Starts as the full array from getTabNamesArrayID, loaded lazily by getTabNames. initViews
     * replaces it with the capped array, so later getTabNames calls return only the shown names.
     */
    private String[] tabNames;
    //应展示的tab个数
    private int tabActualCount;

    private FrameLayout mContentView;

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private FragmentPagerAdapter fragmentAdapter;

    /**
     * Names cut from the strip by the cap, in their original order; filled only by initViews and
     * never cleared here.
     */
    public ArrayList<String> overflowTabNames = new ArrayList<>();
    /**
     * Pages in tab order; their count must equal the shown tab count or initViews gives up.
     */
    private ArrayList<Fragment> fragments;

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        // Order matters: subclass category setup runs first, and the layout must exist before
        // initViews looks up views. The first page is set only when initViews finished wiring the
        // adapter, since otherwise the pager has none.
        initCategory();
        findViews();
        if (initViews()) {
            viewPager.setCurrentItem(getFirstShowPosition());
        }
    }

    private boolean initViews() {
        // Example with seven names: 7 > 4, so tabNames becomes the first three names plus
        // getMoreTabName(), overflowTabNames gets names 3 through 6, and tabActualCount drops to
        // 4. With four names nothing is cut.
        tabActualCount = getTabNames().length;
        //如果tab的个数超过限定值，显示前(MAX_TAB_COUNT-1）个页签，最后一个用更多文字标识
        if (tabActualCount > MAX_TAB_COUNT - 1 && isLimitCount()) {
            // The list is taken before tabNames is reassigned, so it still holds the full array.
            List<String> list = Arrays.asList(getTabNames());
            tabNames = new String[MAX_TAB_COUNT - 1];
            for (int i = 0; i < tabNames.length - 1; i++) {
                tabNames[i] = list.get(i);
            }
            tabNames[tabNames.length - 1] = getMoreTabName();
            overflowTabNames.addAll(list.subList(tabNames.length - 1, tabActualCount));
            tabActualCount = tabNames.length;
        }
        // A single tab hides the strip and both divider lines.
        if (tabActualCount == 1) {
            findViewById(R.id.magic_indicator).setVisibility(View.GONE);
            findViewById(R.id.divide_line).setVisibility(View.GONE);
            findViewById(R.id.divide_line1).setVisibility(View.GONE);
        }

        fragments = new ArrayList<>();
        addFragments(fragments);
        // A subclass that adds a different number of fragments than shown tabs leaves the screen
        // with no pager adapter and no tab strip.
        if (fragments == null || fragments.isEmpty() || fragments.size() != tabActualCount) {
            return false;
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabNames == null ? 0 : tabNames.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // underLineType is read each time an indicator is built; mode 2 also gets a fixed
                // 20 dp line width.
                indicator.setMode(underLineType);
                indicator.setRoundRadius(5);
                if (underLineType == 2) {
                    indicator.setLineWidth(UIUtil.dip2px(context, 20));
                }
                indicator.setColors(getResources().getColor(R.color.bule_color));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                BadgePagerTitleView  badgePagerTitleView = new BadgePagerTitleView(context);
                ColorTransitionPagerTitleView clipPagerTitleView = new ColorTransitionPagerTitleView(context);
                clipPagerTitleView.setText(tabNames[index]);
                clipPagerTitleView.setNormalColor(getResources().getColor(R.color.gray));
                clipPagerTitleView.setSelectedColor(getResources().getColor(R.color.bule_color));
                // Each title gets an equal share of the screen width, e.g. 1080 px over four tabs
                // gives 270 px.
                clipPagerTitleView.setWidth(SettingManager.getInstance().getScreenWidth() / tabNames.length);
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setCurrentItem fires onPageSelected when the page changes, so
                        // onViewPagerChange is called here only when the page stays the same.
                        boolean samePage = viewPager.getCurrentItem() == index;
                        // mCurrentPosition and the strip are updated directly, so they are current
                        // even when the pager does not move.
                        mCurrentPosition = index;
                        magicIndicator.onPageSelected(index);
                        viewPager.setCurrentItem(index);
                        if (samePage) {
                            onViewPagerChange();
                        }
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(clipPagerTitleView);
                // The loop only matches when index is below the shown count and the tab is the
                // convertible bond subscription tab. A red dot is then attached once that fragment
                // reports its query finished, but only if the stored remind flag for the current
                // entrust mode and account reads 1.
                for (int i = 0; i < tabActualCount; i++) {
                    if (index == i && getTabNames()[i].equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG))) {
                        if (fragments.get(index) instanceof ConBondEntrustOneKey) {
                            if (TradeHelper.getConBondRemindFlag(TradeHelper.entrust_mode + "", TradeLoginUtil.LoginAccount)==1) {
                                ((ConBondEntrustOneKey) fragments.get(index)).setOnQueryFinishedListener(new ConBondEntrustOneKey.OnQueryFinishedListener() {
                                    @Override
                                    public void showRedDot() {
                                        ImageView badgeImage = (ImageView) LayoutInflater.from(context).inflate(R.layout.simple_red_dot_badge_layout,null);
                                        badgePagerTitleView.setBadgeView(badgeImage);
                                        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 2)));
                                        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                                    }
                                });
                            }
                        }
                        break;
                    }
                }
                badgePagerTitleView.setAutoCancelBadge(false); // 点击后红点不自动消失
                return badgePagerTitleView;
            }

        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        fragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // Out-of-range positions give null, which the page listener checks before calling
                // show.
                if (i < 0 || i >= fragments.size()) {
                    return null;
                }

                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };


        viewPager.setAdapter(fragmentAdapter);
        // The offscreen limit equals the page count, so every fragment stays alive while switching
        // tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                /**
                 * 当切换到转债申购tab时候，取消红点
                 */
                if (navigatorAdapter!=null && getTabNames()[position].equals(getResources().getString(R.string.ConvertibleBondMenu_KZZSG))) {
                    if (navigatorAdapter.getTitleView(TradeTabBaseActivity.this, position) instanceof BadgePagerTitleView) {
                        BadgePagerTitleView badgePagerTitleView = (BadgePagerTitleView) navigatorAdapter.getTitleView(TradeTabBaseActivity.this, position);
                        badgePagerTitleView.setBadgeView(null);
                    }

                    // Resetting the stored flag to 0 means titles rebuilt by notifyDataSetChanged
                    // skip the red-dot listener, since getTitleView registers it only when the
                    // flag reads 1.
                    TradeHelper.setConBondRemindFlag(TradeHelper.entrust_mode+"",TradeLoginUtil.LoginAccount,"0");

                    navigatorAdapter.notifyDataSetChanged();
                }

                mCurrentPosition = position;
                // The header is refreshed because createTitleObj picks the style and right button
                // from the newly current tab.
                dzhHeader.refresh(TradeTabBaseActivity.this, TradeTabBaseActivity.this, false);

                onViewPagerChange();
                Fragment fragment = fragmentAdapter.getItem(position);
                // Only these fragment types are told to show; TradeTabViewBaseFragment subclasses
                // are left out even though they are TradeTableBaseFragment.
                if (fragment != null && fragment instanceof TradeTableBaseFragment && !(fragment instanceof TradeTabViewBaseFragment)) {
                    ((TradeTableBaseFragment) fragment).show();
                }
                if(fragment != null && fragment instanceof FundCompanyFragment) {
                    ((FundCompanyFragment) fragment).show();
                }
                if(fragment != null && fragment instanceof FundAccountQueryFragment) {
                    ((FundAccountQueryFragment) fragment).show();
                }
                if(fragment != null && fragment instanceof WarnFragment) {
                    ((WarnFragment) fragment).show();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return true;
    }

    private CommonNavigatorAdapter navigatorAdapter;

    private int mCurrentPosition;
    private BadgeView mBadgeView;
    private int underLineType = 0;

    private void remind(View view){
        mBadgeView = new BadgeView(this, view);
        //显示位置
        mBadgeView.setBadgePosition(2);
        //背景颜色
        mBadgeView.setBackgroundResource(R.drawable.red_item_normal);
        //上下左右之间的距离
        mBadgeView.setBadgeMargin(dipToPixels(10));
        //显示提醒
        mBadgeView.show();
    }

    private int dipToPixels(int dip) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Hook for subclasses, called on every page selection and on a click on the already selected
     * tab.
     */
    public void onViewPagerChange() {
    }

    /**
     * 是否对展示page的数量做上线限制
     */
    public boolean isLimitCount() {
        // Overriding this to return false shows every tab name with no more tab.
        return true;
    }

    @Override
    public boolean OnChildClick(View childView) {
        // The clicked header child carries its button style as an Integer tag. Tag 0 closes the
        // screen, tag 3 is the right button whose action depends on the current page, and other
        // tags do nothing.
        int rightBtnStyle = (Integer) childView.getTag();
        if (rightBtnStyle == 0) {
            finish();
        } else if (rightBtnStyle == 3) {
            // For one-key stock or convertible bond pages, the fragment's activity, which is this
            // screen, is cast to NewStockTwoMainActivity, so the account chooser opens only when
            // the subclass is that activity.
            if (fragmentAdapter.getItem(viewPager.getCurrentItem()) instanceof MarginContractExtensionEntrust && DzhConstCustom.getFlag() == 8624) {
                ((MarginContractExtensionEntrust) fragmentAdapter.getItem(viewPager.getCurrentItem())).send12992();
            } else if (fragmentAdapter.getItem(viewPager.getCurrentItem()) instanceof OneKeyStock ||
                    fragmentAdapter.getItem(viewPager.getCurrentItem()) instanceof ConBondEntrustOneKey) {
                ((NewStockTwoMainActivity) fragmentAdapter.getItem(
                        viewPager.getCurrentItem()).getActivity()).showAccountChoose();
            }
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        dzhHeader.changeLookFace();
    }

    public String getMoreTabName() {
        // Label for the last tab when the cap applies; subclasses may override it.
        return "更多";
    }

    @Override
    public void createTitleObj(final Context context, DzhHeader.TitleObjects titleObjects) {
        // viewPager is null until findViews assigns it, so a title built before that reads the
        // first tab name. Extension tabs under the checked custom flags, one-key stock tabs and
        // convertible bond tabs get a right button; all other tabs use style 40.
        String[] tabNames = getTabNames();
        if ((tabNames[viewPager == null ? 0 : viewPager.getCurrentItem()].equals(getString(
                R.string.MarginContractExtensionMenu_Extension)) && DzhConstCustom.getFlag() == 8624)) {
            titleObjects.style = 8232;
            titleObjects.mRightDrawable = getResources().getDrawable(
                    R.drawable.question_mark);
        } else {
            if (DzhConstCustom.getFlag() == 8627 && tabNames[viewPager == null ? 0 : viewPager.getCurrentItem()].equals(getString(
                    R.string.MarginContractExtensionMenu_Extension))) {
                // This branch sets the title and listener itself and returns early.
                titleObjects.style = 16424;
                titleObjects.mRightStr = getResources().getString(R.string.extension_select_time_right);
                titleObjects.mTitle = getPageTitle();
                titleObjects.mListener = this;
                return;
            }
            if (tabNames[viewPager == null ? 0 : viewPager.getCurrentItem()].equals(
                    getString(R.string.one_key_stock))) {
                titleObjects.style = 8232;
                titleObjects.mRightDrawable = getResources().getDrawable(
                        R.drawable.zhanghu);

            } else if (tabNames[viewPager == null ? 0 : viewPager.getCurrentItem()].equals(
                    getString(R.string.ConvertibleBondMenu_KZZSG))) {
                titleObjects.style = 8232;
                titleObjects.mRightDrawable = getResources().getDrawable(
                        R.drawable.zhanghu);
            } else {
                titleObjects.style = 40;
            }
        }
        titleObjects.mTitle = getPageTitle();
        titleObjects.mListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        // Keeps the header passed in, so later refresh and look-face calls reach it.
        this.dzhHeader = dzhHeader;
    }

    /**
     * Must add one fragment per shown tab, in tab order, counted after any capping.
     */
    public abstract void addFragments(ArrayList<Fragment> fragments);

    public abstract int getTabNamesArrayID();

    public abstract String getPageTitle();

    public void initCategory() {
    }

    public void findViews() {
        // trade_tab_base must contain the header, content frame, indicator, pager and divider ids
        // used here and in initViews.
        setContentView(R.layout.trade_tab_base);
        // 初始化标题栏
        dzhHeader = (DzhHeader) findViewById(R.id.tradeTabBase_Header);
        dzhHeader.create(this, this);
        mContentView = (FrameLayout) findViewById(R.id.flContent);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.tradeTabBase_ViewPage);
    }

    public String[] getTabNames() {
        if (tabNames == null) {
            tabNames = getResources().getStringArray(getTabNamesArrayID());
        }

        return tabNames;
    }

    public BaseFragment getCurrentFragment() {
        // Valid only after initViews succeeded, since fragmentAdapter is set there; the current
        // page must be a BaseFragment or the cast fails.
        return (BaseFragment) fragmentAdapter.getItem(viewPager.getCurrentItem());
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 第一次打开时，显示卡片的下标位置
     * 默认为0
     * 如果想根据某个条件决定显示第几个卡片，可以重写此方法
     */
    public int getFirstShowPosition() {
        return 0;
    }

    /**
     * 以下是自定义组件
     */

    public void setCustomView(View view) {
        // A null view is ignored. Otherwise the content frame is shown and its children are
        // replaced by this view at full width and wrapped height.
        if (view == null) {
            return;
        }
        mContentView.setVisibility(View.VISIBLE);
        mContentView.removeAllViews();
        mContentView.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public DzhHeader getDzhHeader() {
        return dzhHeader;
    }

    /**
     * Holds the last selected or clicked tab, set by the tab click handler and the page listener.
     */
    public int getmCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Affects only indicators built after this call; type 2 gives a fixed-width line.
     */
    public void setUnderLineType(int type) {
        this.underLineType = type;
    }

    public interface OnTabActionListener {

    }
}

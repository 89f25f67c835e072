package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.NewsStockTabFragment;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.util.StockHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One stock page of the stock chart pager. From top to bottom it shows the header (price view and
 * quote details, replaced by the minute or K-line cursor details while a cursor is shown, then
 * the header group of bond/event rows), a tab bar and the page content: the minute chart (with
 * the five-day chart over it when chosen), the K-line chart, the bond deal/quote page for
 * new-style bonds, or the stock news page. The header scrolls away with mStockLayout while the
 * content keeps the full page height below the tab bar, so the pager can hide the header and
 * then scroll the content. Tabs: 分时 and 五日 (MIN_CHART), K线 (KLINE_CHART), 成交 and 报价
 * (BOND_DEAL, BOND_QUOTE, new-style bonds only) and 资讯 (TAB1). TAB2 and MORE have no page in
 * this tab set; asking for them leaves the current tab.
 */
public class StockChartContainer extends FrameLayout implements View.OnClickListener {

    public enum SwitchType {
        MIN_CHART,
        KLINE_CHART,
        BOND_DEAL,
        BOND_QUOTE,
        TAB1,
        TAB2,
        MORE
    }

    private static final String LABEL_MIN = "分时";
    private static final String LABEL_FIVE_DAY = "五日";
    private static final String LABEL_KLINE = "K线";
    private static final String LABEL_BOND_DEAL = "成交";
    private static final String LABEL_BOND_QUOTE = "报价";
    private static final String LABEL_NEWS = "资讯";

    /** Scrolled by the pager to hide the header; see StockScrollLayout. */
    public LinearLayout mStockLayout;
    public RelativeLayout mTopRelativeLayout;
    public StockChartHeaderGroup headerGroup;
    public MinChartContainer mStockMinChartLayout;
    public KChartContainer mStockKLineLayout;

    private FrameLayout mTopFramLayout;
    private StockChartPriceView mPriceView;
    private StockChartDetaisView mDetailView;
    private MinChartDetailView mMinDetailView;
    private KChartDetailView mKDetailView;
    private LinearLayout mTabLayout;
    private final List<TextView> mTabViews = new ArrayList<>();
    private FrameLayout mContentLayout;
    private FiveDayChartContainer mFiveDayLayout;
    private BondContainer mBondContainer;
    private FrameLayout mFragmentLayout;

    private StockChartFragment mHolder;
    private StockVo mStockVo;
    private StockChartFragment.StockType mStockType = StockChartFragment.StockType.NONE;
    private SwitchType mSwitchType = SwitchType.MIN_CHART;
    private boolean mFiveDayShowing;
    private BaseFragment mCurrentFragment;
    private boolean isCurrentContainer;
    private LookFace mLookFace;
    private int mTabHeight;
    private int mHeaderGap;

    public StockChartContainer(Context context) {
        super(context);
        init();
    }

    public StockChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockChartContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Context context = getContext();
        mTabHeight = getResources().getDimensionPixelSize(R.dimen.dip35);
        mHeaderGap = getResources().getDimensionPixelSize(R.dimen.dip5);

        mStockLayout = new StockScrollLayout(context);
        mStockLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mStockLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // header: price and quote details (cursor details over them), then the header group
        mTopFramLayout = new FrameLayout(context);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topParams.bottomMargin = mHeaderGap;
        mStockLayout.addView(mTopFramLayout, topParams);
        LinearLayout topColumn = new LinearLayout(context);
        topColumn.setOrientation(LinearLayout.VERTICAL);
        mTopFramLayout.addView(topColumn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTopRelativeLayout = new RelativeLayout(context);
        // the height MinChartContainer keeps above its chart for the details (mDetailsViewHeight, with the gap)
        int topHeight = getResources().getDimensionPixelSize(R.dimen.dip65);
        topColumn.addView(mTopRelativeLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, topHeight));
        LinearLayout priceRow = new LinearLayout(context);
        priceRow.setOrientation(LinearLayout.HORIZONTAL);
        mTopRelativeLayout.addView(priceRow, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPriceView = new StockChartPriceView(context);
        mPriceView.setHolder(this);
        priceRow.addView(mPriceView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
        mDetailView = new StockChartDetaisView(context);
        mDetailView.setHolder(this);
        priceRow.addView(mDetailView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
        mMinDetailView = new MinChartDetailView(context);
        mMinDetailView.setHolder(this);
        mMinDetailView.setVisibility(GONE);
        mTopRelativeLayout.addView(mMinDetailView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mKDetailView = new KChartDetailView(context);
        mKDetailView.setHolder(this);
        mKDetailView.setVisibility(GONE);
        mTopRelativeLayout.addView(mKDetailView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        headerGroup = new StockChartHeaderGroup(context);
        headerGroup.setHolder(this);
        topColumn.addView(headerGroup, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        mStockLayout.addView(mTabLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mTabHeight));

        // content: exactly the page height below the tab bar (set in StockScrollLayout)
        mContentLayout = new FrameLayout(context);
        mStockLayout.addView(mContentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mStockMinChartLayout = new MinChartContainer(context);
        mStockMinChartLayout.setHolder(this);
        mContentLayout.addView(mStockMinChartLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFiveDayLayout = new FiveDayChartContainer(context);
        mFiveDayLayout.setHolder(this);
        mFiveDayLayout.setVisibility(GONE);
        mContentLayout.addView(mFiveDayLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mStockKLineLayout = new KChartContainer(context);
        mStockKLineLayout.setHolder(this);
        mStockKLineLayout.setVisibility(GONE);
        mContentLayout.addView(mStockKLineLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFragmentLayout = new FrameLayout(context);
        mFragmentLayout.setId(View.generateViewId());
        mFragmentLayout.setVisibility(GONE);
        mContentLayout.addView(mFragmentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        rebuildTabs();
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    /**
     * Measures the page so that the content is as tall as the page minus the tab bar: with the
     * header scrolled out (scrollY = header height) the tab bar and content exactly fill the page.
     * AT_MOST with no real bound: the header's rows that take their height in their parent's mode
     * (BondHeaderView, ConvertibleBondView) get it, where UNSPECIFIED left them 0 px.
     */
    private class StockScrollLayout extends LinearLayout {
        StockScrollLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int pageHeight = MeasureSpec.getSize(heightMeasureSpec);
            int tabHeight = mTabLayout.getVisibility() == GONE ? 0 : mTabHeight;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentLayout.getLayoutParams();
            int contentHeight = Math.max(pageHeight - tabHeight, 0);
            if (lp.height != contentHeight) {
                lp.height = contentHeight;
            }
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
            // The five-day and K-line charts have nothing below them to scroll to: each fits the page under
            // the header as it opens (as MinChartContainer keeps the header's height free below its chart).
            FrameLayout.LayoutParams five = (FrameLayout.LayoutParams) mFiveDayLayout.getLayoutParams();
            FrameLayout.LayoutParams kline = (FrameLayout.LayoutParams) mStockKLineLayout.getLayoutParams();
            int header = mTopFramLayout.getVisibility() == GONE ? 0 : mTopFramLayout.getMeasuredHeight() + mHeaderGap;
            if (five.bottomMargin != header || kline.bottomMargin != header) {
                five.bottomMargin = header;
                kline.bottomMargin = header;
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
            }
        }
    }

    // ---------------------------------------------------------------- holder and stock

    public void setHolder(StockChartFragment holder) {
        mHolder = holder;
        // A tap on the details opens all of them (StockChartFragment.onClick: openMinuteDetailInfoPopup).
        mDetailView.setOnClickListener(holder);
        if (mBondContainer != null) {
            mBondContainer.setHolder(this);
        }
    }

    public StockChartFragment getHolder() {
        return mHolder;
    }

    public void setIsCurrentContainer(boolean isCurrent) {
        isCurrentContainer = isCurrent;
    }

    public StockVo getStockVo() {
        return mStockVo;
    }

    public StockVo getCurrentStockVo() {
        return mStockVo;
    }

    public StockVo getDataModel() {
        return mStockVo;
    }

    /**
     * Stores the stock shown by this page; the bond page is created only for new-style bonds and
     * the tabs follow the stock.
     */
    public void setStockVo(StockVo vo) {
        boolean changed = vo != mStockVo;
        mStockVo = vo;
        if (vo != null && StockHelper.isBondNewStyle(vo)) {
            ensureBondContainer();
            mBondContainer.onChangeStock(vo);
        }
        rebuildTabs();
        if (changed) {
            removeContentFragment();
            if (mSwitchType == SwitchType.TAB1 || findLabel(mSwitchType) == null) {
                // the news page of the old stock is gone, and the new stock may lack the old tab
                mSwitchType = SwitchType.MIN_CHART;
            }
            showCurrentContent();
        }
        updateTitle();
    }

    /**
     * A new stock for this page (the pager moved onto it): the views of the previous stock are
     * cleared first.
     */
    public void setDataModel(StockVo vo) {
        if (vo != mStockVo) {
            resetChildViews();
        }
        setStockVo(vo);
        headerGroup.onStockChange();
        mStockMinChartLayout.initViewData();
    }

    public void setStockType(StockChartFragment.StockType stockType, boolean refresh) {
        mStockType = stockType;
        mStockMinChartLayout.initViewData();
        if (refresh) {
            mFiveDayLayout.initViewData();
            mStockKLineLayout.updateView(true);
            updateTitle();
        }
    }

    public StockChartFragment.StockType getStockType() {
        return mStockType;
    }

    public boolean getLevel2Limit() {
        return StockChartFragment.getLevel2Limit(mStockVo);
    }

    public LookFace getCurrentLookFace() {
        return mLookFace;
    }

    // ---------------------------------------------------------------- tabs

    private static class Tab {
        final String label;
        final SwitchType type;
        final boolean fiveDay;

        Tab(String label, SwitchType type, boolean fiveDay) {
            this.label = label;
            this.type = type;
            this.fiveDay = fiveDay;
        }
    }

    private final List<Tab> mTabs = new ArrayList<>();

    private void rebuildTabs() {
        List<Tab> tabs = new ArrayList<>();
        tabs.add(new Tab(LABEL_MIN, SwitchType.MIN_CHART, false));
        tabs.add(new Tab(LABEL_FIVE_DAY, SwitchType.MIN_CHART, true));
        tabs.add(new Tab(LABEL_KLINE, SwitchType.KLINE_CHART, false));
        if (mStockVo != null && StockHelper.isBondNewStyle(mStockVo)) {
            tabs.add(new Tab(LABEL_BOND_DEAL, SwitchType.BOND_DEAL, false));
            tabs.add(new Tab(LABEL_BOND_QUOTE, SwitchType.BOND_QUOTE, false));
        }
        tabs.add(new Tab(LABEL_NEWS, SwitchType.TAB1, false));
        mTabs.clear();
        mTabs.addAll(tabs);
        mTabLayout.removeAllViews();
        mTabViews.clear();
        for (Tab tab : mTabs) {
            TextView view = new TextView(getContext());
            view.setText(tab.label);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font14));
            view.setTag(tab);
            view.setOnClickListener(this);
            mTabLayout.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabViews.add(view);
        }
        updateTabSelection();
    }

    private void updateTabSelection() {
        boolean white = mLookFace == LookFace.WHITE;
        int normal = white ? 0xFF666666 : 0xFFADADAD;
        int selected = white ? 0xFF3A76D2 : 0xFFFFFFFF;
        for (TextView view : mTabViews) {
            Tab tab = (Tab) view.getTag();
            boolean isSelected = tab.type == mSwitchType && tab.fiveDay == (mFiveDayShowing && mSwitchType == SwitchType.MIN_CHART);
            view.setSelected(isSelected);
            view.setTextColor(isSelected ? selected : normal);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof Tab) {
            Tab tab = (Tab) tag;
            if (tab.type == SwitchType.MIN_CHART) {
                changeTab(SwitchType.MIN_CHART);
                showFiveDay(tab.fiveDay ? VISIBLE : GONE);
            } else {
                changeTab(tab.type);
            }
        }
    }

    /**
     * The label of the tab that shows the given type (the minute tab for MIN_CHART), or null when
     * this page has no such tab.
     */
    public String findLabel(SwitchType type) {
        for (Tab tab : mTabs) {
            if (tab.type == type) {
                return tab.label;
            }
        }
        return null;
    }

    /**
     * The type shown by the tab with this label; MIN_CHART when no tab has it.
     */
    public SwitchType findSwitchType(String label) {
        for (Tab tab : mTabs) {
            if (tab.label.equals(label)) {
                return tab.type;
            }
        }
        return SwitchType.MIN_CHART;
    }

    public SwitchType getSwitchType() {
        return mSwitchType;
    }

    /**
     * Sets the current type without switching the page, so a following changeTab to another type
     * is treated as a real change.
     */
    public void setmSwitchType(SwitchType type) {
        if (type != null) {
            mSwitchType = type;
            updateTabSelection();
        }
    }

    /**
     * Shows the page of the given type and lets the chart fragment load its data. A type without a
     * tab on this page is ignored.
     */
    public void changeTab(SwitchType type) {
        if (type == null || findLabel(type) == null) {
            return;
        }
        mStockMinChartLayout.setMoveViewVisibility(GONE);
        mStockKLineLayout.setMoveViewVisibility(GONE);
        if (type != SwitchType.MIN_CHART) {
            mFiveDayShowing = false;
        }
        mSwitchType = type;
        showCurrentContent();
        if (mHolder != null && mHolder.isAdded()) {
            mHolder.changeTab();
            mHolder.resetTitleView();
        }
    }

    public void changeToDefaulTab() {
        mFiveDayShowing = false;
        changeTab(SwitchType.MIN_CHART);
    }

    private void showCurrentContent() {
        SwitchType type = mSwitchType;
        mStockMinChartLayout.setVisibility(type == SwitchType.MIN_CHART ? VISIBLE : GONE);
        mFiveDayLayout.setVisibility(type == SwitchType.MIN_CHART && mFiveDayShowing ? VISIBLE : GONE);
        mStockKLineLayout.setVisibility(type == SwitchType.KLINE_CHART ? VISIBLE : GONE);
        if (mBondContainer != null) {
            mBondContainer.onTabSelected(type);
        }
        boolean contentTab = type == SwitchType.TAB1;
        mFragmentLayout.setVisibility(contentTab ? VISIBLE : GONE);
        if (contentTab) {
            showContentFragment();
        }
        updateTabSelection();
    }

    /**
     * 0 (VISIBLE) shows the five-day chart over the minute chart and asks for its data; any other
     * value hides it.
     */
    public void showFiveDay(int visibility) {
        boolean show = visibility == VISIBLE;
        if (show && mSwitchType != SwitchType.MIN_CHART) {
            mSwitchType = SwitchType.MIN_CHART;
        }
        boolean changed = show != mFiveDayShowing;
        mFiveDayShowing = show;
        showCurrentContent();
        if (show && changed) {
            mFiveDayLayout.initViewData();
            if (mHolder != null) {
                mHolder.requestFiveDayData(true);
            }
        }
    }

    public boolean isFiveDayShowing() {
        return mFiveDayShowing && mSwitchType == SwitchType.MIN_CHART;
    }

    // ---------------------------------------------------------------- content pages

    private void ensureBondContainer() {
        if (mBondContainer == null) {
            mBondContainer = new BondContainer(getContext());
            mBondContainer.setVisibility(GONE);
            mContentLayout.addView(mBondContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (mHolder != null) {
                mBondContainer.setHolder(this);
            }
            if (mLookFace != null) {
                mBondContainer.changeLookFace(mLookFace);
            }
        }
    }

    /**
     * The bond page, or null when this page does not show a new-style bond.
     */
    public BondContainer getBondContainer() {
        if (mStockVo == null || !StockHelper.isBondNewStyle(mStockVo)) {
            return null;
        }
        return mBondContainer;
    }

    private FragmentManager getFragmentManagerOrNull() {
        if (mHolder == null || !mHolder.isAdded()) {
            return null;
        }
        return mHolder.getChildFragmentManager();
    }

    private void showContentFragment() {
        FragmentManager manager = getFragmentManagerOrNull();
        if (manager == null || mStockVo == null || mCurrentFragment != null) {
            return;
        }
        NewsStockTabFragment fragment = NewsStockTabFragment.newInstance(mStockVo.getCode(), mStockVo.getType(), mStockVo.getCode());
        Bundle bundle = new Bundle();
        bundle.putString("code", mStockVo.getCode());
        fragment.setBundle(bundle);
        mCurrentFragment = fragment;
        manager.beginTransaction().replace(mFragmentLayout.getId(), fragment).commitAllowingStateLoss();
    }

    private void removeContentFragment() {
        if (mCurrentFragment != null) {
            FragmentManager manager = getFragmentManagerOrNull();
            if (manager != null) {
                manager.beginTransaction().remove(mCurrentFragment).commitAllowingStateLoss();
            }
            mCurrentFragment = null;
        }
    }

    /**
     * The fragment of the content tab on screen, or null on the chart tabs.
     */
    public BaseFragment getCurrentFragment() {
        return mSwitchType == SwitchType.TAB1 ? mCurrentFragment : null;
    }

    /**
     * The view whose scrolling follows the header: the scroll view of the page on screen.
     */
    public View getScroolView() {
        switch (mSwitchType) {
            case MIN_CHART:
                return mStockMinChartLayout.getmScoolView();
            case KLINE_CHART:
                return mStockKLineLayout.getmScrollView();
            case BOND_DEAL:
            case BOND_QUOTE:
                return mBondContainer != null ? mBondContainer.getScrollView() : null;
            default:
                return mCurrentFragment != null ? mCurrentFragment.getScroolView() : null;
        }
    }

    /**
     * The contribution figures are listed at the foot of the minute page: switch to it and scroll
     * the list into view.
     */
    public void switchContributeFragment() {
        if (mSwitchType != SwitchType.MIN_CHART || mFiveDayShowing) {
            mFiveDayShowing = false;
            changeTab(SwitchType.MIN_CHART);
        }
        final View list = mStockMinChartLayout.getmBottomView();
        mStockMinChartLayout.post(new Runnable() {
            @Override
            public void run() {
                mStockMinChartLayout.getmScoolView().smoothScrollTo(0, list.getTop());
            }
        });
    }

    // ---------------------------------------------------------------- header

    public FrameLayout getmTopFramLayout() {
        return mTopFramLayout;
    }

    public StockChartPriceView getmPriceView() {
        return mPriceView;
    }

    public StockChartDetaisView getmDetailView() {
        return mDetailView;
    }

    public FiveDayChartContainer getFiveDayChartLayout() {
        return mFiveDayLayout;
    }

    public MinChartContainer getMinChartContainer() {
        return mStockMinChartLayout;
    }

    public KChartContainer getKChartContainer() {
        return mStockKLineLayout;
    }

    /**
     * Height of the part the pager scrolls away: the header and the gap under it.
     */
    public int getHeaderHeight() {
        return mTopFramLayout.getVisibility() == GONE ? 0 : mTopFramLayout.getHeight() + mHeaderGap;
    }

    public void updateTitle() {
        mPriceView.setDataModel(mStockVo);
        mDetailView.setDataModel(mStockVo);
        mPriceView.postInvalidate();
        mDetailView.postInvalidate();
    }

    public void setMinChartDetailViewVisible(boolean visible) {
        mKDetailView.setVisibility(GONE);
        mMinDetailView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            mMinDetailView.invalidate();
        }
    }

    public void updateMinChartDetailView() {
        if (mMinDetailView.getVisibility() == VISIBLE) {
            mMinDetailView.invalidate();
        }
    }

    public void setKChartDetailViewVisible(boolean visible) {
        mMinDetailView.setVisibility(GONE);
        mKDetailView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            updateKChartDetailView();
        }
    }

    public void updateKChartDetailView() {
        if (mKDetailView.getVisibility() == VISIBLE) {
            mKDetailView.setDetailData();
            mKDetailView.invalidate();
        }
    }

    /**
     * Landscape shows the chart alone: the header and the tab bar are hidden.
     */
    public void setTopViewInVisible() {
        mTopFramLayout.setVisibility(GONE);
        mTabLayout.setVisibility(GONE);
        mStockLayout.scrollTo(0, 0);
    }

    public void onConfigurationChanged(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTopFramLayout.setVisibility(VISIBLE);
            mTabLayout.setVisibility(VISIBLE);
        } else {
            setTopViewInVisible();
        }
        mStockLayout.scrollTo(0, 0);
        mStockKLineLayout.onConfigurationChanged();
        if (mBondContainer != null) {
            mBondContainer.onConfigurationChanged(orientation);
        }
        mStockLayout.requestLayout();
    }

    // ---------------------------------------------------------------- minute page updates

    public void updataListView(int type) {
        mStockMinChartLayout.upListView(type);
    }

    public void updateBigOrderView() {
        mStockMinChartLayout.updataData();
    }

    public void updateShortTHreadView() {
        mStockMinChartLayout.update2977Data();
    }

    public void updatePlateAbnormalChangeDate() {
        mStockMinChartLayout.updatePlateAbnormalChangeDate();
    }

    public void hideShortThread() {
        mStockMinChartLayout.hideShortThread();
    }

    public void updateCostViewHeight() {
        mStockMinChartLayout.updateCostViewHeight();
        mStockKLineLayout.updateCostViewHeight();
    }

    public void requestStockCost(int minLen, int start, int end, SwitchType curTab) {
        if (mHolder != null) {
            mHolder.requestStockCost(minLen, start, end, curTab);
        }
    }

    public void moveKchartNext() {
        mStockKLineLayout.moveKchartNext();
    }

    public void moveKchartPrevious() {
        mStockKLineLayout.moveKchartPrevious();
    }

    /**
     * The index bottom widget belongs to the minute and K-line pages of index codes in portrait.
     */
    public void switchIndexBottomWidget() {
        if (mHolder == null) {
            return;
        }
        boolean chartTab = mSwitchType == SwitchType.MIN_CHART || mSwitchType == SwitchType.KLINE_CHART;
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (chartTab && portrait && mStockType == StockChartFragment.StockType.INDEX) {
            mHolder.showIndexBottomWidget();
        } else {
            mHolder.hideIndexBottomWidget();
        }
    }

    // ---------------------------------------------------------------- clearing and look

    private void resetChildViews() {
        mStockMinChartLayout.setMoveViewVisibility(GONE);
        mStockKLineLayout.setMoveViewVisibility(GONE);
        mPriceView.clearData();
        mDetailView.clearData();
        mStockMinChartLayout.resetView();
        mFiveDayLayout.resetView();
        mStockKLineLayout.resetView();
        headerGroup.resetView();
        if (mBondContainer != null) {
            mBondContainer.resetView();
        }
        mStockLayout.scrollTo(0, 0);
    }

    /**
     * Empties the page before it is reused for another stock or destroyed.
     */
    public void clearView() {
        resetChildViews();
        removeContentFragment();
        StockChartHeaderGroup.dismissDialog(this);
        if (mSwitchType == SwitchType.TAB1) {
            mSwitchType = SwitchType.MIN_CHART;
            showCurrentContent();
        }
    }

    public void changeLookFace(LookFace lookFace) {
        if (lookFace == null) {
            return;
        }
        mLookFace = lookFace;
        int background = lookFace == LookFace.WHITE ? 0xFFFFFFFF : 0xFF222931;
        mTopFramLayout.setBackgroundColor(background);
        mTabLayout.setBackgroundColor(background);
        mDetailView.initColor(lookFace);
        mMinDetailView.changeLookFace(lookFace);
        mKDetailView.applyLookFace(lookFace);
        headerGroup.changeLookFace(lookFace);
        mStockMinChartLayout.changeLookFace(lookFace);
        mFiveDayLayout.changeLookFace(lookFace);
        mStockKLineLayout.changeLookFace(lookFace);
        if (mBondContainer != null) {
            mBondContainer.changeLookFace(lookFace);
        }
        mPriceView.postInvalidate();
        updateTabSelection();
    }

    public void changeDzhTypeFace() {
        mDetailView.changeDzhTypeFace();
        mPriceView.postInvalidate();
    }
}

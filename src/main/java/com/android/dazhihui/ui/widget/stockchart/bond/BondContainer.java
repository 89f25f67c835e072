/*
 * Builds and drives a bond chart panel that lives inside a stock chart screen. The constructors
 * call init, which nests a StickyScrollView around a vertical layout. That layout holds a top
 * FrameLayout, where the indicator and center layout sit under two hidden move-detail overlays,
 * and a bottom area holding the bond list. The current mode (deal or quote) and deal type are kept
 * in fields. onChangeMode and onChangeType store them, push them into the BondVo reached through
 * mHolder, then forward them to each child view. Sizes captured in onSizeChanged feed
 * layoutAsNeed, which gives the center views explicit sizes per orientation. Data, activity and
 * tab-selection lookups need setHolder first; until then they yield null or are skipped.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.widget.StickyScrollView;
import com.android.dazhihui.ui.widget.stockchart.IStockChartChildView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;
import com.android.dazhihui.util.BondConst;
import com.android.dazhihui.util.StockHelper;

/**
 * Acts as its own IBondContainer, so children get this instance through setContainer and read
 * mode, deal type, look face and data back from it.
 */
public class BondContainer extends FrameLayout implements IStockChartChildView,
        IBondContainer<BondContainer> {
    public BondContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public BondContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BondContainer(@NonNull Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Public child views that are created once in init and reached directly by children and
     * callers.
     */
    public BondIndicator bondIndicator;
    public BondQuoteMoveDetailView<BondContainer> quoteMoveDetailView;
    public BondDealMoveDetailView<BondContainer> dealMoveDetailView;
    public BondListView<BondContainer> bondListView;
    public BondCenterLayout centerLayout;
    public StickyScrollView mScrollView;
    /**
     * Null until setHolder runs; every lookup through it is null-guarded.
     */
    @Nullable
    public StockChartContainer mHolder;
    private ViewGroup mTopGroup;
    private LinearLayout mTopLayout;
    private LinearLayout mBottomView;
    private LinearLayout scrollLayout;
    /**
     * Starts in DEAL mode with the ALL deal type, the one combination on2942DataReceived reacts
     * to.
     */
    private BondConst.BondMode bondMode = BondConst.BondMode.DEAL;
    private BondConst.BondDeal bondDeal = BondConst.BondDeal.ALL;
    /**
     * Set only by changeLookFace; getDisplayLookFace returns it as is, so it is null before the
     * first changeLookFace call.
     */
    private LookFace lookFace;
    /**
     * Last positive size recorded by onSizeChanged; while height is still zero, layoutAsNeed keeps
     * deferring itself.
     */
    private int mWidth;
    private int height;

    /**
     * The indicator's item selection maps a tab position to a deal type, tells the BondVo and the
     * detail switch view, then runs onChangeType so every other child and the fragment follow.
     */
    private BondIndicator createBondIndicator() {
        BondIndicator indicator = new BondIndicator(getContext());
        indicator.setContainer(this);
        indicator.setTag("sticky");
        indicator.setListener(new BondIndicator.IndicatorListener() {
            @Override
            public void onScrollChange(int dx, int dy) {

            }

            @Override
            public void onItemSelected(String value, int position) {
                BondVo bondVo = getBondData();
                if (bondVo != null) {
                    bondVo.onDealTypeChange(BondConst.BondDeal.getDealType(position));
                }
                BondConst.BondDeal type = BondConst.BondDeal.getDealType(position);
                getDetailSwitchView().changeType(type);
                onChangeType(type);
            }
        });
        return indicator;
    }

    /**
     * Shared helper for the three vertical LinearLayouts built in init.
     */
    private LinearLayout createVerticalLinearLayout() {
        LinearLayout linear = new LinearLayout(getContext());
        linear.setOrientation(LinearLayout.VERTICAL);
        return linear;
    }

    /**
     * Builds the fixed view tree once: scroll view > scrollLayout > (mTopGroup > (mTopLayout >
     * indicator, centerLayout) plus two overlays) and (mBottomView > bondListView).
     */
    private void init() {
        Context context = getContext();
        mScrollView = new StickyScrollView(getContext());
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setVerticalFadingEdgeEnabled(false);
        mScrollView.setHorizontalFadingEdgeEnabled(false);
        mScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(mScrollView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollLayout = createVerticalLinearLayout();
        mScrollView.addView(scrollLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTopGroup = new FrameLayout(context);
        scrollLayout.addView(mTopGroup, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBottomView = createVerticalLinearLayout();
        scrollLayout.addView(mBottomView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mTopLayout = createVerticalLinearLayout();
        mTopGroup.addView(mTopLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The same dip5 horizontal padding is used for both move-detail overlays.
        int padding = getResources().getDimensionPixelOffset(R.dimen.dip5);
        quoteMoveDetailView = new BondQuoteMoveDetailView<>(getContext());
        quoteMoveDetailView.setContainer(this);
        // Overlays start hidden; setMoveViewVisibility(GONE) hides them again whenever the move
        // line view is hidden.
        quoteMoveDetailView.setVisibility(View.GONE);
        quoteMoveDetailView.setPadding(padding, 0, padding, 0);
        mTopGroup.addView(quoteMoveDetailView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        dealMoveDetailView = new BondDealMoveDetailView<>(context);
        dealMoveDetailView.setContainer(this);
        dealMoveDetailView.setVisibility(View.GONE);
        dealMoveDetailView.setPadding(padding, 0, padding, 0);
        mTopGroup.addView(dealMoveDetailView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bondIndicator = createBondIndicator();
        mTopLayout.addView(bondIndicator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        centerLayout = new BondCenterLayout(context);
        centerLayout.setContainer(this);
        mTopLayout.addView(centerLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bondListView = new BondListView<>(context);
        bondListView.setBondContainer(this);
        // The bond list gets a fixed 100dp height, converted to pixels with the display metrics.
        mBottomView.addView(bondListView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())));
    }

    /**
     * Gives the normal and move views of centerLayout explicit pixel sizes, because their height
     * depends on the container height and orientation rather than on their content.
     */
    private void layoutAsNeed() {
        // No usable height yet (before the first onSizeChanged), so retry on the next message loop
        // turn instead of sizing with zero.
        if (height <= 0) {
            post(this::layoutAsNeed);
            return;
        }
        Resources resources = getResources();
        int bottomHeight = getResources().getDimensionPixelOffset(R.dimen.dip30);
        // Portrait reserves this much vertical space for the chrome above and around the chart:
        // top height plus dip30, dip5, tab height and another dip30 (bottomHeight).
        int topHeight = resources.getDimensionPixelOffset(R.dimen.stockchart_top_height) + getResources().getDimensionPixelOffset(R.dimen.dip30) + getResources().getDimensionPixelOffset(R.dimen.dip5) + getResources().getDimensionPixelOffset(R.dimen.stockchart_tab_height) + bottomHeight;
        int listHeight = resources.getDimensionPixelOffset(R.dimen.dip28);
        int ori = getResources().getConfiguration().orientation;
        // Also toggles the bottom list and switch button for the orientation, and posts another
        // layoutAsNeed 300 ms later.
        onConfigurationChanged(ori);
        // In landscape the chart gets the full width and the full height minus bottomHeight. For
        // example, with height 600 and bottomHeight 30 both views are sized to 570.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            int w;
            w = View.MeasureSpec.makeMeasureSpec(this.mWidth, View.MeasureSpec.EXACTLY);
            int hSpec = View.MeasureSpec.makeMeasureSpec(this.height, View.MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams params = centerLayout.normalLayout.getLayoutParams();
            params.width = this.mWidth;
            params.height = this.height - bottomHeight;
            centerLayout.normalLayout.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = centerLayout.moveView.getLayoutParams();
            params2.width = this.mWidth;
            params2.height = this.height - bottomHeight;
            centerLayout.moveView.setLayoutParams(params2);
            centerLayout.measure(w, hSpec);
        } else {
            int hSpec;
            int w = View.MeasureSpec.makeMeasureSpec(this.mWidth, View.MeasureSpec.EXACTLY);
            // In portrait the top chrome and one list row are subtracted. For example, with height
            // 1000, topHeight 300 and listHeight 28 the views get 672.
            int normalHeight = this.height - topHeight - listHeight;
            hSpec = View.MeasureSpec.makeMeasureSpec(normalHeight, View.MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams params = centerLayout.normalLayout.getLayoutParams();
            params.width = this.mWidth;
            params.height = normalHeight;
            centerLayout.normalLayout.setLayoutParams(params);
            ViewGroup.LayoutParams params2 = centerLayout.moveView.getLayoutParams();
            params2.width = this.mWidth;
            params2.height = normalHeight;
            centerLayout.moveView.setLayoutParams(params2);
            centerLayout.measure(w, hSpec);
            // Passing UNSPECIFIED as the height spec lets these parents measure to their content's
            // height after the center layout is fixed.
            mTopLayout.measure(w, MeasureSpec.UNSPECIFIED);
            mTopGroup.measure(w, MeasureSpec.UNSPECIFIED);
            scrollLayout.measure(w, MeasureSpec.UNSPECIFIED);
            mBottomView.setMinimumHeight(1);
        }
        // New layout params only take effect on the next layout pass, which this schedules.
        centerLayout.requestLayout();
    }

    /**
     * Stores the face so getDisplayLookFace and switchRightLayout can read it, then forwards it to
     * the five child views.
     */
    @Override
    public void changeLookFace(LookFace face) {
        lookFace = face;
        bondIndicator.changeLookFace(face);
        quoteMoveDetailView.changeLookFace(face);
        dealMoveDetailView.changeLookFace(face);
        bondListView.changeLookFace(face);
        centerLayout.changeLookFace(face);
    }

    /**
     * Null when no holder is set or the holder has no data model yet.
     */
    @Override
    public BondVo getBondData() {
        StockVo stockVo = mHolder != null ? mHolder.getDataModel() : null;
        return stockVo != null ? stockVo.getBondVo() : null;
    }

    /**
     * Mode is applied first, so the updateDealData call inside onChangeType already sees the new
     * mode.
     */
    @Override
    public void onChangeType(@NonNull BondConst.BondMode mode, @NonNull BondConst.BondDeal type) {
        onChangeMode(mode);
        onChangeType(type);
    }

    @NonNull
    @Override
    public BondConst.BondDeal getDealType() {
        return bondDeal;
    }

    @NonNull
    @Override
    public IBondDetailSwitchView.BondDetailSwitchViewMode getDetailSwitchMode() {
        return getDetailSwitchView().getDetailMode();
    }

    /**
     * No-op, since getContainer always returns this instance.
     */
    @Override
    public void setContainer(@NonNull BondContainer container) {

    }

    @NonNull
    @Override
    public BondContainer getContainer() {
        return this;
    }

    @NonNull
    @Override
    public LookFace getDisplayLookFace() {
        return lookFace;
    }

    public BondLeftLayout getLeftLayout() {
        return centerLayout.normalLayout.leftLayout;
    }

    @Override
    public @NonNull
    BondConst.BondMode getMode() {
        return bondMode;
    }

    public @NonNull
    BondMoveView getMoveLineView() {
        return centerLayout.moveView;
    }

    @Override
    public BondPriceView<BondContainer> getPriceView() {
        return centerLayout.normalLayout.leftLayout.bondPriceView;
    }

    public LinearLayout getRightLayout() {
        return centerLayout.normalLayout.rightLayout;
    }

    @NonNull
    public BondDetailSwitchView<BondContainer> getDetailSwitchView() {
        return centerLayout.normalLayout.detailSwitchView;
    }

    @Override
    public View getScrollView() {
        return mScrollView;
    }

    @NonNull
    public IBondDetailSwitchView.BondDetailSwitchViewMode getSwitchDetailMode() {
        return getDetailSwitchView().getDetailMode();
    }

    /**
     * Resolves the activity through holder and fragment; null when either is missing or the
     * fragment is detached.
     */
    @Nullable
    @Override
    public Activity getViewAttachedActivity() {
        Activity activity = null;
        Fragment fragment = mHolder != null ? mHolder.getHolder() : null;
        if (fragment != null) {
            activity = fragment.getActivity();
        }
        return activity;
    }

    public BondVolumeView<BondContainer> getVolumeView() {
        return centerLayout.normalLayout.leftLayout.bondVolumeView;
    }

    /**
     * Only sizes the views; if the size is unknown yet, layoutAsNeed defers itself.
     */
    @Override
    public void initViewData() {
        layoutAsNeed();
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both report false.
     */
    @Override
    public boolean isMoveLineShow() {
        return getMoveLineView().getVisibility() == VISIBLE;
    }

    @Override
    public void onFragmentResume() {

    }

    /**
     * Redraws the left chart only for DEAL mode with the ALL deal type; every other combination
     * ignores this data.
     */
    public void on2942DataReceived() {
        if (getMode() == BondConst.BondMode.DEAL && getDealType() == BondConst.BondDeal.ALL) {
            centerLayout.normalLayout.leftLayout.updateAndInvalidate();
        }
    }

    @Override
    public void onDataChanged() {

    }

    public void onBottomListDataChange() {
        bondListView.updateAndInvalidate();
    }


    /**
     * Stores the mode, rebuilds the BondVo's deal data with the current deal type and the left
     * layout's move data, then tells the indicator, left layout, detail switch view and list.
     */
    @Override
    public void onChangeMode(@NonNull BondConst.BondMode mode) {
        bondMode = mode;
        BondVo bondVo = getBondData();
        if (bondVo != null) {
            MoveManager moveData = centerLayout.normalLayout.leftLayout.getMoveData();
            bondVo.updateDealData(bondMode, getDealType(), moveData);
        }
        bondIndicator.onChangeMode(mode);
        centerLayout.normalLayout.leftLayout.onChangeMode(mode);
        getDetailSwitchView().onChangeMode(mode);
        bondListView.onChangeMode(mode);
    }

    /**
     * New-style bond stocks are pushed to the children. For any other stock, the fragment's bond
     * tab selection is reset instead.
     */
    @Override
    public void onChangeStock(@NonNull StockVo stock) {
        if (StockHelper.isBondNewStyle(stock)) {
            bondIndicator.onChangeStock(stock);
            centerLayout.normalLayout.leftLayout.onChangeStock(stock);
            getDetailSwitchView().onChangeStock(stock);
            bondListView.onChangeStock(stock);
        } else {
            TabSelection bondTabSelection = mHolder != null && mHolder.getHolder() != null ? mHolder.getHolder().getBondTabSelection() : null;
            if (bondTabSelection != null) {
                bondTabSelection.reset();
            }
        }
    }

    /**
     * Stores the type, updates the BondVo with the current mode and move data, informs all six
     * child views, then syncs the fragment's sub tab and bond tab selection.
     */
    @Override
    public void onChangeType(@NonNull BondConst.BondDeal type) {
        bondDeal = type;
        BondVo vo = getBondData();
        if (vo != null) {
            vo.onDealTypeChange(type);
            MoveManager moveData = centerLayout.normalLayout.leftLayout.getMoveData();
            vo.updateDealData(getMode(), type, moveData);
        }
        bondIndicator.onChangeType(type);
        quoteMoveDetailView.onChangeType(type);
        dealMoveDetailView.onChangeType(type);
        centerLayout.normalLayout.leftLayout.onChangeType(type);
        getDetailSwitchView().onChangeType(type);
        bondListView.onChangeType(type);

        StockChartFragment fragment = mHolder != null ? mHolder.getHolder() : null;
        if (fragment != null) {
            fragment.changeSubTab();
            if (fragment.getBondTabSelection() != null) {
                fragment.getBondTabSelection().onChangeBondDealType(type);
            }
        }
        // BIDDING shows no center chart, so it is hidden; any other type shows it. A re-layout is
        // run only when the visibility actually changed.
        boolean shouldLayout = false;
        if (type == BondConst.BondDeal.BIDDING) {
            if (centerLayout.getVisibility() != GONE) {
                centerLayout.setVisibility(GONE);
                shouldLayout = true;
            }
        } else {
            if (centerLayout.getVisibility() != VISIBLE) {
                centerLayout.setVisibility(VISIBLE);
                shouldLayout = true;
            }
        }
        if (shouldLayout) {
            layoutAsNeed();
        }
    }

    /**
     * Only PORTRAIT shows the bottom list and the switch button; landscape or any other value
     * hides them.
     */
    @Override
    public void onConfigurationChanged(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mBottomView.setVisibility(View.VISIBLE);
            bondListView.invalidate();
            bondListView.requestLayout();
            centerLayout.normalLayout.leftLayout.switchButton.setVisibility(VISIBLE);
        } else {
            mBottomView.setVisibility(View.GONE);
            centerLayout.normalLayout.leftLayout.switchButton.setVisibility(GONE);
        }
        // Delayed so the re-layout runs after the new orientation's size has settled.
        postDelayed(BondContainer.this::layoutAsNeed, 300L);
    }

    /**
     * postInvalidate queues the redraw, so it can also be requested off the UI thread.
     */
    public void onMinuteDealDataChange() {
        centerLayout.normalLayout.leftLayout.updateAndInvalidate();
        centerLayout.normalLayout.leftLayout.moveView.postInvalidate();
    }

    /**
     * Re-feeds the left layout when the data model is a new-style bond, then reapplies the stored
     * look face to all children.
     */
    @Override
    public void onSetDataModel() {
        BondVo vo = getBondData();
        StockVo stockVo = vo != null ? vo.stockVo : null;
        if (StockHelper.isBondNewStyle(stockVo)) {
            centerLayout.normalLayout.leftLayout.onChangeStock(stockVo);
        }
        changeLookFace(getDisplayLookFace());
    }

    /**
     * Records the size only when a positive dimension actually changed. For example, w=1080,h=0
     * from 0,0 stores width 1080 and height 0, and layoutAsNeed then waits for a real height.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        boolean sizeChanged = h > 0 && h != oldh;
        if (sizeChanged || (w > 0 && w != oldw)) {
            mWidth = w;
            height = h;
            layoutAsNeed();
        }
    }

    /**
     * Skips the redraw while this container is hidden by onTabSelected.
     */
    public void onSwitchDetailDataChange() {
        if (getVisibility() == VISIBLE) {
            getDetailSwitchView().postInvalidate();
        }
    }

    /**
     * Shown only for the BOND_DEAL and BOND_QUOTE tabs, which map to DEAL and QUOTE mode. When the
     * fragment's tab selection remembers a different deal type, the indicator is re-selected to
     * it. The selection's mode is synced when it differs.
     */
    @Override
    public void onTabSelected(StockChartContainer.SwitchType switchType) {
        if (switchType != StockChartContainer.SwitchType.BOND_DEAL && switchType != StockChartContainer.SwitchType.BOND_QUOTE) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        BondConst.BondMode mode = switchType == StockChartContainer.SwitchType.BOND_DEAL ? BondConst.BondMode.DEAL : BondConst.BondMode.QUOTE;
        onChangeMode(mode);
        TabSelection selection = mHolder != null && mHolder.getHolder() != null ? mHolder.getHolder().getBondTabSelection() : null;
        if (selection != null && selection.getPreviousBondDeal() != bondDeal) {
            bondIndicator.select(selection.getPreviousBondDeal());
        }
        if (selection != null && selection.getPreviousBondMode() != mode) {
            selection.onChangeBondMode(mode);
        }
    }

    /**
     * Clears data in the list, left layout, detail switch view and price view; the mode and
     * deal-type fields are kept.
     */
    @Override
    public void resetView() {
        bondListView.clear();
        getLeftLayout().clear();
        getDetailSwitchView().clear();
        getPriceView().clear();
    }

    /**
     * Stores the holder and registers its fragment as the detail switch view's mode-change and
     * pull-down listener.
     */
    public void setHolder(@NonNull StockChartContainer container) {
        mHolder = container;
        BondDetailSwitchView<BondContainer> view = getDetailSwitchView();
        StockChartFragment fragment = container.getHolder();
        view.setOnDetailModeChangeListener(fragment);
        view.setOnPullDownListener(fragment);
    }

    /**
     * The argument is a View visibility constant. Hiding the move line also hides both detail
     * overlays, but showing it leaves them as they are.
     */
    @Override
    public void setMoveViewVisibility(int mode) {
        getMoveLineView().setVisibility(mode);
        if (mode == GONE) {
            quoteMoveDetailView.setVisibility(GONE);
            dealMoveDetailView.setVisibility(GONE);
        }
    }

    /**
     * Toggles the right panel. The switch icon reflects the new state: a "right" image while the
     * panel is shown, a "left" one while hidden, from the minute_mode set for BLACK and the
     * white_mode set otherwise.
     */
    public void switchRightLayout() {
        ViewGroup rightLayout = getRightLayout();
        if (rightLayout.getVisibility() != VISIBLE) {
            rightLayout.setVisibility(VISIBLE);
            if (getDisplayLookFace() == LookFace.BLACK) {
                centerLayout.normalLayout.leftLayout.switchButton.setImageResource(R.drawable.minute_mode_right);
            } else {
                centerLayout.normalLayout.leftLayout.switchButton.setImageResource(R.drawable.white_mode_right);
            }
        } else {
            rightLayout.setVisibility(GONE);
            if (getDisplayLookFace() == LookFace.BLACK) {
                centerLayout.normalLayout.leftLayout.switchButton.setImageResource(R.drawable.minute_mode_left);
            } else {
                centerLayout.normalLayout.leftLayout.switchButton.setImageResource(R.drawable.white_mode_left);
            }
        }
        // The move line view is redrawn after every toggle.
        getMoveLineView().postInvalidate();
    }
}

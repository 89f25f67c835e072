/*
 * Builds and drives the K-line page: init assembles the view tree once, onSizeChanged and
 * layoutCharts share the height out, and the zoom, pan, cursor and period methods change the state
 * that the child views read back through this container or its Bridge. The scroll offset lives on
 * the StockVo supplied by the StockChartContainer holder, so setHolder has to come before any data
 * operation; without a holder getDataModel returns null and the offset, pan and period methods
 * skip their data steps. Width changes flow through resetKLineSize, which recomputes the slot
 * count, re-clamps the offset and cursor and redraws. Indicator data is computed into
 * KChartParamData by updateCurrentIndexData or by the Bridge's changeParam, and is handed to the
 * shared views through the Bridge.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.stock.chart.params.KChartColorStyleKt;
import app.stock.chart.params.KChartContainerKt;
import app.stock.chart.params.KChartParamDataContainerKt;

import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.KChartParamData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;
import com.android.dazhihui.ui.screen.view.IKChartContainer;
import com.android.dazhihui.ui.screen.view.IKChartParamDataContainer;
import com.android.dazhihui.ui.screen.view.IStockChartContainer;
import com.android.dazhihui.ui.widget.CustomScrollView;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.linkage.StockBondKChartLineView;

/**
 * K-line page of the stock chart. Inside a scroll view it stacks the candle chart (with the cost
 * view beside it), the period bar (KChartMiddleLayout), the indicator panel and, for the day
 * period in portrait, the DDE strip; a cursor overlay (KChartMoveLineView) covers the stack.
 * It keeps the zoom (candle width), the number of candles on screen, the cursor index and the
 * period, and it is the holder every child reads data, geometry and colours from. The candle
 * chart and the indicator panel are the views the bond linkage chart uses; they reach this
 * container through an IKChartContainer bridge.
 */
public class KChartContainer extends FrameLayout implements View.OnLongClickListener {

    /**
     * NORMAL is the plain chart and CURSOR means the cursor overlay is shown; the Bridge
     * translates this enum into IKChartContainer.DisplayModel for the shared views.
     */
    public enum DisplayModel {
        NORMAL,
        CURSOR
    }

    /** Candle widths stay within these many dip. */
    private static final int MIN_WIDTH_DIP = 2;
    /**
     * init multiplies both limits by the screen density; the minimum is also floored at 2 px, so a
     * low-density screen never gets candles narrower than two pixels.
     */
    private static final int MAX_WIDTH_DIP = 25;
    /** Repeat interval of the press-and-hold zoom buttons. */
    private static final int AUTO_ZOOM_DELAY = 150;
    /** The cursor hides this long after the last touch. */
    private static final int HIDE_MOVE_VIEW_DELAY = 4000;

    /**
     * Source of the StockVo. While it is null, getDataModel returns null, and the offset, pan and
     * period methods leave the data alone.
     */
    private StockChartContainer mHolder;
    /**
     * Filled by updateCurrentIndexData and Bridge.changeParam, and read by the candle chart and
     * indicator panel through the Bridge getters, so those views only see what was last computed
     * here.
     */
    private final KChartParamData dataContainer = new KChartParamData();
    /**
     * klineView and paramView take this bridge as their holder, while the period bar, the DDE
     * strip and the cursor overlay take the container itself.
     */
    private final Bridge bridge = new Bridge();

    private CustomScrollView mScrollView;
    private KChartContentLayout mContentLayout;
    private StockBondKChartLineView klineView;
    private StockCostView mStockCostView;
    private KChartMiddleLayout middleLayout;
    private KChartParamView paramView;
    private KChartDDEView ddeView;
    private KChartMoveLineView moveLineView;

    /**
     * Pixel width of one candle slot, kept between mMinKLineWidth and mMaxKLineWidth by
     * enlargeKLineWidth and reduceKLineWidth.
     */
    private int mKLineWidth;
    private int mDefaultKLineWidth;
    private int mMinKLineWidth;
    private int mMaxKLineWidth;
    /**
     * Number of candle slots that fit the chart width. It stays 0 until resetKLineSize first sees
     * a positive width, and that first change places the newest candles at the right edge.
     */
    private int mKLineSize;
    /**
     * Cursor position counted from the first candle on screen; -1 means no cursor.
     */
    private int mScreenIndex = -1;
    /**
     * Right margin that the candle area leaves free; getKChartWidth subtracts it before slots are
     * counted.
     */
    private int mRightDistance;
    private int mMiddleHeight;
    private int mDDEHeight;
    private int mCostViewWidth;
    private DisplayModel mDisplayModel = DisplayModel.NORMAL;
    private KChartMiddleLayout.KLinePeriod mPeriod = KChartMiddleLayout.KLinePeriod.PERIOD_DAY;
    /**
     * +1 while zoom-in is held, -1 while zoom-out is held, 0 when no zoom is running;
     * mAutoZoomRunnable reads it on every tick.
     */
    private int mAutoZoomDirection;

    /**
     * Posted by delayHideMoveView and removed by cancelHideMoveView; when it fires it leaves
     * cursor mode entirely.
     */
    private final Runnable mHideMoveViewRunnable = new Runnable() {
        @Override
        public void run() {
            setMoveViewVisibility(GONE);
        }
    };

    /**
     * Each tick applies one zoom step in the held direction and reposts itself, so holding a
     * button zooms every AUTO_ZOOM_DELAY ms until cancelChangeKlineSize zeroes the direction.
     */
    private final Runnable mAutoZoomRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAutoZoomDirection > 0) {
                enlargeKLineWidth();
            } else if (mAutoZoomDirection < 0) {
                reduceKLineWidth();
            } else {
                // A zero direction ends the chain without reposting, which also covers a tick that
                // was already queued when the zoom was cancelled.
                return;
            }
            postDelayed(this, AUTO_ZOOM_DELAY);
        }
    };

    /**
     * Every constructor ends in init, so the child views exist whichever inflation path is used.
     */
    public KChartContainer(Context context) {
        super(context);
        init();
    }

    public KChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KChartContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Reads the fixed sizes from resources and builds the view tree; the candle row and the
     * indicator panel start with height 0 and only get real heights from layoutCharts.
     */
    private void init() {
        Context context = getContext();
        Resources res = getResources();
        mRightDistance = res.getDimensionPixelSize(R.dimen.kchart_right_distance);
        mDefaultKLineWidth = res.getDimensionPixelSize(R.dimen.dip5);
        float density = res.getDisplayMetrics().density;
        // For example, density 1.5 gives 3 px, while density 0.75 gives 1 px, which is raised to
        // 2.
        mMinKLineWidth = Math.max(2, (int) (MIN_WIDTH_DIP * density));
        // For example, density 3 gives a maximum of 75 px per candle.
        mMaxKLineWidth = (int) (MAX_WIDTH_DIP * density);
        // Zoom starts from the default width; the Bridge also reports that default to the shared
        // views.
        mKLineWidth = mDefaultKLineWidth;
        mMiddleHeight = res.getDimensionPixelSize(R.dimen.dip30);
        mDDEHeight = res.getDimensionPixelSize(R.dimen.dip60);
        mCostViewWidth = res.getDimensionPixelSize(R.dimen.dip100);
        int avgHeight = res.getDimensionPixelSize(R.dimen.dip15);

        mScrollView = new CustomScrollView(context);
        mScrollView.setVerticalScrollBarEnabled(false);
        mScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The cursor overlay shares a frame with the chart stack so both scroll together.
        FrameLayout chartFrame = new FrameLayout(context);
        // The frame wraps its content, and the content's height is set by layoutCharts from this
        // container's height.
        mScrollView.addView(chartFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mContentLayout = new KChartContentLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setHolder(this);
        chartFrame.addView(mContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout klineRow = new LinearLayout(context);
        klineRow.setOrientation(LinearLayout.HORIZONTAL);
        // Height 0 is a placeholder; layoutCharts sets the row height, and the candle view fills
        // the row.
        mContentLayout.addView(klineRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        klineView = new StockBondKChartLineView(context);
        klineView.setRightDistance(mRightDistance);
        klineView.setAverageViewHeight(avgHeight);
        klineView.setHolder(bridge);
        klineView.setOnLongClickListener(this);
        // Weight 1 gives the candles whatever width the cost view leaves, so showing the cost view
        // narrows the chart and changes the slot count.
        klineRow.addView(klineView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        mStockCostView = new StockCostView(context);
        // Hidden at first; setChengBenViewVisiable switches it on and off.
        mStockCostView.setVisibility(GONE);
        klineRow.addView(mStockCostView, new LinearLayout.LayoutParams(mCostViewWidth, LayoutParams.MATCH_PARENT));

        middleLayout = new KChartMiddleLayout(context);
        middleLayout.setHolder(this);
        mContentLayout.addView(middleLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mMiddleHeight));

        paramView = new KChartParamView(context);
        paramView.setRightDistance(mRightDistance);
        paramView.setHolder(bridge);
        // Height 0 until layoutCharts gives the panel a quarter of the free height.
        mContentLayout.addView(paramView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        ddeView = new KChartDDEView(context);
        ddeView.setRightDistance(mRightDistance);
        ddeView.setHolder(this);
        mContentLayout.addView(ddeView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mDDEHeight));

        moveLineView = new KChartMoveLineView(context);
        moveLineView.setHolder(this);
        moveLineView.setRightDistance(mRightDistance);
        moveLineView.setAverageViewHeight(avgHeight);
        moveLineView.setVisibility(GONE);
        // Added after the content so it is drawn above the whole stack and spans the same frame.
        chartFrame.addView(moveLineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Chooses the DDE strip for the starting period and orientation; its layoutCharts call
        // does nothing until the container has a height.
        updateDDEVisibility();
    }

    /**
     * The cost view is bound to the same holder with the KLINE_CHART switch type.
     */
    public void setHolder(StockChartContainer holder) {
        mHolder = holder;
        mStockCostView.setHolder(holder, StockChartContainer.SwitchType.KLINE_CHART);
    }

    public StockChartContainer getHolder() {
        return mHolder;
    }

    public StockVo getDataModel() {
        return mHolder != null ? mHolder.getDataModel() : null;
    }

    /**
     * The page height is shared out: the period bar and DDE strip keep their fixed heights, the
     * indicator panel takes a quarter of the rest and the candles the remainder.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The relayout is posted, so the child heights change after the layout pass that reported
        // the new size rather than inside it; a width-only change does not relayout.
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0 && h != oldh) {
            post(new Runnable() {
                @Override
                public void run() {
                    layoutCharts();
                }
            });
        }
    }

    /**
     * Example: h = 1000, period bar 90 and DDE strip 180 leave rest = 730, so the panel gets 182
     * and the candle row 548.
     */
    private void layoutCharts() {
        int h = getHeight();
        if (h <= 0) {
            return;
        }
        int rest = h - mMiddleHeight - getDDEViewHeightFor(ddeView.getVisibility());
        // Both shares are floored at 0 in case the fixed heights exceed the page.
        int paramHeight = Math.max(rest / 4, 0);
        int klineHeight = Math.max(rest - paramHeight, 0);
        // The height is set on the candle row, which is klineView's parent, so the cost view
        // beside it gets the same height.
        ViewGroup.LayoutParams klineRowParams = ((View) klineView.getParent()).getLayoutParams();
        ViewGroup.LayoutParams paramParams = paramView.getLayoutParams();
        // Layout is requested only when a height really changes, which keeps repeated size
        // callbacks from triggering needless passes.
        if (klineRowParams.height != klineHeight || paramParams.height != paramHeight) {
            klineRowParams.height = klineHeight;
            paramParams.height = paramHeight;
            mContentLayout.requestLayout();
        }
        // The cost view follows the candle view's current height after every share-out.
        updateCostViewHeight();
    }

    private int getDDEViewHeightFor(int visibility) {
        return visibility == VISIBLE ? mDDEHeight : 0;
    }

    /**
     * The DDE strip belongs to the day period in portrait only.
     */
    private void updateDDEVisibility() {
        boolean show = mPeriod == KChartMiddleLayout.KLinePeriod.PERIOD_DAY
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        int visibility = show ? VISIBLE : GONE;
        // The page is only re-shared when the strip's visibility actually flips.
        if (ddeView.getVisibility() != visibility) {
            ddeView.setVisibility(visibility);
            layoutCharts();
        }
    }

    // ---------------------------------------------------------------- geometry

    public int getKLineWidth() {
        return mKLineWidth;
    }

    public int getKLineSize() {
        return mKLineSize;
    }

    public int getScreenIndex() {
        return mScreenIndex;
    }

    public int getKLineViewHeight() {
        return klineView.getHeight();
    }

    public int getParamsViewHeight() {
        return paramView.getHeight();
    }

    public int getMiddleLayoutHeight() {
        return middleLayout.getHeight();
    }

    /**
     * A hidden strip counts as 0 height even though its view keeps a measured size.
     */
    public int getDDEViewHeight() {
        return ddeView.getVisibility() == VISIBLE ? ddeView.getHeight() : 0;
    }

    public long getKLineViewMaxValue() {
        return klineView.getMaxValue();
    }

    public long getKLineViewMinValue() {
        return klineView.getMinValue();
    }

    public View getKlineView() {
        return klineView;
    }

    public KChartParamView getParamView() {
        return paramView;
    }

    public CustomScrollView getmScrollView() {
        return mScrollView;
    }

    public int getHeightExceptKlineView() {
        return getHeight() - klineView.getHeight();
    }

    /**
     * The history minute chart opened from a candle covers the candles, period bar and indicator.
     */
    public int getHistoryMinChartViewHeight() {
        // The sum of the three current view heights, without the DDE strip.
        return klineView.getHeight() + middleLayout.getHeight() + paramView.getHeight();
    }

    /**
     * True when the point, in KChartContentLayout coordinates, lies on the candle chart.
     */
    public boolean touchKlineView(float x, float y) {
        // getHitRect gives the candle view's box in its row's coordinates; shifting it by the
        // row's position puts it into content-layout coordinates to match x and y.
        Rect rect = new Rect();
        klineView.getHitRect(rect);
        View row = (View) klineView.getParent();
        rect.offset(row.getLeft(), row.getTop());
        return rect.contains((int) x, (int) y);
    }

    private int getKChartWidth() {
        // Drawable candle width: the view width minus the right margin and horizontal padding.
        return klineView.getWidth() - mRightDistance - klineView.getPaddingLeft() - klineView.getPaddingRight();
    }

    /**
     * Fits as many candles as the chart width holds at the current width, keeping the newest
     * candle in place when the count changes.
     */
    private void resetKLineSize() {
        // Example: a width of 600 at 10 px per candle gives 60 slots. Nothing happens before the
        // view has a width.
        int width = getKChartWidth();
        if (width <= 0 || mKLineWidth <= 0) {
            return;
        }
        int newSize = width / mKLineWidth;
        if (newSize != mKLineSize) {
            StockVo vo = getDataModel();
            int oldSize = mKLineSize;
            mKLineSize = newSize;
            if (vo != null && vo.getKData() != null) {
                // On the first sizing the newest candles are shown (200 candles and 60 slots give
                // 140). Later, offset + old - new keeps the newest visible candle at the right
                // edge: offset 100, 60 slots shrinking to 50, gives 110, so candle 159 is still
                // last.
                int offset = oldSize == 0 ? vo.getKData().length - newSize : vo.getKLineOffset() + oldSize - newSize;
                // refresh forces a redraw even when clamping leaves the stored offset unchanged.
                setKLineOffset(offset, true);
            }
            // The cursor is re-clamped against the new slot count.
            setScreenIndex(mScreenIndex);
            // Value ranges are recomputed because a different set of candles is now on screen.
            updateViewNoReset();
        }
    }

    public void enlargeKLineWidth() {
        // The step is a fifth of the current width and at least 1 px: 10 grows to 12, 4 grows to
        // 5, and the result is capped at the maximum.
        changeKLineWidth(Math.min(mMaxKLineWidth, mKLineWidth + Math.max(1, mKLineWidth / 5)));
    }

    public void reduceKLineWidth() {
        // Mirror of enlarge: 10 shrinks to 8 and 4 shrinks to 3, never below the minimum.
        changeKLineWidth(Math.max(mMinKLineWidth, mKLineWidth - Math.max(1, mKLineWidth / 5)));
    }

    /**
     * At a limit the new width equals the old one, so nothing is recomputed or redrawn.
     */
    private void changeKLineWidth(int width) {
        if (width != mKLineWidth) {
            mKLineWidth = width;
            resetKLineSize();
            invalidateCharts();
        }
    }

    /** The zoom-in button was pressed: zoom in now and keep zooming while it is held. */
    public void autoEnlargeKLineWidth() {
        // Runs the first step at once through startAutoZoom; further steps follow while the
        // direction stays set.
        startAutoZoom(1);
    }

    public void autoReduceKLineWidth() {
        startAutoZoom(-1);
    }

    /**
     * Called when the button is released; clearing the direction also stops a tick that is already
     * running.
     */
    public void cancelChangeKlineSize() {
        mAutoZoomDirection = 0;
        removeCallbacks(mAutoZoomRunnable);
    }

    private void startAutoZoom(int direction) {
        // Pending ticks are removed first, so switching direction never leaves two chains running.
        removeCallbacks(mAutoZoomRunnable);
        mAutoZoomDirection = direction;
        mAutoZoomRunnable.run();
    }

    // ---------------------------------------------------------------- offset and cursor

    /**
     * A positive distance (finger moving right) shows older candles, so it needs an offset above
     * 0; a negative one needs newer candles beyond the screen.
     */
    public boolean canMoveKline(float distance) {
        StockVo vo = getDataModel();
        // No data or a zero distance means nothing can move.
        if (vo == null || vo.getKData() == null || distance == 0) {
            return false;
        }
        int offset = vo.getKLineOffset();
        if (distance > 0) {
            return offset > 0;
        }
        // Example: 200 candles and 60 slots allow moving towards newer candles while the offset is
        // below 140.
        return offset < vo.getKData().length - mKLineSize;
    }

    public boolean canMoveKline(int distance) {
        return canMoveKline((float) distance);
    }

    /**
     * Moves the chart by count candles: positive counts move towards older candles.
     */
    public void changeStockOffset(int count) {
        // The offset is counted from the oldest candle, so subtracting count moves a positive
        // count towards older candles: offset 100 and count 3 give 97, clamped to the valid range.
        StockVo vo = getDataModel();
        if (vo == null || count == 0) {
            return;
        }
        // Drawing goes through the private setter without refresh, and the value ranges are reset
        // right after.
        setKLineOffset(vo.getKLineOffset() - count, false);
        updateViewNoReset();
    }

    public void moveKchartPrevious() {
        changeStockOffset(1);
    }

    public void moveKchartNext() {
        changeStockOffset(-1);
    }

    /**
     * The public setter also recomputes the value ranges, which the private one leaves unchanged.
     */
    public void setKLineOffset(int offset) {
        setKLineOffset(offset, false);
        updateViewNoReset();
    }

    /**
     * Clamps the offset to 0 .. candles - slots and redraws when it changed, is 0, or refresh is
     * set.
     */
    private void setKLineOffset(int offset, boolean refresh) {
        StockVo vo = getDataModel();
        if (vo == null || vo.getKData() == null) {
            return;
        }
        // Example: 30 candles and 60 slots give a limit of 0, so a short history always starts at
        // the oldest candle.
        int limit = Math.max(0, vo.getKData().length - mKLineSize);
        offset = Math.max(0, Math.min(offset, limit));
        // An offset of 0 is always written and redrawn, even when it did not change.
        if (vo.getKLineOffset() != offset || offset == 0 || refresh) {
            vo.setKLineOffset(offset);
            invalidateCharts();
        }
    }

    /**
     * Re-clamps the stored offset, for example after the candle count or slot count changed, and
     * forces a redraw.
     */
    public void checkKLineOffset() {
        StockVo vo = getDataModel();
        if (vo != null && vo.getKData() != null && vo.getKData().length > 0) {
            setKLineOffset(vo.getKLineOffset(), true);
        }
    }

    /**
     * Clamps the cursor to -1 (none) .. the last candle on screen and tells the header.
     */
    public void setScreenIndex(int screenIndex) {
        int last = mKLineSize - 1;
        StockVo vo = getDataModel();
        if (vo != null && vo.getKData() != null) {
            // Slots past the last candle cannot hold the cursor: 60 slots, 30 candles and offset 0
            // give a last index of 29.
            last = Math.min(last, vo.getKData().length - vo.getKLineOffset() - 1);
        }
        // Any value below -1 becomes -1 (no cursor); anything past the last index is pulled back
        // to it.
        screenIndex = Math.max(-1, Math.min(screenIndex, last));
        // The views and the detail header are updated only when the index actually changes.
        if (screenIndex != mScreenIndex) {
            mScreenIndex = screenIndex;
            moveLineView.invalidate();
            paramView.invalidate();
            ddeView.invalidate();
            klineView.invalidate();
            if (mHolder != null) {
                mHolder.updateKChartDetailView();
            }
        }
    }

    public DisplayModel getDisplayModel() {
        return mDisplayModel;
    }

    public boolean isMoveLineShow() {
        return moveLineView.getVisibility() == VISIBLE;
    }

    /**
     * VISIBLE enters cursor mode at the newest candle (unless a cursor is set) and shows the
     * detail header; anything else leaves it.
     */
    public void setMoveViewVisibility(int visibility) {
        // Showing the overlay when it is already visible returns at once, so the current cursor
        // stays where it is.
        if (visibility == VISIBLE) {
            if (moveLineView.getVisibility() == VISIBLE) {
                return;
            }
            mDisplayModel = DisplayModel.CURSOR;
            moveLineView.setVisibility(VISIBLE);
            // Stops ancestors from intercepting the following touch events while the cursor is
            // being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (mScreenIndex == -1) {
                // Starts at the last slot; setScreenIndex pulls that back to the newest candle
                // when fewer candles are on screen.
                setScreenIndex(mKLineSize - 1);
            }
            if (mHolder != null) {
                mHolder.setKChartDetailViewVisible(true);
            }
        } else {
            // Leaving cursor mode also drops a pending auto-hide.
            cancelHideMoveView();
            // The index is reset directly rather than through setScreenIndex, so no header update
            // is sent; the header is hidden instead.
            mScreenIndex = -1;
            mDisplayModel = DisplayModel.NORMAL;
            moveLineView.setVisibility(GONE);
            if (mHolder != null) {
                mHolder.setKChartDetailViewVisible(false);
            }
            invalidateCharts();
        }
    }

    public void cancelHideMoveView() {
        removeCallbacks(mHideMoveViewRunnable);
    }

    public void delayHideMoveView() {
        // Each touch restarts the timer, so the cursor hides HIDE_MOVE_VIEW_DELAY ms after the
        // last one.
        cancelHideMoveView();
        postDelayed(mHideMoveViewRunnable, HIDE_MOVE_VIEW_DELAY);
    }

    /**
     * A long press on the candles enters cursor mode at the pressed candle.
     */
    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press whichever view reported it.
        StockVo vo = getDataModel();
        if (v == klineView && vo != null && vo.getKData() != null) {
            setMoveViewVisibility(VISIBLE);
            // The candle view then places the cursor from the press position.
            klineView.showCursorModel();
        }
        return true;
    }

    /**
     * The time labels follow the candles on screen, so they are redrawn after a pan.
     */
    public void resizeTimeTextView() {
        klineView.invalidate();
    }

    // ---------------------------------------------------------------- period

    public KChartMiddleLayout.KLinePeriod getKLinePeriod() {
        return mPeriod;
    }

    public int getKLinePeriodValue() {
        return mPeriod.getValue();
    }

    /**
     * Selects the period on the period bar, which calls back changeKLinePeriod when it changes
     * (or always when forced).
     */
    public void setKLinePeriodValue(KChartMiddleLayout.KLinePeriod period, boolean isForce) {
        // The period bar owns the selection; mPeriod only changes when it calls back into
        // changeKLinePeriod.
        middleLayout.setKLinePeriodValue(period, isForce);
    }

    /**
     * Drops the candles of the old period and lets the chart fragment load the new one.
     */
    public void changeKLinePeriod(KChartMiddleLayout.KLinePeriod period) {
        if (period == null) {
            return;
        }
        // The period is stored first, so updateDDEVisibility and updateView below already see the
        // new one.
        mPeriod = period;
        setMoveViewVisibility(GONE);
        StockVo vo = getDataModel();
        if (vo != null) {
            // The old period's candles are dropped before the new period is set on the model, so
            // old candles are never drawn for the new period.
            vo.cleanKlineData(0);
            vo.setkLinePeriod(period);
        }
        // The DDE strip shows only for the day period.
        updateDDEVisibility();
        updateView(false);
        // The chart fragment is asked to reload only while the K-line chart is the holder's active
        // switch type.
        if (mHolder != null && mHolder.getHolder() != null
                && mHolder.getSwitchType() == StockChartContainer.SwitchType.KLINE_CHART) {
            mHolder.getHolder().changeTab();
        }
    }

    public boolean getNeedExRight() {
        return KChartContainerKt.canShowExRight(bridge);
    }

    /** The ex-right choice applies to stocks that have one, for periods of a day or longer. */
    public boolean getExRightBtnVisibility() {
        // Compares period values, so every period whose value is at least the day's counts.
        return getNeedExRight() && mPeriod.getValue() >= KChartMiddleLayout.KLinePeriod.PERIOD_DAY.getValue();
    }

    // ---------------------------------------------------------------- data

    public long[][] getAvgPrice() {
        return dataContainer.getAvgPrice();
    }

    public int[] getMAs() {
        return dataContainer.getMaParams();
    }

    public int[] getAvgsColors() {
        // Colours come from the shared style helper, queried through the bridge.
        return KChartColorStyleKt.getAvgsColors2(bridge);
    }

    public int getMoveLineColor() {
        return KChartColorStyleKt.getMoveLineColor2(bridge);
    }

    /**
     * Recomputes the moving averages and the data of the indicator on the panel.
     */
    public void updateCurrentIndexData() {
        StockVo vo = getDataModel();
        // Without candles the previous averages and indicator data stay as they were.
        if (vo == null || vo.getKData() == null || vo.getKData().length == 0) {
            return;
        }
        // The order matters: the data container takes the new candles first, then the moving
        // averages are computed, then the data of the panel's current indicator.
        dataContainer.onDataChange(vo);
        dataContainer.doAvg();
        // A failing indicator leaves the averages already computed in place.
        try {
            dataContainer.prepareData(paramView.getKParam());
        } catch (Exception e) {
            // an indicator that cannot be computed for this data just stays empty
        }
    }

    /**
     * With updateIndex set the stored offset is re-clamped first; then both value ranges are
     * recomputed and the charts redrawn.
     */
    public void updateView(boolean updateIndex) {
        if (updateIndex) {
            // The offset is clamped before the ranges are recomputed, so the ranges cover the
            // candles that will really be drawn.
            checkKLineOffset();
        }
        updateViewNoReset();
    }

    private void updateViewNoReset() {
        // Both value ranges are reset before redrawing, so the next draw rescales to the candles
        // on screen.
        klineView.resetMaxMinValue();
        paramView.resetMaxValue();
        invalidateCharts();
    }

    public void updateKLineView() {
        // Only the candle chart is rescaled; the indicator panel keeps its range.
        klineView.resetMaxMinValue();
        klineView.postInvalidate();
    }

    /**
     * postInvalidate queues the redraw on the UI thread, so this can be reached from non-UI
     * callers; the overlay is skipped while hidden.
     */
    private void invalidateCharts() {
        klineView.postInvalidate();
        paramView.postInvalidate();
        ddeView.postInvalidate();
        if (moveLineView.getVisibility() == VISIBLE) {
            moveLineView.postInvalidate();
        }
    }

    public KChartDDEView.DDEModel getDDEModel() {
        return ddeView.getModel();
    }

    /**
     * New rows of a DDE series arrived; only the series on screen needs a redraw.
     */
    public void updateDDEView(KChartDDEView.DDEModel model) {
        // Data for a DDE series not shown on the strip needs no redraw.
        if (model == ddeView.getModel()) {
            ddeView.postInvalidate();
        }
    }

    /**
     * DDX rows arrived: the DDX strip and the candles it is aligned with are redrawn.
     */
    public void doDSignal() {
        if (ddeView.getModel() == KChartDDEView.DDEModel.DDX) {
            ddeView.postInvalidate();
        }
        // The candles are redrawn whichever series the strip shows.
        klineView.postInvalidate();
    }

    public void setChengBenViewVisiable(int visibility) {
        // Showing or hiding the cost view changes the candle view's width once layout has run.
        mStockCostView.setVisibility(visibility);
        if (visibility == VISIBLE) {
            updateCostViewHeight();
            mStockCostView.refresh();
        }
        // The slot count is recomputed in a posted runnable, after the relayout has given the
        // candle view its new width.
        post(new Runnable() {
            @Override
            public void run() {
                resetKLineSize();
            }
        });
    }

    public void refreshStockCostView() {
        // A hidden cost view is not refreshed; showing it through setChengBenViewVisiable
        // refreshes it then.
        if (mStockCostView.getVisibility() == VISIBLE) {
            mStockCostView.refresh();
        }
    }

    public void updateCostViewHeight() {
        // Before the first layout the candle height is 0, and the cost view keeps its current
        // size.
        if (mStockCostView.getVisibility() == VISIBLE && klineView.getHeight() > 0) {
            mStockCostView.updateLayoutParams(klineView.getHeight());
        }
    }

    /**
     * Coming back to the page: the averages and indicator settings may have changed meanwhile.
     */
    public void onResume() {
        // Recomputes the data first so the redraw in updateView uses fresh arrays.
        updateCurrentIndexData();
        updateView(false);
    }

    public void resetView() {
        // Leaves cursor mode, scrolls back to the top of the stack and rescales the charts.
        setMoveViewVisibility(GONE);
        mScrollView.scrollTo(0, 0);
        updateViewNoReset();
    }

    public void onConfigurationChanged() {
        // Orientation decides whether the DDE strip shows, so the heights are shared out again.
        updateDDEVisibility();
        layoutCharts();
    }

    public void changeLookFace(LookFace lookFace) {
        // Every child view, the cost view included, gets the new look.
        klineView.changeLookFace(lookFace);
        paramView.changeLookFace(lookFace);
        middleLayout.changeLookFace(lookFace);
        moveLineView.changeLookFace(lookFace);
        ddeView.changeLookFace(lookFace);
        mStockCostView.changeLookFace(lookFace);
    }

    /**
     * The candle chart and indicator panel are shared with the bond linkage chart and talk to an
     * IKChartContainer; this bridge answers them from the container.
     */
    @SuppressWarnings("rawtypes")
    private class Bridge implements IKChartContainer {

        @Override
        public void cancelHideMoveView() {
            KChartContainer.this.cancelHideMoveView();
        }

        @Override
        public void changeParam(KParam kParam, int i) {
            // The data for the new indicator is computed before the panel switches to it, so the
            // panel's next draw reads arrays that already match; a failure leaves it drawing
            // without data.
            try {
                dataContainer.prepareData(kParam);
            } catch (Exception e) {
                // the panel then shows the indicator without data
            }
            paramView.setKParam(kParam);
        }

        @Override
        public boolean canMoveKline(int i) {
            return KChartContainer.this.canMoveKline(i);
        }

        @Override
        public void checkKLineOffset() {
            KChartContainer.this.checkKLineOffset();
        }

        @Override
        public void delayHideMoveView() {
            KChartContainer.this.delayHideMoveView();
        }

        @Override
        public StockVo getDataModel() {
            return KChartContainer.this.getDataModel();
        }

        @Override
        public int getDefaultKLineWidth() {
            // The default width from resources, not the current zoomed width.
            return mDefaultKLineWidth;
        }

        @Override
        public IKChartContainer.DisplayModel getDisplayModel() {
            // Maps this container's display mode onto the enum of the shared interface.
            return mDisplayModel == KChartContainer.DisplayModel.CURSOR ? IKChartContainer.DisplayModel.CURSOR : IKChartContainer.DisplayModel.NORMAL;
        }

        @Override
        public int getExRightValue() {
            // Read from StockVo statically, not from the current data model.
            return StockVo.getExRights();
        }

        @Override
        public boolean getNeedExRight() {
            return KChartContainer.this.getNeedExRight();
        }

        @Override
        public KChartMiddleLayout.KLinePeriod getKLinePeriod() {
            return mPeriod;
        }

        @Override
        public int getKLinePeriodValue() {
            return mPeriod.getValue();
        }

        @Override
        public int getKLineSize() {
            return mKLineSize;
        }

        @Override
        public float getKLineWidth() {
            // The integer pixel width, widened to float for the interface.
            return mKLineWidth;
        }

        @Override
        public long getKLineViewMaxValue() {
            return klineView.getMaxValue();
        }

        @Override
        public long getKLineViewMinValue() {
            return klineView.getMinValue();
        }

        @Override
        public int getKlineLeftMargin() {
            // The candle view's left padding serves as the chart's left margin.
            return klineView.getPaddingLeft();
        }

        @Override
        public int getParamsViewHeight() {
            return paramView.getHeight();
        }

        @Override
        public int getScreenIndex() {
            return mScreenIndex;
        }

        @Override
        public int getKLineViewHeight() {
            return klineView.getHeight();
        }

        @Override
        public boolean isDrawSingleLine() {
            // Decided by the Kotlin helper from this bridge's state.
            return KChartContainerKt.isAdjustEnabled(this);
        }

        @Override
        public void setHolder(IStockChartContainer iStockChartContainer) {
            // the stock chart container is set on KChartContainer itself
        }

        @Override
        public void setKLineOffset(int i) {
            KChartContainer.this.setKLineOffset(i);
        }

        @Override
        public void setScreenIndex(int i) {
            KChartContainer.this.setScreenIndex(i);
        }

        @Override
        public void updateCurrentIndexData() {
            KChartContainer.this.updateCurrentIndexData();
        }

        @Override
        public void updateKLineViewWidth() {
            // The shared views request a slot recount here after their own width changes.
            resetKLineSize();
        }

        @Override
        public void updateView(boolean z) {
            KChartContainer.this.updateView(z);
        }

        @NonNull
        @Override
        public IKChartParamDataContainer getProxy() {
            // The raw data container, for views and helpers that read it directly instead of
            // through the getters below.
            return dataContainer;
        }

        @Override
        public long[][] getAvgCje() {
            return dataContainer.getAvgCje();
        }

        @Override
        public long[][] getAvgPrice() {
            return dataContainer.getAvgPrice();
        }

        @Override
        public long[][] getAvgVol() {
            return dataContainer.getAvgVol();
        }

        @Override
        public int[][] getBias() {
            return dataContainer.getBias();
        }

        @Override
        public int[] getCci() {
            return dataContainer.getCci();
        }

        @Override
        public int[][] getDma() {
            return dataContainer.getDma();
        }

        @Override
        public int[] getParams(KParam kParam) {
            // Parameters for a given indicator are looked up in the data container by the Kotlin
            // helper.
            return KChartParamDataContainerKt.getParams(dataContainer, kParam);
        }

        @Override
        public String getParamsText(KParam kParam) {
            // Text form of the parameters shown on the panel, built from the same data container.
            return KChartParamDataContainerKt.describeParams(dataContainer, kParam);
        }

        @Override
        public int[][] getKdj() {
            return dataContainer.getKdj();
        }

        @Override
        public int[][] getMacd() {
            return dataContainer.getMacd();
        }

        @Override
        public int[][] getRsi() {
            return dataContainer.getRsi();
        }

        @Override
        public int[][] getWr() {
            return dataContainer.getWr();
        }

        @Override
        public int[] getBiasParams() {
            return dataContainer.getBiasParams();
        }

        @Override
        public int[] getCciParams() {
            return dataContainer.getCciParams();
        }

        @Override
        public int[] getCjeParams() {
            return dataContainer.getCjeParams();
        }

        @Override
        public int[] getDmaParams() {
            return dataContainer.getDmaParams();
        }

        @Override
        public int[] getKdjParams() {
            return dataContainer.getKdjParams();
        }

        @Override
        public int[] getMaParams() {
            return dataContainer.getMaParams();
        }

        @Override
        public int[] getMacdParams() {
            return dataContainer.getMacdParams();
        }

        @Override
        public int[] getRsiParams() {
            return dataContainer.getRsiParams();
        }

        @Override
        public int[] getVolParams() {
            return dataContainer.getVolParams();
        }

        @Override
        public int[] getWrParams() {
            return dataContainer.getWrParams();
        }

        @Override
        public int getUpColor() {
            // Each colour comes from the shared style helper, which reads what it needs from this
            // bridge.
            return KChartColorStyleKt.getUpColor2(this);
        }

        @Override
        public int getDownColor() {
            return KChartColorStyleKt.getDownColor2(this);
        }

        @Override
        public int getVOLUpColor() {
            return KChartColorStyleKt.getVolUpColor(this);
        }

        @Override
        public int getVOLDownColor() {
            return KChartColorStyleKt.getVolDownColor(this);
        }

        @Override
        public int getTextColor() {
            return KChartColorStyleKt.getTextColor2(this);
        }

        @Override
        public int getMoveLineColor() {
            return KChartColorStyleKt.getMoveLineColor2(this);
        }

        @Override
        public int getKlineRightPartColor() {
            return KChartColorStyleKt.getKlineRightPartColor2(this);
        }

        @Override
        public int[] getAvgsColors() {
            return KChartColorStyleKt.getAvgsColors2(this);
        }
    }
}

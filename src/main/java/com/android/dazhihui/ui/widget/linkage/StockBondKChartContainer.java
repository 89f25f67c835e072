/*
 * Draws a K-line chart as a FrameLayout. A vertical LinearLayout holds the price chart view and
 * the indicator parameter view, and a full-size cursor overlay sits on top, hidden until a long
 * press. The container is the holder of all three child views. It gives them bar width, visible
 * bar count, scroll offset, cursor index, colors and indicator data, and it forwards data model
 * access to the IStockChartContainer set through setHolder, which most methods need before they
 * run. A width change goes through updateKLineViewWidth, which recounts how many bars fit and
 * moves the offset so the newest bars show. Offsets are clamped and stored on the StockVo, not in
 * this class. Cursor mode starts on a long press and ends through setMoveViewVisibility(GONE),
 * either directly or from a four-second delayed runnable.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.stock.chart.params.KChartColorStyleKt;
import app.stock.chart.params.KChartContainerKt;
import app.stock.chart.params.KChartParamDataContainerKt;
import app.stock.chart.params.KChartParamDataProxyKt;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.KChartParamData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IKChartContainer;
import com.android.dazhihui.ui.screen.view.IKChartParamDataContainer;
import com.android.dazhihui.ui.screen.view.IStockChartContainer;
import com.android.dazhihui.ui.screen.view.IStockChartFragment;
import com.android.dazhihui.ui.widget.kchart.KParam;
import com.android.dazhihui.ui.widget.stockchart.KChartMiddleLayout;

public class StockBondKChartContainer<F extends Fragment & IStockChartFragment> extends FrameLayout implements IKChartContainer<F>, View.OnClickListener, View.OnLongClickListener {
    /**
     * Both child views get zero height and these weights, so the chart takes three quarters of the
     * layout height and the parameter view takes one quarter.
     */
    private static final int MAIN_WEIGHT = 3;
    private static final int PARAM_WEIGHT = 1;
    private StockBondKChartLineView klineChartView;
    private StockBondKChartParamView<F> klineParamView;
    private StockBondKChartMoveLineView klineMoveLineView;
    /**
     * Pixel width of one bar, including its gap. In this class it is only ever set from
     * mDefaultKLineWidth.
     */
    private float mKLineWidth;
    private int mDefaultKLineWidth;
    private int dip3;
    private int mRightDistance;
    private IStockChartContainer<F> mHolder;
    /**
     * Number of bars that fit across the chart width. It stays 0 until updateKLineViewWidth runs.
     */
    private int mKLineSize;
    /**
     * Cursor position counted from the first visible bar. -1 means no bar is selected.
     */
    private int mScreenIndex = -1;
    private IKChartContainer.DisplayModel mDisplayModel = IKChartContainer.DisplayModel.NORMAL;
    private final KChartParamData dataContainer = new KChartParamData();

    public StockBondKChartContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public StockBondKChartContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockBondKChartContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int getKChartWidth() {
        // Usable drawing width: the view width minus the reserved right area, the left padding and
        // both child margins. For example, a width of 1000, a right distance of 100, no padding
        // and margins of 9 give 882 px.
        return getWidth() - mRightDistance - getPaddingLeft() - getKlineLeftMargin() - getKlineRightMargin();
    }

    public int getKlineRightMargin() {
        return dip3;
    }

    private void init() {
        // dip3 is used as both horizontal margin of each child view, and
        // getKlineLeftMargin/getKlineRightMargin return it, so drawing code lines up with the
        // layout.
        dip3 = getResources().getDimensionPixelSize(R.dimen.dip3);
        mRightDistance = getResources().getDimensionPixelSize(R.dimen.kchart_right_distance);
        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // The layout is added before the move line view, so the overlay draws above both charts.
        addView(mainLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        klineMoveLineView = new StockBondKChartMoveLineView(getContext());
        klineMoveLineView.setRightDistance(mRightDistance);
        // The overlay stays hidden until cursor mode starts in setMoveViewVisibility(VISIBLE).
        klineMoveLineView.setVisibility(GONE);
        addView(klineMoveLineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        klineChartView = new StockBondKChartLineView(getContext());
        klineChartView.setRightDistance(mRightDistance);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, MAIN_WEIGHT);
        params.leftMargin = dip3;
        params.rightMargin = dip3;
        mainLayout.addView(klineChartView, params);

        klineParamView = new StockBondKChartParamView<>(getContext());
        klineParamView.setRightDistance(mRightDistance);
        LinearLayout.LayoutParams paramParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, PARAM_WEIGHT);
        paramParams.leftMargin = dip3;
        paramParams.rightMargin = dip3;
        mainLayout.addView(klineParamView, paramParams);

        // Only the price chart reacts to taps and long presses. The parameter view has no
        // listeners here.
        klineChartView.setOnClickListener(this);
        klineChartView.setOnLongClickListener(this);

        // Each child view calls back into this container for sizes, colors, offsets and data while
        // it draws.
        klineChartView.setHolder(this);
        klineParamView.setHolder(this);
        klineMoveLineView.setHolder(this);

        mDefaultKLineWidth = getResources().getDimensionPixelSize(R.dimen.dip5);
        mKLineWidth = mDefaultKLineWidth;
    }

    @Override
    public void setScreenIndex(int screenIndex) {
        // The cursor can reach the last visible slot, or the last real bar if there are fewer bars
        // than slots. With mKLineSize 120 and 50 bars, index becomes 49, so a request of 80 is cut
        // to 49 and a request of -5 becomes -1.
        int index = mKLineSize - 1;
        StockVo mStockDataModel = mHolder.getDataModel();
        if (mStockDataModel != null && mStockDataModel.getKData() != null
                && mKLineSize > mStockDataModel.getKData().length) {
            index = mStockDataModel.getKData().length - 1;
        }

        if (screenIndex > index) {
            screenIndex = index;
        } else {
            screenIndex = Math.max(screenIndex, -1);
        }
        // Redraws and holder notification happen only when the clamped index actually changes.
        if (screenIndex != mScreenIndex) {
            mScreenIndex = screenIndex;
            displayKLineDetailByScreenIndex();
            updateViewNoReset();
            mHolder.updateKChartDetailView();
        }
    }

    private void displayKLineDetailByScreenIndex() {
        // Redraws the overlay only while it is shown, because a hidden overlay needs no update.
        if (klineMoveLineView.getVisibility() == VISIBLE) {
            klineMoveLineView.invalidate();
        }
    }

    @Override
    public int getKlineLeftMargin() {
        return dip3;
    }

    @Override
    public int getScreenIndex() {
        return mScreenIndex;
    }

    @Override
    public float getKLineWidth() {
        return mKLineWidth;
    }

    @Override
    public int getKLineSize() {
        return mKLineSize;
    }

    @Override
    public int getDefaultKLineWidth() {
        return mDefaultKLineWidth;
    }

    @Override
    public int getKLineViewHeight() {
        return klineChartView.getHeight();
    }

    @Override
    public int getParamsViewHeight() {
        return klineParamView.getHeight();
    }

    @Override
    public long getKLineViewMaxValue() {
        return klineChartView.getMaxValue();
    }

    @Override
    public long getKLineViewMinValue() {
        return klineChartView.getMinValue();
    }

    @Override
    public int getKlineRightPartColor() {
        // The color getters pass this container to KChartColorStyleKt helpers and return their
        // result unchanged.
        return KChartColorStyleKt.getKlineRightPartColor2(this);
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
    public int getUpColor() {
        return KChartColorStyleKt.getUpColor2(this);
    }

    @Override
    public int getDownColor() {
        return KChartColorStyleKt.getDownColor2(this);
    }

    @Override
    public int[] getAvgsColors() {
        return KChartColorStyleKt.getAvgsColors2(this);
    }

    @Override
    public int getMoveLineColor() {
        return KChartColorStyleKt.getMoveLineColor2(this);
    }

    @Override
    public int getTextColor() {
        return KChartColorStyleKt.getTextColor2(this);
    }

    @Override
    public int getExRightValue() {
        return KChartContainerKt.getDefaultOffset(this);
    }

    @Override
    public KChartMiddleLayout.KLinePeriod getKLinePeriod() {
        return KChartContainerKt.getDefaultPeriod(this);
    }

    @Override
    public int getKLinePeriodValue() {
        return KChartContainerKt.getDefaultPeriodValue(this);
    }

    @Override
    public boolean isDrawSingleLine() {
        return KChartContainerKt.isAdjustEnabled(this);
    }

    @Override
    public boolean getNeedExRight() {
        return KChartContainerKt.canShowExRight(this);
    }

    @Override
    public StockVo getDataModel() {
        // Null-safe, unlike the other methods here that call mHolder.getDataModel() directly.
        return mHolder == null ? null : mHolder.getDataModel();
    }

    @Override
    public void updateKLineViewWidth() {
        resetKLineWidth();
    }

    public void changeLookFace(LookFace lookFace) {
        klineChartView.changeLookFace(lookFace);
        klineParamView.changeLookFace(lookFace);
        klineMoveLineView.changeLookFace(lookFace);
    }

    private void resetKLineWidth() {
        mKLineWidth = mDefaultKLineWidth;
        // The cast truncates. With a chart width of 882 and a bar width of 15, 58.8 becomes 58
        // bars.
        int newKLineSize = (int) (getKChartWidth() / mKLineWidth);
        if (mKLineSize != newKLineSize) {
            mKLineSize = newKLineSize;
            // Only when the bar count changes is the offset moved to show the newest bars and the
            // views redrawn.
            resetKlineOffset();
            updateView(false);
        } else {
            mKLineSize = newKLineSize;
        }
    }

    private void resetKlineOffset() {
        StockVo mStockDataModel = mHolder.getDataModel();
        if (mStockDataModel != null) {
            int[][] kData = mStockDataModel.getKData();
            if (kData != null && kData.length > 0) {
                // The offset puts the last bar at the right edge. With 200 bars and 58 slots it is
                // 142, so bars 142 to 199 show. With 30 bars it floors at 0.
                int offset = Math.max(0, kData.length - mKLineSize);
                setKLineOffset(offset);
            }
        }
    }

    @Override
    public void setKLineOffset(int offset) {
        setKLineOffset(offset, false);
    }

    public void setMoveViewVisibility(int visibility) {
        // Every hide request runs. A show request is skipped only when the overlay is already
        // visible.
        if (klineMoveLineView.getVisibility() != visibility || visibility != VISIBLE) {
            if (visibility == VISIBLE) {
                mDisplayModel = DisplayModel.CURSOR;
                klineMoveLineView.setVisibility(VISIBLE);
                // Stops parent scroll containers from taking touch events while the cursor is
                // dragged. The flag is cleared again when the overlay hides.
                klineMoveLineView.getParent().requestDisallowInterceptTouchEvent(true);
                mHolder.setKChartDetailViewVisible(true);
                // Entering cursor mode with no selection puts the cursor on the last visible slot.
                if (mScreenIndex == -1) {
                    setScreenIndex(mKLineSize - 1);
                }
            } else {
                // The index is reset before the redraws so the views draw with no selection.
                mScreenIndex = -1;
                mDisplayModel = DisplayModel.NORMAL;
                klineMoveLineView.setVisibility(GONE);
                klineParamView.invalidate();
                klineMoveLineView.getParent().requestDisallowInterceptTouchEvent(false);
                mHolder.setKChartDetailViewVisible(false);
                klineChartView.invalidate();
            }

        }
    }

    @Override
    public void updateCurrentIndexData() {
        StockVo stockDataModel = mHolder.getDataModel();
        if (stockDataModel == null) {
            return;
        }
        int[][] kData = stockDataModel.getKData();
        if (kData != null && kData.length > 0) {
            // Order matters: load the model, compute the averages, then prepare the series for the
            // parameter view's current KParam. Any exception from prepareData is discarded.
            dataContainer.onDataChange(stockDataModel);
            dataContainer.doAvg();
            try {
                dataContainer.prepareData(klineParamView.getKParam());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void changeParam(KParam param, int position) {
        try {
            // Prepares the new indicator's data before the view is switched to it, so the next
            // draw of the parameter view finds it ready.
            dataContainer.prepareData(param);
        } catch (Exception e) {
        }
        klineParamView.setKParam(param);
    }

    @Override
    public void onClick(View v) {
        if (v == klineChartView) {
            // A plain tap on the chart asks the holder to switch to the minute-chart tab.
            mHolder.changeTab(IStockChartContainer.SwitchType.MIN_CHART);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        StockVo mStockDataModel = mHolder.getDataModel();
        // Cursor mode starts only when the model already has K data, so the overlay has bars to
        // point at.
        if (v == klineChartView && (mStockDataModel != null && mStockDataModel.getKData() != null)) {
            setMoveViewVisibility(VISIBLE);
            klineChartView.showCursorModel();
        }
        // Returning true consumes the long press, so Android does not also deliver onClick for it.
        return true;
    }

    public void resetView(boolean resetMinChartLineNumber) {
    }

    @Override
    public void setHolder(IStockChartContainer<F> holder) {
        mHolder = holder;
    }

    @Override
    public void updateView(boolean updateIndex) {
        if (updateIndex) {
            // With updateIndex set, the offset stored on the model is first applied again through
            // the clamp before the value ranges are refreshed.
            checkKLineOffset();
        }
        updateViewNoReset();
    }

    public void updateViewNoReset() {
        // Recomputes each view's value range for the bars now visible. In cursor mode the overlay
        // is then redrawn so its horizontal line uses the new range.
        klineChartView.resetMaxMinValue();
        klineParamView.resetMaxValue();

        if (mDisplayModel == DisplayModel.CURSOR) {
            klineMoveLineView.invalidate();
        }
    }

    @Override
    public void checkKLineOffset() {
        StockVo stockDataModel = mHolder.getDataModel();
        if (stockDataModel == null) {
            return;
        }
        // Reapplies the model's own offset, which clamps it against the current mKLineSize. This
        // matters after the bar count or the data length changes.
        int offset = stockDataModel.getKLineOffset();
        int[][] kData = stockDataModel.getKData();
        if (kData != null && kData.length > 0) {
            setKLineOffset(offset);
        }
    }

    public void setKLineOffset(int offset, boolean refresh) {
        StockVo mStockDataModel = mHolder != null ? mHolder.getDataModel() : null;
        if (mStockDataModel != null && mStockDataModel.getKData() != null) {
            // The clamp range is 0 to length − mKLineSize. With 200 bars and 58 slots the limit is
            // 142, so 150 becomes 142 and -3 becomes 0.
            int offsetLimit = Math.max(0, mStockDataModel.getKData().length - mKLineSize);

            if (offset < 0) {
                offset = 0;
            } else if (offset > offsetLimit) {
                offset = offsetLimit;
            }
            // The model is written and the views are redrawn when the offset changes, when it is
            // 0, or when refresh is forced. postInvalidate also works when called off the UI
            // thread.
            if (mStockDataModel.getKLineOffset() != offset || offset == 0 || refresh) {
                mStockDataModel.setKLineOffset(offset);
                klineChartView.postInvalidate();
                klineParamView.postInvalidate();
                if (klineMoveLineView.getVisibility() == VISIBLE) {
                    klineMoveLineView.postInvalidate();
                }
            }
        }
    }

    @Override
    public DisplayModel getDisplayModel() {
        return mDisplayModel;
    }

    // Hides the cursor line view after the delay set in delayHideMoveView
    private final Runnable mHideMoveViewRunnable = new Runnable() {
        @Override
        public void run() {
            setMoveViewVisibility(GONE);
        }
    };

    @Override
    public void cancelHideMoveView() {
        removeCallbacks(mHideMoveViewRunnable);
    }

    @Override
    public void delayHideMoveView() {
        // Cancelling first keeps at most one hide pending, so each call restarts the four-second
        // timer.
        cancelHideMoveView();
        postDelayed(mHideMoveViewRunnable, 4 * 1000);
    }

    @NonNull
    @Override
    public IKChartParamDataContainer getProxy() {
        // Returns the KChartParamData instance that updateCurrentIndexData and changeParam fill.
        return dataContainer;
    }

    @Override
    public boolean canMoveKline(int scrollCount) {
        // The result comes from KChartContainerKt.supportsIndex for this container and the scroll
        // count.
        return KChartContainerKt.supportsIndex(this, scrollCount);
    }

    @Override
    public long[][] getAvgPrice() {
        // The indicator series and parameter getters below pass this container to helpers in
        // app.stock.chart.params and return what they give.
        return KChartParamDataProxyKt.getAvgPriceData(this);
    }

    @Override
    public long[][] getAvgVol() {
        return KChartParamDataProxyKt.getAvgVolData(this);
    }

    @Override
    public long[][] getAvgCje() {
        return KChartParamDataProxyKt.getAvgCjeData(this);
    }

    @Override
    public int[] getParams(KParam type) {
        return KChartParamDataContainerKt.getParams(this, type);
    }

    @Override
    public int[] getCciParams() {
        return KChartParamDataContainerKt.getCciDefaultParams(this);
    }

    @Override
    public int[] getBiasParams() {
        return KChartParamDataContainerKt.getBiasDefaultParams(this);
    }

    @Override
    public int[] getKdjParams() {
        return KChartParamDataContainerKt.getKdjDefaultParams(this);
    }

    @Override
    public int[] getDmaParams() {
        return KChartParamDataContainerKt.getDmaDefaultParams(this);
    }

    @Override
    public int[] getCjeParams() {
        return KChartParamDataContainerKt.getCjeDefaultParams(this);
    }

    @Override
    public int[] getMaParams() {
        return KChartParamDataContainerKt.getMaDefaultParams(this);
    }

    @Override
    public int[] getVolParams() {
        return KChartParamDataContainerKt.getVolDefaultParams(this);
    }

    @Override
    public int[] getRsiParams() {
        return KChartParamDataContainerKt.getRsiDefaultParams(this);
    }

    @Override
    public int[] getMacdParams() {
        return KChartParamDataContainerKt.getMacdDefaultParams(this);
    }

    @Override
    public int[] getWrParams() {
        return KChartParamDataContainerKt.getWrDefaultParams(this);
    }

    @Override
    public String getParamsText(KParam type) {
        return KChartParamDataContainerKt.describeParams(this, type);
    }

    @Override
    public int[][] getMacd() {
        return KChartParamDataProxyKt.getMacdData(this);
    }

    @Override
    public int[][] getKdj() {
        return KChartParamDataProxyKt.getKdjData(this);
    }

    @Override
    public int[][] getRsi() {
        return KChartParamDataProxyKt.getRsiData(this);
    }

    @Override
    public int[][] getWr() {
        return KChartParamDataProxyKt.getWrData(this);
    }

    @Override
    public int[] getCci() {
        return KChartParamDataProxyKt.getCciData(this);
    }

    @Override
    public int[][] getBias() {
        return KChartParamDataProxyKt.getBiasData(this);
    }

    @Override
    public int[][] getDma() {
        return KChartParamDataProxyKt.getDmaData(this);
    }
}

/*
 * Builds the K-line panel. A vertical body holds the average legend above the candle view, a 20dp
 * volume caption strip, and the sub-chart view, with the period, cross-line and detail overlays
 * stacked over it. Each child gets this view through setHolder and draws from the state kept here:
 * the StockVo in dataModel and its K-line offset, the candle width and visible count, the selected
 * screen index and the range offsets. After a state change, refresh or redraw invalidates every
 * part, and setScreenIndex also shows or hides the overlays. MSG_REACH_START messages reach
 * holder.onReachStart on the main thread.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge.kline_widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.dazhihui.ui.model.stock.StockVo;

import java.util.ArrayList;

/**
 * 资金分析的K线图：上部K线（均线说明 + 蜡烛图），中部成交量说明条，下部成交量副图，
 * 覆盖层为十字线、持仓区间和明细框。本类保存显示状态（每根宽度、可见根数、选中位置、区间），
 * 并由K线数据算出价格和成交量的移动平均。
 * K线数据 kData 每行为 {日期, 开盘, 最高, 最低, 收盘}，成交量为 kVolData。
 */
public class KlineView extends FrameLayout {

    public enum DisplayModel {
        /** 竖屏：手势交给父视图（缩放除外） */
        NORMAL,
        /** 横屏全屏：K线自己处理拖动 */
        FULL
    }

    /**
     * 副图指标选择条：reset 回到第一个指标
     */
    public static class IndicatorBar {
        /**
         * The index of the chosen sub-chart indicator. reset sets it back to 0.
         */
        public int selected;

        public void reset() {
            selected = 0;
        }
    }

    /**
     * 数据宿主：提供K线数据，拖到最早处时请求更早的数据
     */
    public static class Host {
        public StockVo stockVo;
        public final IndicatorBar indicatorBar = new IndicatorBar();
        /**
         * Run by onReachStart only when it is not null.
         */
        private Runnable reachStartListener;

        public void onReachStart() {
            if (reachStartListener != null) {
                reachStartListener.run();
            }
        }
    }

    /**
     * Moving-average periods. Each matches AVG_COLORS at the same index, and the getters hand out
     * copies so callers cannot change these arrays.
     */
    private static final int[] MAS = {5, 10, 20, 30};
    private static final int[] AVG_COLORS = {0xFFE5A60B, 0xFF2E7CE6, 0xFFE040FB, 0xFF32B16C};
    private static final int MSG_REACH_START = 0;

    /**
     * holder and owner start out as the same Host object.
     */
    public Host holder = new Host();
    public Host owner = holder;
    public StockVo dataModel;
    /**
     * kLineWidth is the pixel width given to each candle. kLineCount is how many candles fit, and
     * onSizeChanged recomputes it.
     */
    public int kLineWidth;
    public int kLineCount;
    public int baseKLineWidth;
    public int minHalfWidth;
    /**
     * Pixels at the left that are not counted when fitting candles. It starts at 0.
     */
    public int leftWidth;
    public int lastVisibleIndex;
    public boolean nearStartNotified;
    /**
     * Bound to the main looper, so onReachStart runs on the UI thread whichever thread sends
     * MSG_REACH_START.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REACH_START) {
                holder.onReachStart();
            }
        }
    };

    public KlineContentLayout contentLayout;
    public KlineAverageView averageView;
    public KlineLineView lineView;
    public KlineMiddleLayout middleLayout;
    public KlineParamView paramView;
    public KlineMoveLineView moveLineView;
    public KlinePeriodView periodView;
    public KlineDetailView detailView;

    private DisplayModel displayModel = DisplayModel.NORMAL;
    /**
     * -1 means no candle is selected, and the cross-line and detail overlays are hidden.
     */
    private int screenIndex = -1;
    /**
     * Both offsets stay -1 until a range is set.
     */
    private int startDateOffset = -1;
    private int endDateOffset = -1;
    private int indexModel = 0;
    private ArrayList<String[]> wtFlagData = new ArrayList<String[]>();
    private long[][] avgPrice;
    private long[][] avgVol;

    public KlineView(Context context) {
        this(context, null);
    }

    public KlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default candle width is 6dp and the minimum half width is 1dp, both converted to
        // pixels for this screen.
        baseKLineWidth = dip(6);
        minHalfWidth = dip(1);
        kLineWidth = baseKLineWidth;
        buildViews(context);
    }

    private int dip(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void buildViews(Context context) {
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);

        contentLayout = new KlineContentLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        averageView = new KlineAverageView(context);
        lineView = new KlineLineView(context);
        // The legend has a fixed 20dp height, and the candle view takes the rest of contentLayout.
        contentLayout.addView(averageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip(20)));
        contentLayout.addView(lineView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Weights 3 and 1 split the height left after the 20dp strip. For example, 420 px
        // remaining gives 315 px for the candles and 105 px for paramView.
        body.addView(contentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3f));

        middleLayout = new KlineMiddleLayout(context);
        body.addView(middleLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip(20)));

        paramView = new KlineParamView(context);
        body.addView(paramView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The overlays are added after the body, so they draw on top of it. The cross-line and
        // detail views start GONE until a candle is selected.
        periodView = new KlinePeriodView(context);
        addView(periodView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moveLineView = new KlineMoveLineView(context);
        moveLineView.setVisibility(View.GONE);
        addView(moveLineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        detailView = new KlineDetailView(context);
        detailView.setVisibility(View.GONE);
        addView(detailView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Each child gets this view as the place to read data and display state from.
        contentLayout.setHolder(this);
        averageView.setHolder(this);
        lineView.setHolder(this);
        paramView.setHolder(this);
        periodView.setHolder(this);
        moveLineView.setHolder(this);
        detailView.setHolder(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The guard avoids dividing by zero. For example, w = 1080, leftWidth = 0 and kLineWidth =
        // 18 give 60 candles, and a view narrower than one candle still gets 1.
        if (kLineWidth > 0) {
            kLineCount = Math.max(1, (w - leftWidth) / kLineWidth);
        }
    }

    // ------------------------------------------------------------------ 数据

    public StockVo getDataModel() {
        return dataModel;
    }

    public long[][] getAvgPrice() {
        return avgPrice;
    }

    public long[][] getAvgVol() {
        return avgVol;
    }

    public int[] getMAs() {
        return MAS.clone();
    }

    public int[] getAvgs() {
        return MAS.clone();
    }

    public int[] getAvgsColors() {
        return AVG_COLORS.clone();
    }

    /**
     * 委托标记：每项 {日期, 买卖方向}
     */
    public ArrayList<String[]> getWtFlagData() {
        // Returns the list itself, so callers' changes to it are seen here.
        return wtFlagData;
    }

    // ------------------------------------------------------------------ 显示状态

    public DisplayModel getDisplayModel() {
        return displayModel;
    }

    public int getIndexModel() {
        return indexModel;
    }

    public int getKLineWidth() {
        // Never below 1, so callers can divide by it.
        return Math.max(1, kLineWidth);
    }

    public int getDefaultKLineWidth() {
        return baseKLineWidth;
    }

    /**
     * 可见的K线根数
     */
    public int getKLineSize() {
        if (dataModel == null || dataModel.getKData() == null) {
            return 0;
        }
        // Takes the smaller of kLineCount and the candles from the offset to the end. For example,
        // 100 candles at offset 70 with a count of 60 give 30, and an offset past the end gives 0.
        return Math.max(0, Math.min(kLineCount, dataModel.getKData().length - dataModel.getKLineOffset()));
    }

    public void setKLineOffset(int offset) {
        if (dataModel != null) {
            // A negative offset is clamped to 0, but no upper bound is applied here.
            dataModel.setKLineOffset(Math.max(0, offset));
        }
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int index) {
        int size = getKLineSize();
        // For example, with 30 visible candles, 45 becomes 29 and -5 becomes -1. A result of -1
        // hides the overlays.
        this.screenIndex = size == 0 ? -1 : Math.max(-1, Math.min(index, size - 1));
        setMoveViewVisibility(screenIndex == -1 ? View.GONE : View.VISIBLE);
    }

    public int getStartDateOffset() {
        return startDateOffset;
    }

    public int getEndDateOffset() {
        return endDateOffset;
    }

    /**
     * 可见范围内的最高价（含均线）
     */
    public long getKLineViewMaxValue() {
        long max = Long.MIN_VALUE;
        int[][] k = dataModel == null ? null : dataModel.getKData();
        if (k == null) {
            return 0;
        }
        int start = dataModel.getKLineOffset();
        int end = Math.min(k.length, start + getKLineSize());
        for (int i = start; i < end; i++) {
            // Column 2 is the high. avgPrice is read at the same row index i, so it must have a
            // row for every visible candle.
            max = Math.max(max, k[i][2]);
            if (avgPrice != null) {
                for (long v : avgPrice[i]) {
                    max = Math.max(max, v);
                }
            }
        }
        // With no visible candles the maximum stays at its start value, and 0 is returned.
        return max == Long.MIN_VALUE ? 0 : max;
    }

    /**
     * 可见范围内的最低价（含不为0的均线）
     */
    public long getKLineViewMinValue() {
        long min = Long.MAX_VALUE;
        int[][] k = dataModel == null ? null : dataModel.getKData();
        if (k == null) {
            return 0;
        }
        int start = dataModel.getKLineOffset();
        int end = Math.min(k.length, start + getKLineSize());
        for (int i = start; i < end; i++) {
            min = Math.min(min, k[i][3]);
            if (avgPrice != null) {
                for (long v : avgPrice[i]) {
                    // Averages of 0 are skipped so they do not pull the minimum down to zero.
                    // Column 3 is the low.
                    if (v > 0) {
                        min = Math.min(min, v);
                    }
                }
            }
        }
        return min == Long.MAX_VALUE ? 0 : min;
    }

    public int getKLineViewHeight() {
        // These heights come from the last layout and are 0 before the first one.
        return contentLayout.getHeight();
    }

    public int getMiddleLayoutHeight() {
        return middleLayout.getHeight();
    }

    public int getParamsViewHeight() {
        return paramView.getHeight();
    }

    /**
     * Returns the same height as getParamsViewHeight.
     */
    public int getParamViewVol() {
        return paramView.getHeight();
    }

    public int getUpColor() {
        return 0xFFE63D3D;
    }

    public int getDownColor() {
        return 0xFF2AA23A;
    }

    public int getKlineRightPartColor() {
        return 0xFF8E8E8E;
    }

    public int getMoveLineColor() {
        return 0xFF5A5A5A;
    }

    public void setMoveViewVisibility(int visibility) {
        moveLineView.setVisibility(visibility);
        detailView.setVisibility(visibility);
        // Hiding the overlays also drops the selection, then every part redraws.
        if (visibility != View.VISIBLE) {
            screenIndex = -1;
        }
        refresh();
    }

    /**
     * 重画各部分
     */
    public void refresh() {
        averageView.invalidate();
        lineView.invalidate();
        paramView.invalidate();
        periodView.invalidate();
        moveLineView.invalidate();
        detailView.invalidate();
        // Only titleView is invalidated, because it is the view that paints the volume texts.
        middleLayout.titleView.invalidate();
    }

    /**
     * 数据或缩放变化后重画；resetIndex 为 true 时取消选中
     */
    public void redraw(boolean resetIndex) {
        // Hides the overlays directly and then calls refresh once, unlike setMoveViewVisibility.
        if (resetIndex) {
            screenIndex = -1;
            moveLineView.setVisibility(View.GONE);
            detailView.setVisibility(View.GONE);
        }
        refresh();
    }
}

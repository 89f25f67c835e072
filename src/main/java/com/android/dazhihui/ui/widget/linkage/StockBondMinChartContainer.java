/*
 * Builds and drives a minute-chart panel for a stock or bond screen. The left column holds a price
 * chart, a fixed-height time axis and an index strip with a toggle button, the right side holds a
 * detail panel, and a move-line layer lies over both. Every child view gets this container as its
 * holder and reads from it the data model, look face, display mode and cursor index. Data and tab
 * changes come from the StockBondContainer passed to setHolder, so setHolder must run before
 * clicks, long-clicks or cursor calls.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.dazhihui.ILoginListener;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.view.IMinChartContainer;
import com.android.dazhihui.ui.screen.view.IStockBondFragment;
import com.android.dazhihui.ui.screen.view.IStockChartContainer;
import com.android.dazhihui.util.Functions;

/**
 * 分时图显示容器
 *
 * */
public class StockBondMinChartContainer<F extends Fragment & IStockBondFragment> extends FrameLayout implements IMinChartContainer<F>, View.OnLongClickListener, View.OnClickListener {

    /**
     * Vertical weights inside the left column, split from the height left after the fixed time
     * axis; with a 315 px column and a 15 px axis, the remaining 300 px become 200 px for the
     * price view and 100 px for the index area.
     */
    private static final int INDEX_WEIGHT = 1;
    private static final int PRICE_WEIGHT = 2;
    /**
     * Starts as NORMAL and only changes in setMoveViewVisibility, which sets CURSOR while the move
     * line is visible.
     */
    private IMinChartContainer.MinDisplayModel displayModel = MinDisplayModel.NORMAL;
    /**
     * 主体部分
     */
    private StockBondMinPriceView priceView;
    /**
     * 底部指数切换view
     */
    private StockBondMinIndexSwitchView<F> indexSwitchView;
    /**
     * 底部指数切换详情view
     */
    private StockBondMinDetailSwitchView<F> switchDetailView;
    /**
     * 时间轴
     */
    private StockBondTimeView timeView;
    /**
     * 移动指示线
     */
    private StockBondMinMoveLineView minMoveLineView;
    /**
     * 切换控制按钮
     */
    private ImageView switchButton;
    /**
     * 当前指示的数据下标
     */
    private int screenIndex;

    /**
     * Supplies the data model and receives tab switches and detail-view updates; it stays null
     * until setHolder, and most callers below use it without a null check.
     */
    private StockBondContainer<F> mHolder;

    /**
     * Stays null until changeLookFace runs; the icon branches treat any value other than BLACK as
     * the white skin.
     */
    private LookFace mLookFace;

    public StockBondMinChartContainer(@NonNull Context context) {
        super(context);
        init();
    }

    public StockBondMinChartContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StockBondMinChartContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Creates all children in code; no layout XML is involved.
     */
    private void init() {
        {
            //第一层，横向linearLayout,放置分时图区域和右侧详情view
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The row is added before the move-line layer, so the FrameLayout draws the move line
            // on top of the charts and the detail panel.
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            //第二层，拖线层，用来跟随手指拖动显示指标
            minMoveLineView = new StockBondMinMoveLineView(getContext());
            // Starts hidden, so no cursor shows until a long press on the price view.
            minMoveLineView.setVisibility(View.GONE);
            addView(minMoveLineView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            //左侧纵向布局：价格图、时间轴、指数切换
            LinearLayout columnLayout = new LinearLayout(getContext());
            columnLayout.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weights 16 and 9 gives the chart column 16/25 of the row width and
            // the detail panel 9/25.
            rowLayout.addView(columnLayout, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 16));
            switchDetailView = new StockBondMinDetailSwitchView<>(getContext());
            //竖线左右padding
            int padding = getResources().getDimensionPixelOffset(R.dimen.dip4);
            switchDetailView.setPadding(padding, 0, padding, 0);
            // The detail panel starts visible, which matches the right-pointing icon set on the
            // button below.
            rowLayout.addView(switchDetailView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 9));

            priceView = new StockBondMinPriceView(getContext());
            //行情view与指数切换view按权重 2:1 分配，时间轴固定高度
            columnLayout.addView(priceView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, PRICE_WEIGHT));

            timeView = new StockBondTimeView(getContext());
            int timeViewHeight = getResources().getDimensionPixelOffset(R.dimen.dip15);
            //时间轴固定高度
            columnLayout.addView(timeView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, timeViewHeight));

            FrameLayout indexLayout = new FrameLayout(getContext());
            columnLayout.addView(indexLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, INDEX_WEIGHT));

            indexSwitchView = new StockBondMinIndexSwitchView<>(getContext());
            indexLayout.addView(indexSwitchView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            switchButton = new ImageView(getContext());
            int left = getResources().getDimensionPixelOffset(R.dimen.dip10);
            switchButton.setPadding(left, 0, 0, 0);
            int height = getResources().getDimensionPixelOffset(R.dimen.dip55);
            switchButton.setMaxHeight(height);
            int width = getResources().getDimensionPixelOffset(R.dimen.dip26);
            //按钮靠右、垂直居中
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
            // Places the button over the right end of the index strip, centred vertically, in the
            // same FrameLayout.
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            indexLayout.addView(switchButton, lp);
            switchButton.setImageResource(R.drawable.white_mode_right);
        }
        // Holders are set only after every child exists, because the children read their siblings
        // through this container.
        priceView.setHolder(this);
        indexSwitchView.setHolder(this);
        switchDetailView.setHolder(this);
        minMoveLineView.setHolder(this);

        priceView.setOnLongClickListener(this);
        priceView.setOnClickListener(this);
        switchButton.setOnClickListener(this);

        // Runs after setHolder so the index strip can already reach this container.
        indexSwitchView.initMode();
    }

    /**
     * 切换皮肤模式，并同步切换按钮图标
     */
    @Override
    public void changeLookFace(LookFace lookFace) {
        mLookFace = lookFace;
        // The icon follows the detail panel's visibility, right-pointing when shown and
        // left-pointing when hidden, the same mapping onClick uses.
        if (switchDetailView.getVisibility() == View.VISIBLE) {
            if (mLookFace == LookFace.BLACK) {
                switchButton.setImageResource(R.drawable.minute_mode_right);
            } else {
                switchButton.setImageResource(R.drawable.white_mode_right);
            }
        } else {
            if (mLookFace == LookFace.BLACK) {
                switchButton.setImageResource(R.drawable.minute_mode_left);
            } else {
                switchButton.setImageResource(R.drawable.white_mode_left);
            }
        }

        priceView.changeLookFace(lookFace);
        timeView.changeLookFace(lookFace);
        indexSwitchView.changeLookFace(lookFace);
        switchDetailView.changeLookFace(lookFace);
        minMoveLineView.changeLookFace(lookFace);
    }

    /**
     * 行情消息分发完毕，刷新详情view
     */
    public void finishMarketDispatch() {
        // Only the detail panel is redrawn; the other children are not touched here.
        switchDetailView.invalidate();
    }

    /**
     * 获取数据模型
     */
    @Override
    public StockVo getDataModel() {
        // Returns null while no holder is set; resetBottomDateTimes and setScreenIndex depend on
        // this value.
        return mHolder != null ? mHolder.getDataModel() : null;
    }

    @NonNull
    @Override
    public LookFace getDisplayLookFace() {
        return mLookFace;
    }

    @Override
    public IMinChartContainer.MinDisplayModel getDisplayModel() {
        return displayModel;
    }

    @Override
    public void updateMiddleValue() {
    }

    @Override
    public int[] getMinChartTreadCurrentPrice() {
        // These three getters pass straight through to the price view, which owns the current
        // price series and its range.
        return priceView.getCurrentPrices();
    }

    @Override
    public int getMinChartTreadPriceMaxValue() {
        return priceView.getMaxPrice();
    }

    @Override
    public int getMinChartTreadPriceMinValue() {
        return priceView.getMinPrice();
    }

    @Override
    public int getScreenIndex() {
        return screenIndex;
    }

    @Override
    public boolean ismRightDistanceType() {
        // This container always reports false here and a right distance of 0 (see
        // getRightDistance).
        return false;
    }

    @Override
    public float getTreadPriceViewHeight() {
        // Measured size in pixels, which is 0 before the first layout pass.
        return priceView.getHeight();
    }

    @Override
    public int getTreadPriceViewWidth() {
        return priceView.getWidth();
    }

    public void loginStatusChange(ILoginListener.LoginStatus status) {
        // Only the end-of-login status triggers a redraw of the detail panel.
        if (status == ILoginListener.LoginStatus.END_LOGIN) {
            switchDetailView.invalidate();
        }
    }

    /**
     * 单击价格图切换到K线，单击切换按钮显示/隐藏详情view
     */
    @Override
    public void onClick(View view) {
        // A click on the price chart asks the holder to switch to the K-line tab and needs mHolder
        // to be set.
        if (view == priceView) {
            mHolder.changeTab(IStockChartContainer.SwitchType.KLINE_CHART);
        } else if (view == switchButton) {
            // Toggles the detail panel and flips the icon to match. The move line is invalidated
            // because its overlay spans the row whose width split has just changed.
            if (switchDetailView.getVisibility() == View.VISIBLE) {
                switchDetailView.setVisibility(View.GONE);
                if (mLookFace == LookFace.BLACK) {
                    switchButton.setImageResource(R.drawable.minute_mode_left);
                } else {
                    switchButton.setImageResource(R.drawable.white_mode_left);
                }
                minMoveLineView.postInvalidate();
            } else {
                switchDetailView.setVisibility(View.VISIBLE);
                if (mLookFace == LookFace.BLACK) {
                    switchButton.setImageResource(R.drawable.minute_mode_right);
                } else {
                    switchButton.setImageResource(R.drawable.white_mode_right);
                }
                minMoveLineView.postInvalidate();
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Only chart views of this base type start the cursor, and returning true consumes the
        // long press so the price view's click does not also fire.
        if (view instanceof BaseStockBondMinChartView) {
            setMoveViewVisibility(View.VISIBLE);
            ((BaseStockBondMinChartView) view).changePosition();
            return true;
        }
        return false;
    }

    /**
     * 重置底部时间轴的交易时间
     */
    @Override
    public void resetBottomDateTimes() {
        // Calls getDealTime on the data model directly, so the holder and its data model must
        // already exist.
        timeView.setDealTime(getDataModel().getDealTime());
    }

    /**
     * 重置view
     */
    @Override
    public void resetView(boolean isClearScreenIndex) {
        // Resets only the detail panel; the flag does not affect this method.
        switchDetailView.resetView();
    }

    public void setHolder(StockBondContainer<F> mHolder) {
        this.mHolder = mHolder;
    }

    /**
     * 设置指示线显示隐藏
     */
    @Override
    public void setMoveViewVisibility(int visibility) {
        // Any value other than VISIBLE, including INVISIBLE, returns the mode to NORMAL, and the
        // holder is told whether its minute detail view should show.
        minMoveLineView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            displayModel = MinDisplayModel.CURSOR;
        } else {
            displayModel = MinDisplayModel.NORMAL;
        }
        mHolder.setMinChartDetailViewVisible(visibility == View.VISIBLE);
    }

    /**
     * 设置指示位置，超出分时数据长度时取最后一个点
     */
    @Override
    public void setScreenIndex(int screenIndex) {
        StockVo stockVo = getDataModel();
        // Without a data model the previous index is kept unchanged.
        if (stockVo == null) {
            return;
        }
        int miniLength = stockVo.getMinLength();
        // The second clause also requires screenIndex < miniLength, so in effect any index below
        // the minute length (negatives included) is kept and anything else clamps to the last
        // point; with length 120, 50 stays 50 and 150 becomes 119, and a length of 0 gives -1.
        if (screenIndex < miniLength || screenIndex >= stockVo.getMinTotalPoint() && screenIndex < miniLength) {
            this.screenIndex = screenIndex;
        } else {
            this.screenIndex = miniLength - 1;
        }

        // When the cursor is hidden the index is only stored. When it is visible, the overlay, the
        // holder's detail view and the index strip are all updated to the clamped index.
        if (minMoveLineView.getVisibility() == View.VISIBLE) {
            Functions.invalidateView(minMoveLineView);
            //更新移动指示view
            mHolder.setMinChartDetailViewVisible(true);
            mHolder.updateMinChartDetailView();
            //更新指数切换view的当前位置
            indexSwitchView.setCurrentPosition(this.screenIndex);
        }
    }

    @Override
    public StockBondMinDetailSwitchView<F> getDetailSwitchView() {
        return switchDetailView;
    }

    @Override
    public StockBondContainer<F> getHolder() {
        return mHolder;
    }

    @Override
    public StockBondMinIndexSwitchView<F> getIndexSwitchView() {
        return indexSwitchView;
    }

    @Override
    public StockBondMinPriceView getTreadPriceView() {
        return priceView;
    }

    @Override
    public int getRightDistance() {
        return 0;
    }
}

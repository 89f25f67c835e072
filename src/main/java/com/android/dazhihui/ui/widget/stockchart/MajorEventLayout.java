/*
 * A horizontal strip for a stock chart: an event icon, a vertically flipping ticker of event items
 * and a close button. updateViewsFlipper builds the ticker list from the holder's data model when
 * MajorEventManager reports it should show, appends an optional stock-guess item, and hides the
 * strip when the list is empty. Clicking the icon or a ticker item opens a dialog at the flipper's
 * current index and records a statistics call. Clicking close tells the manager to close for the
 * current model and rebuilds. setHolder must run before updateViewsFlipper, onStockChange or a
 * close click, because those read mHolder without a null check.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.dazhihui.MajorEventManager;
import com.android.dazhihui.R;
import com.android.dazhihui.SettingManager;
import com.android.dazhihui.ui.model.stock.Stock3017Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.widget.FlipperAdapter;
import com.android.dazhihui.ui.widget.MajorEventDialog;
import com.android.dazhihui.ui.widget.ViewsFlipper;
import com.android.dazhihui.ui.widget.stockchart.bond.ILookFaceView;

import java.util.ArrayList;
import java.util.List;

public class MajorEventLayout extends LinearLayout implements View.OnClickListener, ILookFaceView {
    private MajorEventDialog majorEventDialog;
    private ImageView ivMajorEvent;
    private ViewsFlipper viewsFlipper;
    private ImageView ivCloseNotice;
    private FlipperAdapter flipperAdapter;
    private StockChartContainer mHolder;
    /**
     * Extra ticker item, cleared on stock change and on close; after setStockGuessItem, call
     * updateViewsFlipper for it to appear.
     */
    private Stock3017Vo.Item stockGuessItem; // 股性扫描
    /**
     * Starts as BLACK, but init overwrites it with the saved setting through changeLookFace.
     */
    private LookFace lookFace = LookFace.BLACK;

    public MajorEventLayout(Context context) {
        super(context);
        init();
    }

    public MajorEventLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MajorEventLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns -1 when there is no flipper; statisticsMajorEvent rejects that index and records
     * nothing.
     */
    private int getCurrentIndex() {
        return viewsFlipper != null ? viewsFlipper.getCurrentItem() : -1;
    }

    /**
     * Children are added icon, flipper, close, which is their left-to-right order; the flipper's
     * zero width and weight 1 make it fill the space between the two fixed-width images.
     */
    private void init() {
        setOrientation(HORIZONTAL);

        Resources resources = getResources();
        int width = resources.getDimensionPixelSize(R.dimen.dip50);

        // LP
        LinearLayout.LayoutParams LPLinear = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        LPLinear.gravity = Gravity.CENTER_VERTICAL;

        // View
        ivMajorEvent = new ImageView(getContext());
        ivMajorEvent.setImageResource(R.drawable.icon_min_major_event_notice);

        int padSize = resources.getDimensionPixelSize(R.dimen.dip5);
        int padTop = resources.getDimensionPixelSize(R.dimen.dip11);
        int padBottom = resources.getDimensionPixelSize(R.dimen.dip11);

        int padding = getResources().getDimensionPixelSize(R.dimen.dip6);
        // Left padding uses dip6, right dip5, and top and bottom dip11, inside a slot 50dip wide.
        ivMajorEvent.setPadding(padding, padTop, padSize, padBottom);

        addView(ivMajorEvent, LPLinear);

        ivMajorEvent.setOnClickListener(this);

        // 文字闪烁跑马灯
        int size = resources.getDimensionPixelSize(R.dimen.dip1);
        viewsFlipper = new ViewsFlipper(getContext());
        viewsFlipper.setPadding(size, size, size, size);
        // The ticker advances every 5000 ms.
        viewsFlipper.setFlipInterval(5000);
        addView(viewsFlipper, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        // 关闭按钮
        ivCloseNotice = new ImageView(getContext());
        ivCloseNotice.setScaleType(ImageView.ScaleType.CENTER);
        int MinuteNoticeClosePadding = resources.getDimensionPixelSize(R.dimen.dip9);
        ivCloseNotice.setPadding(padding, 0, MinuteNoticeClosePadding, 0);
        // width and LPLinear are reused for the close button's 30dip slot; these new params set no
        // gravity.
        width = resources.getDimensionPixelSize(R.dimen.dip30);
        LPLinear = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);

        ivCloseNotice.setImageResource(R.drawable.icon_min_close_notice);
        addView(ivCloseNotice, LPLinear);

        ivCloseNotice.setOnClickListener(this);

        // Applies the saved skin at construction, so the background matches the setting before any
        // outside changeLookFace call.
        changeLookFace(SettingManager.getInstance().getLookFace());
    }

    private void showMajorEventDialog() {
        Fragment fragment = mHolder != null ? mHolder.getHolder() : null;
        FragmentActivity activity = fragment != null ? fragment.getActivity() : null;
        StockVo dataModel = mHolder != null ? mHolder.getDataModel() : null;
        // Without a holder, an attached activity or a data model, the click does nothing.
        if (activity != null && dataModel != null) {
            int currentIndex = getCurrentIndex();
            Stock3017Vo stock3017Vo = dataModel.getStock3017Vo();
            majorEventDialog = new MajorEventDialog(
                    activity,
                    stock3017Vo.getDisplayItems(),
                    dataModel.getCode(),
                    currentIndex,
                    dataModel.getName()
            );
            majorEventDialog.show();
            // Records the same index that was passed to the dialog, so the statistics refer to the
            // item the dialog opens on.
            this.statisticsMajorEvent(currentIndex);
        }
    }

    /**
     * 重大事件统计
     *
     * @param index 当前显示的下标
     */
    private void statisticsMajorEvent(int index) {
        if (mHolder == null) {
            return;
        }
        StockVo stockVo = mHolder.getDataModel();
        if (stockVo == null) {
            return;
        }
        List<Stock3017Vo.Item> displayItems = stockVo.getStock3017Vo().getDisplayItems();
        // For example, index -1 from getCurrentIndex, or index 3 when there are 3 items, returns
        // without recording.
        if (displayItems == null || displayItems.size() == 0 || index < 0 || index >= displayItems.size()) {
            return;
        }
        Stock3017Vo.Item item = displayItems.get(index);

        MajorEventManager.statisticsMajorEvent(stockVo.getCode(), item, false);
    }

    /**
     * 切换配色
     */
    @Override
    public void changeLookFace(@Nullable LookFace skinType) {
        // Any value other than WHITE, null included, gets the black border drawable.
        lookFace = skinType;
        // 更新背景颜色
        setBackgroundResource(skinType == LookFace.WHITE ? R.drawable.min_border_white : R.drawable.min_border_black);
        if (viewsFlipper != null) {
            viewsFlipper.changeLookFace(skinType);
        }
    }

    public void dismissDialog() {
        // Does nothing when no dialog has been opened or it is already closed.
        if (majorEventDialog != null && majorEventDialog.isShowing()) {
            majorEventDialog.dismiss();
        }
    }

    @NonNull
    @Override
    public LookFace getDisplayLookFace() {
        return lookFace;
    }

    @Override
    public void onClick(View v) {
        // Clearing the guess item stops it from coming back on rebuild; the strip hides if the
        // manager then no longer reports needShow.
        if (v == ivCloseNotice) {
            StockVo dataModel = mHolder.getDataModel();

            MajorEventManager.getInstance().close(dataModel);
            stockGuessItem = null;
            updateViewsFlipper();
        } else if (v == ivMajorEvent) {
            showMajorEventDialog();
        }
    }

    /**
     * 股票切换后调用方法
     */
    public void onStockChange() {
        // Drops the previous stock's guess item before rebuilding for the new stock.
        this.stockGuessItem = null;
        updateViewsFlipper();
    }

    public void setHolder(StockChartContainer mHolder) {
        this.mHolder = mHolder;
    }

    public void setStockGuessItem(Stock3017Vo.Item stockGuessItem) {
        this.stockGuessItem = stockGuessItem;
    }

    public void updateViewsFlipper() {
        // Visibility before the rebuild, compared at the end to decide whether to relayout.
        boolean isOldShow = getVisibility() == View.VISIBLE;
        boolean needUpdateLayout;

        StockVo dataModel = mHolder.getDataModel();
        // 重大事件数据
        boolean needShow = MajorEventManager.getInstance().needShow(dataModel);
        // When needShow is false the list starts as null, so only a guess item can keep the strip
        // visible.
        List<Stock3017Vo.Item> items = needShow ? dataModel.getStock3017Vo().getDisplayItems() : null;

        // 股性扫面数据
        if (stockGuessItem != null) {
            if (items == null) {
                items = new ArrayList<>();
            }
            // The contains check keeps the guess item from appearing twice in the list.
            if (!items.contains(stockGuessItem)) {
                items.add(stockGuessItem);
            }
        }

        boolean getShowNews = items != null && items.size() > 0;

        if (getShowNews) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            // A new adapter is built on every rebuild. Its item click opens the dialog at the
            // flipper's current index, not at the index of the clicked item.
            flipperAdapter = new FlipperAdapter(mHolder, items);
            viewsFlipper.setAdapter(flipperAdapter);
            flipperAdapter.setOnItemClickListener(item -> {
                if (item != null) {
                    showMajorEventDialog();
                }
            });
            viewsFlipper.setOrientation(VERTICAL);
            viewsFlipper.startFlipping(true);
        } else {
            setVisibility(GONE);
        }

        // The XOR is true only when visibility changed. For example, visible before with no items
        // now gives true ^ false, so requestLayout runs; visible before with items still present
        // gives false, so no relayout.
        needUpdateLayout = isOldShow ^ getShowNews;

        if (needUpdateLayout) {
            requestLayout();
        }
    }
}

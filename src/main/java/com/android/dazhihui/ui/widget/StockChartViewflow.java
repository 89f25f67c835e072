/*
 * Wraps a one-column GridView and, through a self-reposting Runnable on the main thread, moves it
 * on by one row every FLIP_INTERVAL. The timer runs only while the view is attached. Attaching
 * starts it, detaching stops it, and resetPositon or new data restart it from the first row.
 * mPosition is the row last scrolled to, and it wraps around after the last entry of mData.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.android.dazhihui.ui.model.stock.HotVideoPushStockVo;
import com.android.dazhihui.ui.model.stock.adapter.StockChartVideoAdapter;
import com.android.dazhihui.ui.screen.LookFace;

import java.util.ArrayList;

/**
 * Strip of the hot-video stocks (in the home index board): one entry at a time in a one-column
 * grid, moving on to the next entry every few seconds and starting over after the last.
 */
public class StockChartViewflow extends FrameLayout {

    /**
     * Milliseconds between moves.
     */
    private static final long FLIP_INTERVAL = 4000;

    /** Where the strip is shown. */
    public enum ShowType {
        HOME
    }

    private final GridView mHotViewFlow;
    private final StockChartVideoAdapter mAdapter;
    private final ArrayList<HotVideoPushStockVo> mData = new ArrayList<>();
    private ShowType mType = ShowType.HOME;
    private int mPosition;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself each time, so one post keeps the flipping going until it is removed; with
     * zero or one entry it only waits.
     */
    private final Runnable mFlip = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                // For example, three entries at position 2 give (2 + 1) % 3 = 0, back to the
                // first.
                mPosition = (mPosition + 1) % mData.size();
                mHotViewFlow.smoothScrollToPositionFromTop(mPosition, 0);
            }
            mHandler.postDelayed(this, FLIP_INTERVAL);
        }
    };

    public StockChartViewflow(Context context) {
        this(context, null);
    }

    public StockChartViewflow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockChartViewflow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHotViewFlow = new GridView(context);
        mHotViewFlow.setNumColumns(1);
        mHotViewFlow.setVerticalScrollBarEnabled(false);
        mAdapter = new StockChartVideoAdapter(context);
        mHotViewFlow.setAdapter(mAdapter);
        addView(mHotViewFlow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setType(ShowType type) {
        mType = type;
    }

    public StockChartVideoAdapter getAdapter() {
        return mAdapter;
    }

    public GridView getmHotViewFlow() {
        return mHotViewFlow;
    }

    /** The stocks to run through; flipping starts over at the first one. */
    public void setHotvideoData(ArrayList<HotVideoPushStockVo> data) {
        // Entries are copied into the view's own list; a null list leaves it empty.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        resetPositon();
    }

    /** Back to the first entry, flipping on from there. */
    public void resetPositon() {
        mPosition = 0;
        mHotViewFlow.setSelection(0);
        // Pending flips are removed first so only one chain runs; when the view is not attached,
        // onAttachedToWindow starts the chain instead.
        mHandler.removeCallbacks(mFlip);
        if (isAttachedToWindow()) {
            mHandler.postDelayed(mFlip, FLIP_INTERVAL);
        }
    }

    public void changeLookFace(LookFace lookFace) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removes any pending flip so exactly one chain is queued.
        mHandler.removeCallbacks(mFlip);
        mHandler.postDelayed(mFlip, FLIP_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before detaching so the handler no longer scrolls a view that has left the
        // window.
        mHandler.removeCallbacks(mFlip);
        super.onDetachedFromWindow();
    }
}

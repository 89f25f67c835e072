package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of items (built from {@link #itemLayout} by the {@link #itemBuilder}) that scroll up one
 * after another. Only two page views exist: the one leaving is filled with the next item before it
 * comes in again. {@link #currentIndex} is the item on screen; the owner sets
 * {@link #itemClickListener} for taps.
 */
public class VerticalMarqueeLayout<T> extends ViewFlipper {

    private static final long INTERVAL = 3000;

    public final List<T> items = new ArrayList<>();
    public final List<View> itemViews = new ArrayList<>();
    public int itemLayout;
    public OnItemBuilder<T> itemBuilder;
    public OnItemClickListener<T> itemClickListener;
    public int currentIndex;

    private boolean mFirstShow = true;
    private boolean mRunning;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            showNextItem();
            if (mRunning) {
                mHandler.postDelayed(this, INTERVAL);
            }
        }
    };

    public VerticalMarqueeLayout(Context context) {
        super(context);
        init();
    }

    public VerticalMarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** Whether the first page shows at once (true) or slides in like the others. */
    public void setFirstShow(boolean firstShow) {
        mFirstShow = firstShow;
    }

    public void addItemView(View view) {
        addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Stops and forgets all items and pages. */
    public void reset() {
        stopMarquee();
        items.clear();
        itemViews.clear();
        removeAllViews();
        currentIndex = 0;
    }

    /** Shows the first page and starts scrolling when there is more than one item. */
    public void start() {
        if (getChildCount() == 0) {
            return;
        }
        if (mFirstShow) {
            Animation in = getInAnimation();
            setInAnimation(null);
            setDisplayedChild(0);
            setInAnimation(in);
        } else {
            setDisplayedChild(0);
        }
        currentIndex = 0;
        startMarquee();
    }

    public void startMarquee() {
        mHandler.removeCallbacks(mNext);
        mRunning = items.size() > 1;
        if (mRunning) {
            mHandler.postDelayed(mNext, INTERVAL);
        }
    }

    public void stopMarquee() {
        mRunning = false;
        mHandler.removeCallbacks(mNext);
    }

    private void showNextItem() {
        if (items.size() < 2 || itemViews.size() < 2) {
            return;
        }
        currentIndex = (currentIndex + 1) % items.size();
        int nextChild = (getDisplayedChild() + 1) % getChildCount();
        View next = getChildAt(nextChild);
        if (itemBuilder != null) {
            itemBuilder.build(next, items.get(currentIndex));
        }
        setDisplayedChild(nextChild);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    /** Fills a page view with an item. */
    public interface OnItemBuilder<T> {
        void build(View view, T item);
    }

    /** A tap on the page of the item at position. */
    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }
}

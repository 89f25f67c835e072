/*
 * Lays out pager titles in a horizontally scrolling row, with an indicator view drawn under them
 * in the same scrolling content, and keeps both in step with the pager. The adapter supplies the
 * titles and the indicator; rebuild() recreates them whenever the adapter is set or reports a
 * change. After each layout the titles' bounds are pushed to the indicator. The pager callbacks
 * recolour the titles, move the indicator and scroll the selected title toward the middle, with
 * mCurrentIndex and mScrollState carrying state between calls.
 */
package com.android.dazhihui.ui.widget.magicIndicator.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.dazhihui.ui.widget.magicIndicator.model.ScrollState;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of titles with an indicator under them, filled from a {@link CommonNavigatorAdapter}. It
 * scrolls horizontally when the titles are wider than the view and keeps the selected one in view.
 */
public class CommonNavigator extends FrameLayout {

    private final HorizontalScrollView mScrollView;
    private final FrameLayout mContent;
    private final LinearLayout mTitleContainer;
    private final FrameLayout mIndicatorContainer;
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    /**
     * Index of the selected title, clamped to the title list by rebuild and checked by
     * onPageSelected; it is 0 when there are no titles.
     */
    private int mCurrentIndex;
    private int mScrollState = ScrollState.SCROLL_STATE_IDLE;
    /**
     * When true, the titles share the width equally (weight 1) instead of wrapping their content;
     * it is read only in rebuild.
     */
    private boolean mAdjustMode;

    /**
     * A notifyDataSetChanged on the adapter rebuilds everything; invalidation is ignored.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // Filling the viewport makes the content at least as wide as the navigator, which gives
        // weighted titles room to share.
        mScrollView.setFillViewport(true);
        mContent = new FrameLayout(context);
        mIndicatorContainer = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The indicator container is added before the titles, so the indicator is drawn behind
        // them, and both fill the same content frame and share its coordinates.
        mContent.addView(mIndicatorContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContent.addView(mTitleContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScrollView.addView(mContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mScrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again does nothing; otherwise the observer moves to the new
        // adapter, so the old one can no longer trigger rebuilds.
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    private void rebuild() {
        // Everything is cleared first, so a null adapter leaves an empty navigator with no
        // indicator.
        mTitleContainer.removeAllViews();
        mIndicatorContainer.removeAllViews();
        mTitles.clear();
        mIndicator = null;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            // Titles that are not Views cannot be added and are skipped; after a skip, positions
            // in mTitles no longer match adapter indexes.
            if (!(title instanceof View)) {
                continue;
            }
            LinearLayout.LayoutParams lp;
            if (mAdjustMode) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            mTitleContainer.addView((View) title, lp);
            mTitles.add(title);
        }
        // Clamps the selection to the new count: index 5 with 3 titles becomes 2, and 0 titles
        // gives 0.
        if (mCurrentIndex >= mTitles.size()) {
            mCurrentIndex = Math.max(0, mTitles.size() - 1);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < mTitles.size(); i++) {
            if (i == mCurrentIndex) {
                mTitles.get(i).onSelected(i, mTitles.size());
            } else {
                mTitles.get(i).onDeselected(i, mTitles.size());
            }
        }
        // Requests a layout so that onLayout can hand the new titles' bounds to the indicator.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mIndicator != null) {
            // Title bounds are in the title container's coordinates; that container and the
            // indicator container both fill the same frame at its origin, so the indicator can use
            // the bounds directly.
            List<Rect> outer = new ArrayList<>();
            List<Rect> content = new ArrayList<>();
            for (IPagerTitleView title : mTitles) {
                View v = (View) title;
                outer.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
                content.add(new Rect(title.getContentLeft(), title.getContentTop(), title.getContentRight(), title.getContentBottom()));
            }
            mIndicator.onPositionDataProvide(outer, content);
            // Places the indicator at the current title with no offset, because the bounds may
            // have just changed.
            mIndicator.onPageScrolled(mCurrentIndex, 0f, 0);
        }
        // Centres the selected title only when the size changed and the pager is idle, so a layout
        // during a drag does not fight the scroll.
        if (changed && mScrollState == ScrollState.SCROLL_STATE_IDLE) {
            scrollToIndex(mCurrentIndex);
        }
    }

    private void scrollToIndex(int index) {
        if (index < 0 || index >= mTitles.size()) {
            return;
        }
        View v = (View) mTitles.get(index);
        // The target puts the title's centre at the view's centre: left 400, width 100 and a view
        // 300 wide give 450 - 150 = 300; negative targets become 0.
        int target = v.getLeft() + v.getWidth() / 2 - mScrollView.getWidth() / 2;
        mScrollView.smoothScrollTo(Math.max(0, target), 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mTitles.size();
        if (count == 0) {
            return;
        }
        // Colours are blended only between two existing titles, that is, when the offset is above
        // 0 and a next title exists.
        if (position >= 0 && position < count && positionOffset > 0f && position + 1 < count) {
            // Direction is judged against the selected index. At or beyond it, position is left
            // with the raw offset and position + 1 entered. Otherwise position + 1 is left with 1
            // - offset: with current 3, position 2 and offset 0.3, title 3 leaves at 0.7 and title
            // 2 enters at 0.7.
            boolean leftToRight = position >= mCurrentIndex;
            if (leftToRight) {
                mTitles.get(position).onLeave(position, count, positionOffset, true);
                mTitles.get(position + 1).onEnter(position + 1, count, positionOffset, true);
            } else {
                mTitles.get(position + 1).onLeave(position + 1, count, 1f - positionOffset, false);
                mTitles.get(position).onEnter(position, count, 1f - positionOffset, false);
            }
        }
        if (mIndicator != null) {
            // The indicator gets every scroll, even at offset 0; LinePagerIndicator clamps the
            // indexes itself.
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        int count = mTitles.size();
        // Out-of-range positions are ignored, including every position when there are no titles.
        if (position < 0 || position >= count) {
            return;
        }
        mCurrentIndex = position;
        for (int i = 0; i < count; i++) {
            if (i == position) {
                mTitles.get(i).onSelected(i, count);
            } else {
                mTitles.get(i).onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
            // When the pager is idle, no scroll callbacks may follow, so the indicator is snapped
            // to the new title here; during a scroll, onPageScrolled moves it instead.
            if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
                mIndicator.onPageScrolled(position, 0f, 0);
            }
        }
        scrollToIndex(position);
    }

    public void onPageScrollStateChanged(int state) {
        // Stored so that onLayout and onPageSelected can tell whether the pager is idle.
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}

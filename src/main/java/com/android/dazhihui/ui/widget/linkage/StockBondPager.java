package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.ui.screen.stock.linkage.StockBondLinkageFragment;

/**
 * Pages through the bond/stock pairs of the linkage screen. Three StockBondContainerGroups are
 * reused: page i shows group i % 3, so the previous, current and next pairs each have their own.
 */
public class StockBondPager extends ViewPager {

    private static final int GROUP_COUNT = 3;

    @SuppressWarnings("unchecked")
    private final StockBondContainerGroup<StockBondLinkageFragment>[] mGroups = new StockBondContainerGroup[GROUP_COUNT];
    private int mPageCount = 1;

    public StockBondPager(Context context) {
        super(context);
        init();
    }

    public StockBondPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        for (int i = 0; i < GROUP_COUNT; i++) {
            mGroups[i] = new StockBondContainerGroup<>(getContext());
        }
        setOffscreenPageLimit(1);
        setAdapter(new GroupAdapter());
    }

    private class GroupAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPageCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            StockBondContainerGroup<StockBondLinkageFragment> group = mGroups[position % GROUP_COUNT];
            if (group.getParent() != null) {
                ((ViewGroup) group.getParent()).removeView(group);
            }
            group.setTag(position);
            container.addView(group);
            return group;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View group = (View) object;
            Object tag = group.getTag();
            if (tag instanceof Integer && (Integer) tag == position) {
                container.removeView(group);
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Sets the number of pairs and shows the given one without animation.
     */
    public void initArguments(int currentPage, int pageCount) {
        // Only a new count rebuilds the pages: a rebuild while a page is being selected puts the
        // groups one slot off, and the one on screen is not the one given the pair's data.
        if (mPageCount != Math.max(pageCount, 1)) {
            mPageCount = Math.max(pageCount, 1);
            getAdapter().notifyDataSetChanged();
        }
        int page = Math.max(0, Math.min(currentPage, mPageCount - 1));
        if (page != getCurrentItem()) {
            setCurrentItem(page, false);
        }
    }

    public void setHolder(StockBondLinkageFragment holder) {
        for (StockBondContainerGroup<StockBondLinkageFragment> group : mGroups) {
            group.setHolder(holder);
        }
    }

    public StockBondContainerGroup<StockBondLinkageFragment> getCurrentContainer() {
        return mGroups[getCurrentItem() % GROUP_COUNT];
    }

    public StockBondContainerGroup<StockBondLinkageFragment> getPreviousContainer() {
        int page = getCurrentItem() - 1;
        return page >= 0 ? mGroups[page % GROUP_COUNT] : null;
    }

    public StockBondContainerGroup<StockBondLinkageFragment> getNextContainer() {
        int page = getCurrentItem() + 1;
        return page < mPageCount ? mGroups[page % GROUP_COUNT] : null;
    }
}

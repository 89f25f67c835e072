package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dazhihui.ui.screen.BaseFragment;
import com.android.dazhihui.ui.screen.LookFace;
import com.android.dazhihui.ui.screen.stock.StockChartFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pages through the stocks of a list, one StockChartContainer per stock. Only three containers
 * exist; page i uses container i % 3, so the previous, current and next pages always have their
 * own container and a swipe reuses the one that fell out of range. For the pull-to-refresh
 * wrapper it reports and moves the current page's header (scrolled away first) and content.
 */
public class StockChartPager extends ViewPager {

    private static final int CONTAINER_COUNT = 3;
    /** Containers of all live pagers; clearContainer empties them when the app shuts down. */
    private static final List<WeakReference<StockChartContainer>> sContainers = new ArrayList<>();

    private final StockChartContainer[] mContainers = new StockChartContainer[CONTAINER_COUNT];
    private int mPageCount = 1;
    private boolean mDragAble = true;
    private StockChartFragment mHolder;

    public StockChartPager(Context context) {
        super(context);
        init();
    }

    public StockChartPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        for (int i = 0; i < CONTAINER_COUNT; i++) {
            mContainers[i] = new StockChartContainer(getContext());
            synchronized (sContainers) {
                sContainers.add(new WeakReference<>(mContainers[i]));
            }
        }
        setOffscreenPageLimit(1);
        setAdapter(new ContainerAdapter());
    }

    /**
     * Shuts down every container still alive (application exit).
     */
    public static void clearContainer() {
        synchronized (sContainers) {
            for (Iterator<WeakReference<StockChartContainer>> it = sContainers.iterator(); it.hasNext(); ) {
                StockChartContainer container = it.next().get();
                if (container != null) {
                    container.clearView();
                }
                it.remove();
            }
        }
    }

    private class ContainerAdapter extends PagerAdapter {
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
            StockChartContainer page = mContainers[position % CONTAINER_COUNT];
            // A container may still sit at the position it is being taken from.
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            page.setTag(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View page = (View) object;
            Object tag = page.getTag();
            if (tag instanceof Integer && (Integer) tag == position) {
                container.removeView(page);
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Sets the number of stocks and shows the given one.
     */
    public void initArguments(int currentPage, int pageCount) {
        mPageCount = Math.max(pageCount, 1);
        int page = Math.max(0, Math.min(currentPage, mPageCount - 1));
        getAdapter().notifyDataSetChanged();
        setCurrentItem(page, false);
        for (int i = 0; i < CONTAINER_COUNT; i++) {
            mContainers[i].setIsCurrentContainer(mContainers[i] == getCurrentContainer());
        }
    }

    public StockChartContainer getCurrentContainer() {
        return mContainers[getCurrentItem() % CONTAINER_COUNT];
    }

    public StockChartContainer getPreviousContainer() {
        int page = getCurrentItem() - 1;
        return page >= 0 ? mContainers[page % CONTAINER_COUNT] : null;
    }

    public StockChartContainer getNextContainer() {
        int page = getCurrentItem() + 1;
        return page < mPageCount ? mContainers[page % CONTAINER_COUNT] : null;
    }

    public void setHolder(StockChartFragment holder) {
        mHolder = holder;
        for (StockChartContainer container : mContainers) {
            container.setHolder(holder);
        }
    }

    /**
     * False stops swiping between stocks.
     */
    public void setDragAble(boolean dragAble) {
        mDragAble = dragAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragAble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mDragAble && super.onTouchEvent(ev);
    }

    public void changeLookFace(LookFace lookFace) {
        for (StockChartContainer container : mContainers) {
            container.changeLookFace(lookFace);
        }
    }

    public void changeDzhTypeFace() {
        for (StockChartContainer container : mContainers) {
            container.changeDzhTypeFace();
        }
    }

    public void destory() {
        for (StockChartContainer container : mContainers) {
            container.clearView();
        }
        synchronized (sContainers) {
            for (Iterator<WeakReference<StockChartContainer>> it = sContainers.iterator(); it.hasNext(); ) {
                StockChartContainer container = it.next().get();
                if (container == null || container == mContainers[0] || container == mContainers[1] || container == mContainers[2]) {
                    it.remove();
                }
            }
        }
        mHolder = null;
    }

    // ---------------------------------------------------------------- header and content

    public int getHeaderHeight() {
        return getCurrentContainer().getHeaderHeight();
    }

    /**
     * How far the header is scrolled away, as a value from -getHeaderHeight() (hidden) to 0
     * (fully shown).
     */
    public int getHeaderHidden() {
        return -getCurrentContainer().mStockLayout.getScrollY();
    }

    /**
     * Moves the header by dy (positive shows more of it), kept within its range.
     */
    public void moveHeader(int dy) {
        StockChartContainer container = getCurrentContainer();
        int scroll = container.mStockLayout.getScrollY() - dy;
        scroll = Math.max(0, Math.min(scroll, container.getHeaderHeight()));
        container.mStockLayout.scrollTo(0, scroll);
        resetTitleView();
    }

    private View getContentView() {
        return getCurrentContainer().getScroolView();
    }

    /**
     * Scrolls the page content by dy (positive scrolls towards its end).
     */
    public void moveContent(int dy) {
        View view = getContentView();
        if (view == null || dy == 0) {
            return;
        }
        if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(dy);
        } else {
            view.scrollBy(0, dy);
        }
    }

    /**
     * How far the page content is scrolled from its top.
     */
    public int getBottomScroll() {
        View view = getContentView();
        if (view == null) {
            return 0;
        }
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).computeVerticalScrollOffset();
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            View first = list.getChildAt(0);
            if (first == null) {
                return 0;
            }
            return list.getFirstVisiblePosition() * first.getHeight() - first.getTop();
        }
        return view.getScrollY();
    }

    public boolean isScrollTop() {
        View view = getContentView();
        return view == null || !view.canScrollVertically(-1);
    }

    public boolean isScrollBottom() {
        View view = getContentView();
        return view == null || !view.canScrollVertically(1);
    }

    /**
     * A pull-up at the end of a news page loads its next page on release. Returns 1 when the pull
     * was taken for loading (the content is then not moved), 0 otherwise.
     */
    public int upToLoad(int deltaY, boolean release) {
        BaseFragment fragment = getCurrentContainer().getCurrentFragment();
        if (fragment == null || !isScrollBottom()) {
            return 0;
        }
        if (release) {
            fragment.loadMoreData();
            return 1;
        }
        return deltaY < 0 ? 1 : 0;
    }

    /**
     * The title bar shows the price while the price part of the header is scrolled away.
     */
    public void resetTitleView() {
        if (mHolder == null) {
            return;
        }
        StockChartHeaderTitleView title = StockChartFragment.accessStockTitle(mHolder);
        if (title != null) {
            StockChartContainer container = getCurrentContainer();
            int priceHeight = container.mTopRelativeLayout.getHeight();
            title.setShowPrice(priceHeight > 0 && container.mStockLayout.getScrollY() >= priceHeight);
            title.updateView();
        }
    }
}

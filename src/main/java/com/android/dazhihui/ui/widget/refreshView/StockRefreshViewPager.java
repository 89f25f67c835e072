/*
 * Wraps a StockChartPager in the pull-to-refresh base view so that a vertical pull can refresh it.
 * createRefreshableView builds the pager and keeps it in a field. The two readiness checks use
 * that field to get the pager's current container, then inspect the container's scroll view to
 * decide whether a pull from the top or bottom may start. createLoadingLayout supplies the loading
 * headers: a custom layout for every mode except PULL_FROM_END.
 */
package com.android.dazhihui.ui.widget.refreshView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

public class StockRefreshViewPager extends PullToRefreshBase<StockChartPager> {
    /**
     * Set only in createRefreshableView. While it is null, isReadyForPullEnd() and isReadyForPullStart() both return false.
     */
    private StockChartPager stockChartPager;

    public StockRefreshViewPager(Context context) {
        super(context);
    }

    public StockRefreshViewPager(Context context, AttributeSet paramAttributeSet) {
        super(context, paramAttributeSet);
    }

    public StockRefreshViewPager(Context context, PullToRefreshBase.Mode paramMode) {
        super(context, paramMode);
    }

    public StockRefreshViewPager(Context context, PullToRefreshBase.Mode paramMode,
                                 PullToRefreshBase.AnimationStyle paramAnimationStyle) {
        super(context, paramMode, paramAnimationStyle);
    }

    @Override
    public LoadingLayout createLoadingLayout(Context context, PullToRefreshBase.Mode paramMode,
                                             TypedArray paramTypedArray) {
        // Every mode except PULL_FROM_END falls to default and gets a DzhLoadingLayout, oriented
        // by getPullToRefreshScrollDirection(). PULL_FROM_END matches the empty case, leaves the
        // switch and gets the library's own layout below.
        switch (paramMode) {
            default:
                return new DzhLoadingLayout(context, paramMode, getPullToRefreshScrollDirection(), paramTypedArray);
            case PULL_FROM_END:
        }
        return super.createLoadingLayout(context, paramMode, paramTypedArray);
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        // A vertical direction means pulls are read along the y axis, which matches the top and
        // bottom checks below.
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    // True when the current chart's scroll view is scrolled to its bottom.
    @Override
    public boolean isReadyForPullEnd() {
        // Stays false unless the scroll view is a ListView, or a RecyclerView with both a
        // LinearLayoutManager and an adapter; any other view type gives false here.
        boolean rtVal = false;
        if (this.stockChartPager != null) {
            rtVal = false;
            StockChartContainer container = this.stockChartPager.getCurrentContainer();
            if (container != null) {
                View v = container.getScroolView();
                rtVal = false;
                if (v != null) {
                    if (!(v instanceof ListView)) {
                        if (v instanceof RecyclerView) {
                            RecyclerView listView = (RecyclerView) v;
                            rtVal = false;
                            if (listView.getLayoutManager() instanceof LinearLayoutManager) {
                                rtVal = false;
                                if (listView.getAdapter() != null) {
                                    LinearLayoutManager manager = (LinearLayoutManager) listView.getLayoutManager();
                                    // Takes the last attached child. With no children the index is
                                    // -1, getChildAt returns null and the result stays false.
                                    View localView1 = listView.getChildAt(listView.getChildCount() - 1);
                                    rtVal = false;
                                    // Example: 20 items, last visible position 19 and a last child
                                    // bottom of 780 within a height of 800 gives true. A bottom of
                                    // 820 means the last row is still cut off, so the result is
                                    // false.
                                    if (localView1 != null)
                                        if (!(localView1.getBottom() > listView.getHeight())
                                                && manager.findLastVisibleItemPosition()
                                                == -1 + listView.getAdapter().getItemCount()) {
                                            return true;
                                        }
                                }
                            }
                        }
                    } else {
                        ListView listView = (ListView) v;
                        View localView = listView.getChildAt(-1 + listView.getChildCount());
                        rtVal = false;
                        if (localView != null) {
                            boolean draw = false;
                            if (!(localView.getBottom() > listView.getHeight())) {
                                // Both tests are needed, because a last row can fit fully on
                                // screen without being the adapter's final item.
                                boolean isBottom = listView.getLastVisiblePosition() == -1 + listView.getCount();
                                draw = isBottom;
                            }
                            rtVal = draw;
                        }
                    }
                }
            }
        }
        return rtVal;
    }

    // True when the current chart's scroll view is scrolled to its top.
    @Override
    public boolean isReadyForPullStart() {
        // Stays false unless the scroll view is a ScrollView, ListView, WebView, or RecyclerView
        // with a LinearLayoutManager and an adapter.
        boolean rtVal = false;
        if (this.stockChartPager != null) {
            rtVal = false;
            StockChartContainer container = this.stockChartPager.getCurrentContainer();
            if (container != null) {
                View v = container.getScroolView();
                rtVal = false;
                if (v != null) {
                    if (v instanceof ScrollView) {
                        // A ScrollView counts as at its top only when its scroll offset is exactly
                        // zero.
                        rtVal = v.getScrollY() == 0;
                    } else if (!(v instanceof ListView)) {
                        if (v instanceof RecyclerView) {
                            RecyclerView listView = (RecyclerView) v;
                            rtVal = false;
                            if (listView.getLayoutManager() instanceof LinearLayoutManager) {
                                rtVal = false;
                                if (listView.getAdapter() != null) {
                                    LinearLayoutManager manager = (LinearLayoutManager) listView.getLayoutManager();
                                    rtVal = false;
                                    // With no children the result stays false. Otherwise the first
                                    // child must be item 0 and its top must sit at 0, so a row
                                    // scrolled up by a single pixel (top -1) gives false.
                                    if (listView.getChildCount() > 0) {
                                        View localView2 = manager.getChildAt(0);
                                        rtVal = false;
                                        if (localView2 != null) {
                                            rtVal = manager.findFirstVisibleItemPosition() == 0
                                                    && localView2.getTop() == 0;
                                        }
                                    }
                                }
                            }
                        } else if (v instanceof WebView) {
                            // A WebView also needs its own top at 0 or more within its parent,
                            // besides a zero scroll offset.
                            rtVal = v.getScrollY() == 0 && v.getTop() >= 0;
                        }
                    } else {
                        ListView listView = (ListView) v;
                        rtVal = false;
                        if (listView.getChildCount() > 0) {
                            View localView1 = listView.getChildAt(0);
                            rtVal = false;
                            if (localView1 != null) {
                                // Example: first visible position 0 and top 0 gives true. First
                                // visible position 0 with top -12 means the list is partly
                                // scrolled, so the result is false.
                                rtVal = listView.getFirstVisiblePosition() == 0 && localView1.getTop() == 0;
                            }
                        }
                    }
                }
            }
        }
        return rtVal;
    }

    @Override
    public StockChartPager createRefreshableView(Context context, AttributeSet paramAttributeSet) {
        // The field is kept so isReadyForPullEnd() and isReadyForPullStart() can reach the pager's current container.
        stockChartPager = new StockChartPager(context, paramAttributeSet);
        // Gives the pager a fixed resource id, which Android's view-state saving relies on to
        // match the view across recreation.
        stockChartPager.setId(R.id.stock_chartview);
        return stockChartPager;
    }
}

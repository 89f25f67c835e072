/*
 * Builds a fixed vertical stack of three views once, in the constructor, and hands each one out
 * through a getter. The owning screen uses the getters to reach each part directly. The fields are
 * final, so every getter returns the same instance for the view's whole lifetime.
 */
package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.dazhihui.ui.widget.HomeListView;
import com.android.dazhihui.ui.widget.IndexTopLayout;
import com.android.dazhihui.ui.widget.SelfStockSortMenuLayout;

/**
 * Content of the home refresh layout: the index board on top, the sort menu of the self-stock list
 * under it, and the home list filling the rest.
 */
public class HomeView extends LinearLayout {

    private final IndexTopLayout mTopLayout;
    private final SelfStockSortMenuLayout mSortLayout;
    private final HomeListView mHomeListView;

    public HomeView(Context context) {
        this(context, null);
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTopLayout = new IndexTopLayout(context);
        addView(mTopLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mSortLayout = new SelfStockSortMenuLayout(context);
        addView(mSortLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mHomeListView = new HomeListView(context);
        // Height 0 with weight 1 gives the list whatever height the two wrap-content rows above
        // leave. It then scrolls inside that space instead of pushing them off screen.
        addView(mHomeListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public IndexTopLayout getTopLayout() {
        return mTopLayout;
    }

    public SelfStockSortMenuLayout getSortLayout() {
        return mSortLayout;
    }

    public HomeListView getHomeListView() {
        return mHomeListView;
    }
}

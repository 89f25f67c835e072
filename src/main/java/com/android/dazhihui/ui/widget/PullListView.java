/*
 * ListView that reports its edge positions to SelfStockRefreshLayout through OnScrollPeakListener.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullListView extends ListView implements SelfStockRefreshLayout.OnScrollPeakListener {

    public PullListView(Context context) {
        super(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否滚动到底部
     */
    @Override
    public boolean scrollBottom() {
        if(getLastVisiblePosition() == getCount() -1){
        }
        return false;
    }

    /**
     * 是否滚动到顶部
     */
    @Override
    public boolean scrollTop() {
        boolean isFirst = (getFirstVisiblePosition() == 0);
        View view = getChildAt(0);
        boolean isTop = (view != null) && view.getTop() == 0;
        return isFirst && isTop;
    }
}

package com.android.dazhihui.ui.delegate.screen.fundnew.history;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of past searches. It sits inside the scrolling search view, so it is as tall as all its
 * rows instead of scrolling itself.
 */
public class SearchListView extends ListView {

    public SearchListView(Context context) {
        super(context);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

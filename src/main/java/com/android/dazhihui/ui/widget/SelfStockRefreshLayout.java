package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SelfStockRefreshLayout extends LinearLayout {

    public SelfStockRefreshLayout(Context context) {
        super(context);
    }

    public SelfStockRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelfStockRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

public class StockBondPager extends ViewPager {

    public StockBondPager(Context context) {
        super(context);
    }

    public StockBondPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

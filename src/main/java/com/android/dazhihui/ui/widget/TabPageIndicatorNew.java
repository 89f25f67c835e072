package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torvetor.market.wight.MarketTabPageIndicator;

/**
 * Tab strip of the market pages bound to a ViewPager; the strip itself is
 * {@link MarketTabPageIndicator} (sliding indicator, red dots, reselect listener).
 */
public class TabPageIndicatorNew extends MarketTabPageIndicator {

    public TabPageIndicatorNew(Context context) {
        super(context);
    }

    public TabPageIndicatorNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

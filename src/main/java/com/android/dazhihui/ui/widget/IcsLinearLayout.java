package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

/**
 * Row of tabs that takes its dividers (drawable, where to show them, padding) from the style the
 * given theme attribute points at.
 */
public class IcsLinearLayout extends LinearLayout {

    private static final int[] LL = new int[]{
            android.R.attr.divider,
            android.R.attr.showDividers,
            android.R.attr.dividerPadding,
    };

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(null, LL, themeAttr, 0);
        Drawable divider = a.getDrawable(0);
        int showDividers = a.getInteger(1, SHOW_DIVIDER_NONE);
        int padding = a.getDimensionPixelSize(2, 0);
        a.recycle();
        if (divider != null) {
            setDividerDrawable(divider);
            setShowDividers(showDividers);
            setDividerPadding(padding);
        }
    }
}

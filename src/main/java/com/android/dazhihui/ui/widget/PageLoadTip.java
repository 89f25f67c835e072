package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class PageLoadTip extends FrameLayout {

    public PageLoadTip(Context context) {
        super(context);
    }

    public PageLoadTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageLoadTip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

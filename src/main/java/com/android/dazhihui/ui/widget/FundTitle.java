package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FundTitle extends RelativeLayout {

    public FundTitle(Context context) {
        super(context);
    }

    public FundTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FundTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

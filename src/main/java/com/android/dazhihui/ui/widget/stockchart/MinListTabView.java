package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MinListTabView extends LinearLayout {

    public MinListTabView(Context context) {
        super(context);
    }

    public MinListTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MinListTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

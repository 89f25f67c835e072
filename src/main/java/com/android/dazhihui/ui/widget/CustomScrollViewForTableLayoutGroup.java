package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollViewForTableLayoutGroup extends ScrollView {

    public CustomScrollViewForTableLayoutGroup(Context context) {
        super(context);
    }

    public CustomScrollViewForTableLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollViewForTableLayoutGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

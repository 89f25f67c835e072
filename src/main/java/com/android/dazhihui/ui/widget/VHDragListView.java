package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class VHDragListView extends ListView {

    public VHDragListView(Context context) {
        super(context);
    }

    public VHDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VHDragListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

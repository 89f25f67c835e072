package com.android.dazhihui.ui.widget.refreshView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older refresh package's name for the home content; it is the
 * {@link com.android.dazhihui.ui.widget.dzhrefresh.HomeView}.
 */
public class HomeView extends com.android.dazhihui.ui.widget.dzhrefresh.HomeView {

    public HomeView(Context context) {
        super(context);
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

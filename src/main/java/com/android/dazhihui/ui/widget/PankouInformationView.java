package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PankouInformationView extends View {

    public PankouInformationView(Context context) {
        super(context);
    }

    public PankouInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PankouInformationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

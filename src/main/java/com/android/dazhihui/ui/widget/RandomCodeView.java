package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RandomCodeView extends View {

    public RandomCodeView(Context context) {
        super(context);
    }

    public RandomCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RandomCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Tab button of the headers and side bars. A {@link DzhHeader.RbBgChangeListener} may keep its
 * background from following the checked state (it answers false).
 */
public class MyRadioButton extends RadioButton {

    private DzhHeader.RbBgChangeListener mRbBgChangeListener;

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRbBgChangeListener(DzhHeader.RbBgChangeListener listener) {
        mRbBgChangeListener = listener;
        refreshDrawableState();
    }

    @Override
    public void refreshDrawableState() {
        if (mRbBgChangeListener != null && !mRbBgChangeListener.refreshDrawableState(this)) {
            return;
        }
        super.refreshDrawableState();
    }
}

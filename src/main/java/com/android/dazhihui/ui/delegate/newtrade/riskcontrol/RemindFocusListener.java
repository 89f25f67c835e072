package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import android.view.View;

import com.android.dazhihui.ui.widget.CustomImgview;

/**
 * Base of the three input listeners of MsgRemindScreen: the mark next to an input is checked
 * while the input has the focus or holds a value.
 */
public abstract class RemindFocusListener implements View.OnFocusChangeListener {
    public final MsgRemindScreen screen;

    public RemindFocusListener(MsgRemindScreen screen) {
        this.screen = screen;
    }

    public abstract CustomImgview mark();

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        CustomImgview mark = mark();
        if (mark == null) {
            return;
        }
        boolean filled = v instanceof android.widget.EditText
                && ((android.widget.EditText) v).getText().length() > 0;
        mark.setChecked(hasFocus || filled);
    }
}

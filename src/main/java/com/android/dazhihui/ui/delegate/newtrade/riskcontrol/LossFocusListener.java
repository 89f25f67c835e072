/*
 * Gives the RemindFocusListener base lossImgView, which it checks while the loss input has focus
 * or holds text.
 */
package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import com.android.dazhihui.ui.widget.CustomImgview;

/**
 * The loss input of MsgRemindScreen.
 */
public class LossFocusListener extends RemindFocusListener {

    public LossFocusListener(MsgRemindScreen screen) {
        super(screen);
    }

    @Override
    public CustomImgview mark() {
        return screen.lossImgView;
    }
}

/*
 * Gives the RemindFocusListener base posImgView, which it checks while the pos input has focus or
 * holds text.
 */
package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import com.android.dazhihui.ui.widget.CustomImgview;

/**
 * The pos input of MsgRemindScreen.
 */
public class PosFocusListener extends RemindFocusListener {

    public PosFocusListener(MsgRemindScreen screen) {
        super(screen);
    }

    @Override
    public CustomImgview mark() {
        return screen.posImgView;
    }
}

/*
 * Gives the RemindFocusListener base profitImgView, which it checks while the profit input has
 * focus or holds text.
 */
package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import com.android.dazhihui.ui.widget.CustomImgview;

/**
 * The profit input of MsgRemindScreen.
 */
public class ProfitFocusListener extends RemindFocusListener {

    public ProfitFocusListener(MsgRemindScreen screen) {
        super(screen);
    }

    @Override
    public CustomImgview mark() {
        return screen.profitImgView;
    }
}

/*
 * Ties the pos slider of RiskControlScreen to posPercentText, the text view the
 * RiskSeekBarListener base gets through label().
 */
package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import android.widget.TextView;

/**
 * The pos slider of RiskControlScreen.
 */
public class PosSeekBarListener extends RiskSeekBarListener {

    public PosSeekBarListener(RiskControlScreen screen) {
        super(screen);
    }

    @Override
    public TextView label() {
        return screen.posPercentText;
    }
}

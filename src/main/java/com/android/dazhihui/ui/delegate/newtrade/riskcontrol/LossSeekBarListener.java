/*
 * Ties the loss slider of RiskControlScreen to lossPercentText, the text view the
 * RiskSeekBarListener base gets through label().
 */
package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import android.widget.TextView;

/**
 * The loss slider of RiskControlScreen.
 */
public class LossSeekBarListener extends RiskSeekBarListener {

    public LossSeekBarListener(RiskControlScreen screen) {
        super(screen);
    }

    @Override
    public TextView label() {
        return screen.lossPercentText;
    }
}

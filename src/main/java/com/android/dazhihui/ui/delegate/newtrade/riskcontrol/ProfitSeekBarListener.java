/*
 * Ties the profit slider of RiskControlScreen to profitPercentText, the text view the
 * RiskSeekBarListener base gets through label().
 */
package com.android.dazhihui.ui.delegate.newtrade.riskcontrol;

import android.widget.TextView;

/**
 * The profit slider of RiskControlScreen.
 */
public class ProfitSeekBarListener extends RiskSeekBarListener {

    public ProfitSeekBarListener(RiskControlScreen screen) {
        super(screen);
    }

    @Override
    public TextView label() {
        return screen.profitPercentText;
    }
}

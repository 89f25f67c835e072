package com.android.dazhihui.ui.delegate.newtrade.portfolio;

/**
 * Portfolio page 2: opens the change history (ChangePosHisScreen) of one of the three configurations.
 */
public class PortfolioSettleFragment extends PortfolioEntrustFragment {

    @Override
    protected String label() {
        return "调仓记录";
    }

    @Override
    protected Class<?> target() {
        return ChangePosHisScreen.class;
    }
}

package com.android.dazhihui.ui.screen.stock;

/**
 * 基金份额 tab of the fund screen:  share changes and dividends, from the fund's F10 section "fefh".
 */
public class FundShareFragment extends FundWebFragment {
    public static final String SECTION = "fefh";

    @Override
    protected String getSection() {
        return SECTION;
    }
}

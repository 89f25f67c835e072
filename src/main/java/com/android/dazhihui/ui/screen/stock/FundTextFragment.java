package com.android.dazhihui.ui.screen.stock;

/**
 * 基金概况 tab of the fund screen:  the fund's profile (manager, custodian, size, dates, fees), from the fund's F10 section "jjgk".
 */
public class FundTextFragment extends FundWebFragment {
    public static final String SECTION = "jjgk";

    @Override
    protected String getSection() {
        return SECTION;
    }
}
